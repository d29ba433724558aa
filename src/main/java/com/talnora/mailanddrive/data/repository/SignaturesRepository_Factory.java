/*
 * Builds SignaturesRepository instances from six held a_2 values. The constructor or create stores
 * them, and each get() fetches every value and passes them through newInstance to the
 * SignaturesRepository constructor, creating a new repository per call.
 */
package com.talnora.mailanddrive.data.repository;

import android.content.Context;

import dh.a_2;

import ed.AppExecutors;

import me.SignatureApi;

import te.SharedPreferencesHelper;

import ue.InternetManager;

import wf.d_2;

import zd.LocalCache;

public final class SignaturesRepository_Factory implements d_2<SignaturesRepository> {
  /**
   * Set once and never changed. Here internetManager precedes localCache, the reverse of the
   * settings factory, and the same order is kept in get(), create and newInstance.
   */
  private final a_2<Context> contextProvider;

  private final a_2<AppExecutors> appExecutorsProvider;

  private final a_2<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final a_2<SignatureApi> signatureApiProvider;

  private final a_2<InternetManager> internetManagerProvider;

  private final a_2<LocalCache> localCacheProvider;

  /**
   * Only assigns fields and calls no get(), so lookups happen on each later get().
   */
  public SignaturesRepository_Factory(a_2<Context> contextProvider,
      a_2<AppExecutors> appExecutorsProvider,
      a_2<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      a_2<SignatureApi> signatureApiProvider,
      a_2<InternetManager> internetManagerProvider,
      a_2<LocalCache> localCacheProvider) {
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.signatureApiProvider = signatureApiProvider;
    this.internetManagerProvider = internetManagerProvider;
    this.localCacheProvider = localCacheProvider;
  }

  /**
   * Fetches all six values again on every call and returns a freshly constructed
   * SignaturesRepository.
   */
  @Override
  public SignaturesRepository get() {
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), signatureApiProvider.get(), internetManagerProvider.get(), localCacheProvider.get());
  }

  public static SignaturesRepository_Factory create(a_2<Context> contextProvider,
      a_2<AppExecutors> appExecutorsProvider,
      a_2<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      a_2<SignatureApi> signatureApiProvider,
      a_2<InternetManager> internetManagerProvider,
      a_2<LocalCache> localCacheProvider) {
    return new SignaturesRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, signatureApiProvider, internetManagerProvider, localCacheProvider);
  }

  /**
   * All six parameter types differ, so an out-of-order call does not compile.
   */
  public static SignaturesRepository newInstance(Context context, AppExecutors appExecutors,
      SharedPreferencesHelper sharedPreferencesHelper, SignatureApi signatureApi,
      InternetManager internetManager, LocalCache localCache) {
    return new SignaturesRepository(context, appExecutors, sharedPreferencesHelper, signatureApi, internetManager, localCache);
  }
}
