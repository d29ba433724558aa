/*
 * Builds SignaturesRepository objects for Dagger from six stored providers: context, executors,
 * session preferences, a signature API, a connection checker and local cache. The factory is made
 * through create or the constructor. Each get resolves every provider once and passes the values
 * to newInstance, which calls the SignaturesRepository constructor. No instance is kept between
 * calls, so each get returns a new SignaturesRepository.
 */
package com.talnora.ene.data.repository;

import app.remote.SignatureApi;

import app.session2.SessionPreferences;

import app.mail.ConnectionChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import app.executors.AppExecutors;

import app.cache.LocalCache;

public final class SignaturesRepository_Factory implements Factory<SignaturesRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SessionPreferences> sharedPreferencesHelperProvider;

  private final Provider<SignatureApi> signatureApiProvider;

  private final Provider<ConnectionChecker> internetManagerProvider;

  private final Provider<LocalCache> localCacheProvider;

  public SignaturesRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<SignatureApi> signatureApiProvider,
      Provider<ConnectionChecker> internetManagerProvider,
      Provider<LocalCache> localCacheProvider) {
    // The providers are stored unresolved and without null checks; a null one only fails when get
    // calls it.
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.signatureApiProvider = signatureApiProvider;
    this.internetManagerProvider = internetManagerProvider;
    this.localCacheProvider = localCacheProvider;
  }

  @Override
  public SignaturesRepository get() {
    // The connection checker is passed before the local cache here, matching the
    // SignaturesRepository constructor's order.
    return newInstance((Context) contextProvider.get(), (AppExecutors) appExecutorsProvider.get(), (SessionPreferences) sharedPreferencesHelperProvider.get(), (SignatureApi) signatureApiProvider.get(), (ConnectionChecker) internetManagerProvider.get(), (LocalCache) localCacheProvider.get());
  }

  public static SignaturesRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<SignatureApi> signatureApiProvider,
      Provider<ConnectionChecker> internetManagerProvider,
      Provider<LocalCache> localCacheProvider) {
    // create forwards the six providers in constructor order, unchanged.
    return new SignaturesRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, signatureApiProvider, internetManagerProvider, localCacheProvider);
  }

  public static SignaturesRepository newInstance(Context context, AppExecutors appExecutors,
      SessionPreferences sharedPreferencesHelper, SignatureApi signatureApi,
      ConnectionChecker internetManager, LocalCache localCache) {
    // The SignaturesRepository constructor is called only here, so every creation path passes the
    // same arguments.
    return new SignaturesRepository(context, appExecutors, sharedPreferencesHelper, signatureApi, internetManager, localCache);
  }
}
