/*
 * Builds SettingsRepository instances from six held a_2 values. The constructor or create only
 * stores them, and each get() fetches every value and passes them through newInstance to the
 * SettingsRepository constructor, yielding a new repository per call.
 */
package com.talnora.mailanddrive.data.repository;

import android.content.Context;

import dh.a_2;

import ed.AppExecutors;

import me.PreferencesApi;

import te.SharedPreferencesHelper;

import ue.InternetManager;

import wf.d_2;

import zd.LocalCache;

public final class SettingsRepository_Factory implements d_2<SettingsRepository> {
  /**
   * Set once and never changed. In this factory localCache comes before internetManager, matching
   * newInstance here but the reverse of the signatures factory, so follow each file's own order
   * when editing.
   */
  private final a_2<Context> contextProvider;

  private final a_2<AppExecutors> appExecutorsProvider;

  private final a_2<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final a_2<PreferencesApi> preferencesApiProvider;

  private final a_2<LocalCache> localCacheProvider;

  private final a_2<InternetManager> internetManagerProvider;

  /**
   * Only assigns fields; a null a_2 passed here fails later, on the first get().
   */
  public SettingsRepository_Factory(a_2<Context> contextProvider,
      a_2<AppExecutors> appExecutorsProvider,
      a_2<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      a_2<PreferencesApi> preferencesApiProvider, a_2<LocalCache> localCacheProvider,
      a_2<InternetManager> internetManagerProvider) {
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.preferencesApiProvider = preferencesApiProvider;
    this.localCacheProvider = localCacheProvider;
    this.internetManagerProvider = internetManagerProvider;
  }

  /**
   * Calls get() on all six a_2 fields each time, so this factory keeps no value between calls.
   */
  @Override
  public SettingsRepository get() {
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), preferencesApiProvider.get(), localCacheProvider.get(), internetManagerProvider.get());
  }

  public static SettingsRepository_Factory create(a_2<Context> contextProvider,
      a_2<AppExecutors> appExecutorsProvider,
      a_2<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      a_2<PreferencesApi> preferencesApiProvider, a_2<LocalCache> localCacheProvider,
      a_2<InternetManager> internetManagerProvider) {
    return new SettingsRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, preferencesApiProvider, localCacheProvider, internetManagerProvider);
  }

  /**
   * Takes already-resolved values and constructs directly, bypassing the a_2 fields.
   */
  public static SettingsRepository newInstance(Context context, AppExecutors appExecutors,
      SharedPreferencesHelper sharedPreferencesHelper, PreferencesApi preferencesApi,
      LocalCache localCache, InternetManager internetManager) {
    return new SettingsRepository(context, appExecutors, sharedPreferencesHelper, preferencesApi, localCache, internetManager);
  }
}
