/*
 * Supplies AnalyticsRepository objects to Dagger by implementing Factory. Five providers are
 * captured at construction, and get() resolves context, executors, session preferences, the
 * DsmgtApi client and LocalCache in that order before passing them to newInstance. create is a
 * static route to the same constructor, so wiring code can obtain the factory without calling new.
 * newInstance takes values that are already resolved, so code that already holds the dependencies
 * can build the repository without any providers.
 */
package com.talnora.ene.data.repository;

import app.remote.DsmgtApi;

import app.session2.SessionPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import app.executors.AppExecutors;

import app.cache.LocalCache;

public final class AnalyticsRepository_Factory implements Factory<AnalyticsRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SessionPreferences> sharedPreferencesHelperProvider;

  private final Provider<DsmgtApi> analyticsApiProvider;

  private final Provider<LocalCache> localCacheProvider;

  public AnalyticsRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<DsmgtApi> analyticsApiProvider, Provider<LocalCache> localCacheProvider) {
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.analyticsApiProvider = analyticsApiProvider;
    this.localCacheProvider = localCacheProvider;
  }

  @Override
  public AnalyticsRepository get() {
    // Each call produces a separate AnalyticsRepository because newInstance always uses new.
    // Whether its dependencies are shared between calls depends only on what each provider
    // returns.
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), analyticsApiProvider.get(), localCacheProvider.get());
  }

  public static AnalyticsRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<DsmgtApi> analyticsApiProvider, Provider<LocalCache> localCacheProvider) {
    return new AnalyticsRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, analyticsApiProvider, localCacheProvider);
  }

  public static AnalyticsRepository newInstance(Context context, AppExecutors appExecutors,
      SessionPreferences sharedPreferencesHelper, DsmgtApi analyticsApi,
      LocalCache localCache) {
    return new AnalyticsRepository(context, appExecutors, sharedPreferencesHelper, analyticsApi, localCache);
  }
}
