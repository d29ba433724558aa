/*
 * Supplies AnalyticsRepository objects. The five providers stored by the constructor are read only
 * inside get(), which fetches the context, executors, preferences helper, analytics API and local
 * cache in that order and hands them to newInstance(). create() is a static route to the same
 * constructor, and newInstance() can also be called on its own with plain values.
 */
package com.talnora.mailanddrive.data.repository;

import android.content.Context;

import inject.Provider;

import ed.AppExecutors;

import me.AnalyticsApi;

import te.SharedPreferencesHelper;

import dagger.Factory;

import zd.LocalCache;

public final class AnalyticsRepository_Factory implements Factory<AnalyticsRepository> {
  /**
   * Holding providers instead of values defers the resolution of every dependency to each get()
   * call.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<AnalyticsApi> analyticsApiProvider;

  private final Provider<LocalCache> localCacheProvider;

  public AnalyticsRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<AnalyticsApi> analyticsApiProvider, Provider<LocalCache> localCacheProvider) {
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.analyticsApiProvider = analyticsApiProvider;
    this.localCacheProvider = localCacheProvider;
  }

  @Override
  public AnalyticsRepository get() {
    // Every call builds a separate repository with new, so keeping a single shared instance is up
    // to the caller.
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), analyticsApiProvider.get(), localCacheProvider.get());
  }

  public static AnalyticsRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<AnalyticsApi> analyticsApiProvider, Provider<LocalCache> localCacheProvider) {
    return new AnalyticsRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, analyticsApiProvider, localCacheProvider);
  }

  public static AnalyticsRepository newInstance(Context context, AppExecutors appExecutors,
      SharedPreferencesHelper sharedPreferencesHelper, AnalyticsApi analyticsApi,
      LocalCache localCache) {
    // Takes the same five dependencies in the order get() fetches them, and passes them to the
    // repository constructor unchanged, with no null check.
    return new AnalyticsRepository(context, appExecutors, sharedPreferencesHelper, analyticsApi, localCache);
  }
}
