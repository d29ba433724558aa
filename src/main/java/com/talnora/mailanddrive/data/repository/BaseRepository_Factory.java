/*
 * Creates BaseRepository objects from four providers. The constructor or create() stores the
 * providers, and get() reads each one once, in the order context, executors, local cache,
 * preferences helper, before handing the values to newInstance().
 */
package com.talnora.mailanddrive.data.repository;

import android.content.Context;

import inject.Provider;

import ed.AppExecutors;

import te.SharedPreferencesHelper;

import dagger.Factory;

import zd.LocalCache;

public final class BaseRepository_Factory implements Factory<BaseRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  /**
   * Here the local cache provider comes before the preferences helper, and the constructor,
   * create(), get() and newInstance() all keep that order.
   */
  private final Provider<LocalCache> localCacheProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  public BaseRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider, Provider<LocalCache> localCacheProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.localCacheProvider = localCacheProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }

  @Override
  public BaseRepository get() {
    // Each call makes four provider calls and returns a new BaseRepository. An exception thrown by
    // any provider ends the call before the repository is built.
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), localCacheProvider.get(), sharedPreferencesHelperProvider.get());
  }

  public static BaseRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider, Provider<LocalCache> localCacheProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    return new BaseRepository_Factory(contextProvider, appExecutorsProvider, localCacheProvider, sharedPreferencesHelperProvider);
  }

  public static BaseRepository newInstance(Context context, AppExecutors appExecutors,
      LocalCache localCache, SharedPreferencesHelper sharedPreferencesHelper) {
    // Usable without providers when the values are already at hand; this is the only call to the
    // BaseRepository constructor here.
    return new BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper);
  }
}
