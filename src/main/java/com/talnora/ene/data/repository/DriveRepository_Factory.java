/*
 * Builds DriveRepository objects for Dagger from seven providers. Besides the usual context,
 * executors, session preferences and LocalCache, it uses an AnonymousShareApi client, a
 * ConnectionChecker and an OkHttpClient. The constructor and the static create method only record
 * the providers. get() later resolves all seven in declaration order and passes them to
 * newInstance. newInstance is where the DriveRepository constructor is actually called, so the
 * argument order there, in get() and in the field list must agree.
 */
package com.talnora.ene.data.repository;

import app.session2.SessionPreferences;

import app.mail.ConnectionChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import app.executors.AppExecutors;

import app.remote.AnonymousShareApi;

import okhttp3.OkHttpClient;

import app.cache.LocalCache;

public final class DriveRepository_Factory implements Factory<DriveRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SessionPreferences> sharedPreferencesHelperProvider;

  /**
   * Although named driveApiProvider, this field yields an AnonymousShareApi, which DriveRepository
   * receives as its fourth argument.
   */
  private final Provider<AnonymousShareApi> driveApiProvider;

  private final Provider<LocalCache> localCacheProvider;

  private final Provider<ConnectionChecker> internetManagerProvider;

  /**
   * Supplies the OkHttpClient passed as the last constructor argument. newInstance hands the
   * repository the client object itself, not a provider, so the client is fixed for that
   * repository's lifetime.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  public DriveRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<AnonymousShareApi> driveApiProvider, Provider<LocalCache> localCacheProvider,
      Provider<ConnectionChecker> internetManagerProvider,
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
    // Each call constructs a new DriveRepository and queries every provider again, including the
    // HTTP client provider.
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), driveApiProvider.get(), localCacheProvider.get(), internetManagerProvider.get(), httpClientProvider.get());
  }

  public static DriveRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<AnonymousShareApi> driveApiProvider, Provider<LocalCache> localCacheProvider,
      Provider<ConnectionChecker> internetManagerProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new DriveRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, driveApiProvider, localCacheProvider, internetManagerProvider, httpClientProvider);
  }

  public static DriveRepository newInstance(Context context, AppExecutors appExecutors,
      SessionPreferences sharedPreferencesHelper, AnonymousShareApi driveApi,
      LocalCache localCache, ConnectionChecker internetManager, OkHttpClient httpClient) {
    return new DriveRepository(context, appExecutors, sharedPreferencesHelper, driveApi, localCache, internetManager, httpClient);
  }
}
