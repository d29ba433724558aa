/*
 * Builds FolderRepository objects for Dagger. It is one of the factories here that takes a
 * RemoteConfigDataSource, which it places second, straight after the context. Six providers are
 * stored at construction. get() resolves context, remote config, executors, session preferences,
 * LocalCache and the FolderApi client in that order and hands them to newInstance, which calls the
 * FolderRepository constructor. Because the order differs from factories that put AppExecutors
 * second, arguments must follow this file's own parameter list.
 */
package com.talnora.ene.data.repository;

import app.remote.FolderApi;

import app.session2.SessionPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import app.executors.AppExecutors;

import app.config.RemoteConfigDataSource;

import app.cache.LocalCache;

public final class FolderRepository_Factory implements Factory<FolderRepository> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the RemoteConfigDataSource that FolderRepository receives as its second argument. The
   * same type is the sole dependency of MailConfigRepository_Factory.
   */
  private final Provider<RemoteConfigDataSource> remoteConfigDataSourceProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SessionPreferences> sharedPreferencesHelperProvider;

  private final Provider<LocalCache> localCacheProvider;

  private final Provider<FolderApi> folderApiProvider;

  public FolderRepository_Factory(Provider<Context> contextProvider,
      Provider<RemoteConfigDataSource> remoteConfigDataSourceProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<LocalCache> localCacheProvider, Provider<FolderApi> folderApiProvider) {
    this.contextProvider = contextProvider;
    this.remoteConfigDataSourceProvider = remoteConfigDataSourceProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.localCacheProvider = localCacheProvider;
    this.folderApiProvider = folderApiProvider;
  }

  @Override
  public FolderRepository get() {
    // Every call yields a distinct FolderRepository built from values freshly requested from all
    // six providers.
    return newInstance(contextProvider.get(), remoteConfigDataSourceProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), localCacheProvider.get(), folderApiProvider.get());
  }

  public static FolderRepository_Factory create(Provider<Context> contextProvider,
      Provider<RemoteConfigDataSource> remoteConfigDataSourceProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<LocalCache> localCacheProvider, Provider<FolderApi> folderApiProvider) {
    return new FolderRepository_Factory(contextProvider, remoteConfigDataSourceProvider, appExecutorsProvider, sharedPreferencesHelperProvider, localCacheProvider, folderApiProvider);
  }

  public static FolderRepository newInstance(Context context,
      RemoteConfigDataSource remoteConfigDataSource, AppExecutors appExecutors,
      SessionPreferences sharedPreferencesHelper, LocalCache localCache, FolderApi folderApi) {
    return new FolderRepository(context, remoteConfigDataSource, appExecutors, sharedPreferencesHelper, localCache, folderApi);
  }
}
