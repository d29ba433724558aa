/*
 * Builds AliasFromRepository objects for Dagger through the dagger.internal.Factory contract. The
 * constructor and the static create method only store five providers and do not resolve them.
 * get() later asks each provider for a value, in the order context, executors, session
 * preferences, AliasApi, AliasFromLocalStore, and hands the results to newInstance. newInstance is
 * the single place that calls the repository constructor, so a change to that constructor must be
 * matched in the fields, both factory signatures and the get() call.
 */
package com.talnora.ene.data.repository;

import app.remote.AliasApi;

import app.session2.SessionPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import app.cache.AliasFromLocalStore;

import app.executors.AppExecutors;

public final class AliasFromRepository_Factory implements Factory<AliasFromRepository> {
  /**
   * Providers are held instead of their values, so nothing is resolved until get() runs; each
   * final field is set once, in the constructor.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SessionPreferences> sharedPreferencesHelperProvider;

  private final Provider<AliasApi> aliasFromApiProvider;

  private final Provider<AliasFromLocalStore> localCacheAliasFromProvider;

  public AliasFromRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<AliasApi> aliasFromApiProvider,
      Provider<AliasFromLocalStore> localCacheAliasFromProvider) {
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.aliasFromApiProvider = aliasFromApiProvider;
    this.localCacheAliasFromProvider = localCacheAliasFromProvider;
  }

  @Override
  public AliasFromRepository get() {
    // Every call evaluates all five providers again and builds a new repository through
    // newInstance. A null provider passed to the constructor is stored without a check and only
    // fails here, with a NullPointerException.
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), aliasFromApiProvider.get(), localCacheAliasFromProvider.get());
  }

  public static AliasFromRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<AliasApi> aliasFromApiProvider,
      Provider<AliasFromLocalStore> localCacheAliasFromProvider) {
    return new AliasFromRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, aliasFromApiProvider, localCacheAliasFromProvider);
  }

  public static AliasFromRepository newInstance(Context context, AppExecutors appExecutors,
      SessionPreferences sharedPreferencesHelper, AliasApi aliasFromApi,
      AliasFromLocalStore localCacheAliasFrom) {
    return new AliasFromRepository(context, appExecutors, sharedPreferencesHelper, aliasFromApi, localCacheAliasFrom);
  }
}
