/*
 * Creates FolderRepository objects from five providers. The constructor and create() store them
 * without resolving anything. Each get() takes one value from every provider, in the order
 * context, executors, preferences helper, local cache and folder API, and hands them to
 * newInstance().
 */
package com.talnora.mailanddrive.data.repository;

import android.content.Context;

import inject.Provider;

import executor.AppExecutors;

import api.FolderApi;

import preferences.SharedPreferencesHelper;

import dagger.Factory;

import cache.LocalCache;

public final class FolderRepository_Factory implements Factory<FolderRepository> {
  /**
   * The stored providers are never replaced after construction, so every get() on this factory
   * draws from the same five sources.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<LocalCache> localCacheProvider;

  /**
   * The API provider is last here, after the local cache, unlike the alias, analytics and contacts
   * factories, where the API comes before the cache.
   */
  private final Provider<FolderApi> folderApiProvider;

  public FolderRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<LocalCache> localCacheProvider, Provider<FolderApi> folderApiProvider) {
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.localCacheProvider = localCacheProvider;
    this.folderApiProvider = folderApiProvider;
  }

  @Override
  public FolderRepository get() {
    // Each call makes five provider calls and returns a new FolderRepository; an exception from
    // any provider stops the call before construction.
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), localCacheProvider.get(), folderApiProvider.get());
  }

  public static FolderRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<LocalCache> localCacheProvider, Provider<FolderApi> folderApiProvider) {
    return new FolderRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, localCacheProvider, folderApiProvider);
  }

  public static FolderRepository newInstance(Context context, AppExecutors appExecutors,
      SharedPreferencesHelper sharedPreferencesHelper, LocalCache localCache,
      FolderApi folderApi) {
    // Direct construction from values, in the same order get() uses; nothing is checked before the
    // FolderRepository constructor is called.
    return new FolderRepository(context, appExecutors, sharedPreferencesHelper, localCache, folderApi);
  }
}
