/*
 * Supplies ExternalAccountRepository objects from six providers: context, executors, preferences
 * helper, external-account API, local cache and an internet manager. The constructor and create()
 * only store them. Each get() resolves all six once, in that order, and passes the results to
 * newInstance(), the single place where the repository constructor is invoked.
 */
package com.talnora.mailanddrive.data.repository;

import android.content.Context;

import inject.Provider;

import executors.AppExecutors;

import api.ExternalAccountApi;

import preferences.SharedPreferencesHelper;

import network.InternetManager;

import dagger.Factory;

import cache.LocalCache;

public final class ExternalAccountRepository_Factory implements Factory<ExternalAccountRepository> {
  /**
   * Kept as a provider so the context is looked up at each get() call rather than captured when
   * the factory is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<ExternalAccountApi> externalAccountApiProvider;

  private final Provider<LocalCache> localCacheProvider;

  /**
   * The InternetManager type here comes from the network package, while the Drive and Embedded
   * factories import an InternetManager from the util package, so these may be different types.
   */
  private final Provider<InternetManager> internetManagerProvider;

  public ExternalAccountRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<ExternalAccountApi> externalAccountApiProvider,
      Provider<LocalCache> localCacheProvider, Provider<InternetManager> internetManagerProvider) {
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.externalAccountApiProvider = externalAccountApiProvider;
    this.localCacheProvider = localCacheProvider;
    this.internetManagerProvider = internetManagerProvider;
  }

  @Override
  public ExternalAccountRepository get() {
    // Six lookups per call. Two calls return two distinct repositories after twelve provider
    // calls, because newInstance() always constructs with new.
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), externalAccountApiProvider.get(), localCacheProvider.get(), internetManagerProvider.get());
  }

  public static ExternalAccountRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<ExternalAccountApi> externalAccountApiProvider,
      Provider<LocalCache> localCacheProvider, Provider<InternetManager> internetManagerProvider) {
    // Same effect as calling the constructor with these six providers in the same order.
    return new ExternalAccountRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, externalAccountApiProvider, localCacheProvider, internetManagerProvider);
  }

  public static ExternalAccountRepository newInstance(Context context, AppExecutors appExecutors,
      SharedPreferencesHelper sharedPreferencesHelper, ExternalAccountApi externalAccountApi,
      LocalCache localCache, InternetManager internetManager) {
    // Accepts already-resolved values, so no provider is involved; the argument order must stay
    // aligned with the ExternalAccountRepository constructor.
    return new ExternalAccountRepository(context, appExecutors, sharedPreferencesHelper, externalAccountApi, localCache, internetManager);
  }
}
