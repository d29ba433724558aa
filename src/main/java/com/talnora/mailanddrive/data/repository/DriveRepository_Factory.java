/*
 * Builds DriveRepository instances from seven providers. Besides the API, cache and preferences
 * helper, it also takes an internet manager and an OkHttpClient. The constructor and create() only
 * store the providers. Each get() reads every provider once in declaration order and passes the
 * results to newInstance(), which calls the repository constructor.
 */
package com.talnora.mailanddrive.data.repository;

import android.content.Context;

import inject.Provider;

import executors.AppExecutors;

import api.DriveApi;

import okhttp3.OkHttpClient;

import preferences.SharedPreferencesHelper;

import util.InternetManager;

import dagger.Factory;

import cache.LocalCache;

public final class DriveRepository_Factory implements Factory<DriveRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<DriveApi> driveApiProvider;

  private final Provider<LocalCache> localCacheProvider;

  private final Provider<InternetManager> internetManagerProvider;

  /**
   * The HTTP client comes through a provider like the rest, so whether each repository receives
   * its own client or a shared one depends only on what this provider returns.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  public DriveRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<DriveApi> driveApiProvider, Provider<LocalCache> localCacheProvider,
      Provider<InternetManager> internetManagerProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.driveApiProvider = driveApiProvider;
    this.localCacheProvider = localCacheProvider;
    this.internetManagerProvider = internetManagerProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public DriveRepository get() {
    // Seven provider calls per get(). For example, three calls produce three separate
    // DriveRepository objects and twenty-one provider lookups, made in the order the arguments are
    // written.
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), driveApiProvider.get(), localCacheProvider.get(), internetManagerProvider.get(), httpClientProvider.get());
  }

  public static DriveRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<DriveApi> driveApiProvider, Provider<LocalCache> localCacheProvider,
      Provider<InternetManager> internetManagerProvider,
      Provider<OkHttpClient> httpClientProvider) {
    // Equivalent to the constructor with the same seven providers, in the same order.
    return new DriveRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, driveApiProvider, localCacheProvider, internetManagerProvider, httpClientProvider);
  }

  public static DriveRepository newInstance(Context context, AppExecutors appExecutors,
      SharedPreferencesHelper sharedPreferencesHelper, DriveApi driveApi, LocalCache localCache,
      InternetManager internetManager, OkHttpClient httpClient) {
    // Ready values arrive in the order context, executors, preferences helper, API, cache,
    // internet manager and HTTP client, and are passed on to the DriveRepository constructor in
    // that same order.
    return new DriveRepository(context, appExecutors, sharedPreferencesHelper, driveApi, localCache, internetManager, httpClient);
  }
}
