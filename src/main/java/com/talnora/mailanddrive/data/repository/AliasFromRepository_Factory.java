/*
 * Builds AliasFromRepository objects from five dependency providers. The constructor and create()
 * only store the providers, and nothing is resolved until get() runs. Each get() then pulls one
 * value from every provider, in the order context, executors, preferences helper, alias API and
 * alias cache, and passes them to newInstance(), which calls the repository constructor.
 */
package com.talnora.mailanddrive.data.repository;

import android.content.Context;

import inject.Provider;

import ed.AppExecutors;

import me.AliasFromApi;

import te.SharedPreferencesHelper;

import dagger.Factory;

import zd.LocalCacheAliasFrom;

public final class AliasFromRepository_Factory implements Factory<AliasFromRepository> {
  /**
   * Providers are kept instead of their values, so each get() resolves the dependencies again;
   * whether a provider hands back a shared or a new object is up to that provider.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<AliasFromApi> aliasFromApiProvider;

  private final Provider<LocalCacheAliasFrom> localCacheAliasFromProvider;

  public AliasFromRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<AliasFromApi> aliasFromApiProvider,
      Provider<LocalCacheAliasFrom> localCacheAliasFromProvider) {
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.aliasFromApiProvider = aliasFromApiProvider;
    this.localCacheAliasFromProvider = localCacheAliasFromProvider;
  }

  @Override
  public AliasFromRepository get() {
    // Java evaluates the arguments left to right, so the providers are queried in parameter order.
    // Two calls to get() make ten provider calls and return two distinct repositories, because
    // newInstance() always uses new.
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), aliasFromApiProvider.get(), localCacheAliasFromProvider.get());
  }

  public static AliasFromRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<AliasFromApi> aliasFromApiProvider,
      Provider<LocalCacheAliasFrom> localCacheAliasFromProvider) {
    // Equivalent to the constructor called with the same five providers in the same order.
    return new AliasFromRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, aliasFromApiProvider, localCacheAliasFromProvider);
  }

  public static AliasFromRepository newInstance(Context context, AppExecutors appExecutors,
      SharedPreferencesHelper sharedPreferencesHelper, AliasFromApi aliasFromApi,
      LocalCacheAliasFrom localCacheAliasFrom) {
    // Builds a repository straight from ready values, with no providers involved; this is the only
    // place in the class where the repository constructor is called.
    return new AliasFromRepository(context, appExecutors, sharedPreferencesHelper, aliasFromApi, localCacheAliasFrom);
  }
}
