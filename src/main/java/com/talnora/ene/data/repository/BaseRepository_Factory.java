/*
 * Produces BaseRepository objects for Dagger from four providers: Context, AppExecutors,
 * LocalCache and SessionPreferences. The providers are stored either by the constructor or through
 * the static create method. get() resolves them in that order and delegates to newInstance, which
 * calls the BaseRepository constructor directly. Because this class lives in the same package and
 * calls new on BaseRepository, that constructor cannot be made private.
 */
package com.talnora.ene.data.repository;

import app.session2.SessionPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import app.executors.AppExecutors;

import app.cache.LocalCache;

public final class BaseRepository_Factory implements Factory<BaseRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<LocalCache> localCacheProvider;

  private final Provider<SessionPreferences> sharedPreferencesHelperProvider;

  public BaseRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider, Provider<LocalCache> localCacheProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider) {
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.localCacheProvider = localCacheProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }

  @Override
  public BaseRepository get() {
    // Resolution happens on each call, so every invocation returns a distinct BaseRepository, even
    // when the underlying dependencies are shared objects.
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), localCacheProvider.get(), sharedPreferencesHelperProvider.get());
  }

  public static BaseRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider, Provider<LocalCache> localCacheProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider) {
    return new BaseRepository_Factory(contextProvider, appExecutorsProvider, localCacheProvider, sharedPreferencesHelperProvider);
  }

  public static BaseRepository newInstance(Context context, AppExecutors appExecutors,
      LocalCache localCache, SessionPreferences sharedPreferencesHelper) {
    return new BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper);
  }
}
