/*
 * Builds SettingsRepository objects for Dagger from six stored providers: context, executors,
 * session preferences, a preferences API, local cache and a connection checker. The factory is
 * made through create or the constructor. Each get resolves all six providers in order and passes
 * them to newInstance, which calls the SettingsRepository constructor. No built instance is kept,
 * so each get returns a new SettingsRepository.
 */
package com.talnora.ene.data.repository;

import app.session2.SessionPreferences;

import app.mail.ConnectionChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import app.executors.AppExecutors;

import app.remote.GenericPrefsApi;

import app.cache.LocalCache;

public final class SettingsRepository_Factory implements Factory<SettingsRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SessionPreferences> sharedPreferencesHelperProvider;

  private final Provider<GenericPrefsApi> preferencesApiProvider;

  private final Provider<LocalCache> localCacheProvider;

  private final Provider<ConnectionChecker> internetManagerProvider;

  public SettingsRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<GenericPrefsApi> preferencesApiProvider, Provider<LocalCache> localCacheProvider,
      Provider<ConnectionChecker> internetManagerProvider) {
    // The constructor keeps the providers unresolved and unchecked; nothing is built until get is
    // called.
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.preferencesApiProvider = preferencesApiProvider;
    this.localCacheProvider = localCacheProvider;
    this.internetManagerProvider = internetManagerProvider;
  }

  @Override
  public SettingsRepository get() {
    // In this constructor the local cache comes before the connection checker. That is the reverse
    // of SignaturesRepository_Factory, so each factory's order must follow its own target
    // constructor.
    return newInstance((Context) contextProvider.get(), (AppExecutors) appExecutorsProvider.get(), (SessionPreferences) sharedPreferencesHelperProvider.get(), (GenericPrefsApi) preferencesApiProvider.get(), (LocalCache) localCacheProvider.get(), (ConnectionChecker) internetManagerProvider.get());
  }

  public static SettingsRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<GenericPrefsApi> preferencesApiProvider, Provider<LocalCache> localCacheProvider,
      Provider<ConnectionChecker> internetManagerProvider) {
    // create passes the six providers to the constructor in the same order.
    return new SettingsRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, preferencesApiProvider, localCacheProvider, internetManagerProvider);
  }

  public static SettingsRepository newInstance(Context context, AppExecutors appExecutors,
      SessionPreferences sharedPreferencesHelper, GenericPrefsApi preferencesApi,
      LocalCache localCache, ConnectionChecker internetManager) {
    // Direct callers that already hold all six objects can use this to skip the providers
    // entirely.
    return new SettingsRepository(context, appExecutors, sharedPreferencesHelper, preferencesApi, localCache, internetManager);
  }
}
