/*
 * Supplies ExternalAccountRepository objects to Dagger through Factory. It combines context,
 * executors, session preferences, the ExternalAccountsApi client, LocalCache and a
 * ConnectionChecker. All six providers are captured without being resolved, either by the
 * constructor or by the static create method. get() then requests a value from each in declaration
 * order and passes them to newInstance, the only place the ExternalAccountRepository constructor
 * is invoked. Adding a dependency therefore means adding a field, a parameter to both factory
 * signatures, and an argument in get() and newInstance in matching positions.
 */
package com.talnora.ene.data.repository;

import app.remote.ExternalAccountsApi;

import app.session2.SessionPreferences;

import app.mail.ConnectionChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import app.executors.AppExecutors;

import app.cache.LocalCache;

public final class ExternalAccountRepository_Factory implements Factory<ExternalAccountRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SessionPreferences> sharedPreferencesHelperProvider;

  /**
   * Named externalAccountApiProvider while typed ExternalAccountsApi; its value is the fourth
   * repository argument.
   */
  private final Provider<ExternalAccountsApi> externalAccountApiProvider;

  private final Provider<LocalCache> localCacheProvider;

  /**
   * Supplies the ConnectionChecker, which newInstance passes last, under the parameter name
   * internetManager.
   */
  private final Provider<ConnectionChecker> internetManagerProvider;

  public ExternalAccountRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<ExternalAccountsApi> externalAccountApiProvider,
      Provider<LocalCache> localCacheProvider,
      Provider<ConnectionChecker> internetManagerProvider) {
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.externalAccountApiProvider = externalAccountApiProvider;
    this.localCacheProvider = localCacheProvider;
    this.internetManagerProvider = internetManagerProvider;
  }

  @Override
  public ExternalAccountRepository get() {
    // A new ExternalAccountRepository is created per call, and all six providers are queried again
    // each time.
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), externalAccountApiProvider.get(), localCacheProvider.get(), internetManagerProvider.get());
  }

  public static ExternalAccountRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<ExternalAccountsApi> externalAccountApiProvider,
      Provider<LocalCache> localCacheProvider,
      Provider<ConnectionChecker> internetManagerProvider) {
    return new ExternalAccountRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, externalAccountApiProvider, localCacheProvider, internetManagerProvider);
  }

  public static ExternalAccountRepository newInstance(Context context, AppExecutors appExecutors,
      SessionPreferences sharedPreferencesHelper, ExternalAccountsApi externalAccountApi,
      LocalCache localCache, ConnectionChecker internetManager) {
    return new ExternalAccountRepository(context, appExecutors, sharedPreferencesHelper, externalAccountApi, localCache, internetManager);
  }
}
