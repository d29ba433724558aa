/*
 * Builds MainRepository objects for Dagger from eight stored providers covering context,
 * executors, session preferences, notifications, local cache, folder API and an I/O dispatcher.
 * The factory is made through create or the constructor. Each get resolves all eight providers and
 * passes them to newInstance, which calls the MainRepository constructor. No built instance is
 * kept, so each get returns a new MainRepository.
 */
package com.talnora.ene.data.repository;

import app.remote.FolderApi;

import app.notifications.NotificationScheduler;

import app.session2.SessionPreferences;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import app.executors.AppExecutors;

import notification.NotificationRepository;

import app.cache.LocalCache;

public final class MainRepository_Factory implements Factory<MainRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SessionPreferences> sharedPreferencesHelperProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<NotificationScheduler> notificationSchedulerProvider;

  private final Provider<LocalCache> localCacheProvider;

  private final Provider<FolderApi> folderApiProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public MainRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<NotificationScheduler> notificationSchedulerProvider,
      Provider<LocalCache> localCacheProvider, Provider<FolderApi> folderApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // The providers are stored without null checks or resolution; a null provider surfaces only
    // when get dereferences it.
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.notificationSchedulerProvider = notificationSchedulerProvider;
    this.localCacheProvider = localCacheProvider;
    this.folderApiProvider = folderApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public MainRepository get() {
    // The argument order here must match newInstance, and newInstance must match the
    // MainRepository constructor. Each provider is asked exactly once per call, left to right.
    return newInstance((Context) contextProvider.get(), (AppExecutors) appExecutorsProvider.get(), (SessionPreferences) sharedPreferencesHelperProvider.get(), (NotificationRepository) notificationRepositoryProvider.get(), (NotificationScheduler) notificationSchedulerProvider.get(), (LocalCache) localCacheProvider.get(), (FolderApi) folderApiProvider.get(), (CoroutineDispatcher) ioDispatcherProvider.get());
  }

  public static MainRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<NotificationScheduler> notificationSchedulerProvider,
      Provider<LocalCache> localCacheProvider, Provider<FolderApi> folderApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // create forwards the eight providers to the constructor in the same order.
    return new MainRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, notificationRepositoryProvider, notificationSchedulerProvider, localCacheProvider, folderApiProvider, ioDispatcherProvider);
  }

  public static MainRepository newInstance(Context context, AppExecutors appExecutors,
      SessionPreferences sharedPreferencesHelper, NotificationRepository notificationRepository,
      NotificationScheduler notificationScheduler, LocalCache localCache,
      FolderApi folderApi, CoroutineDispatcher ioDispatcher) {
    // MainRepository is built only here, so get and direct callers of newInstance wire it
    // identically.
    return new MainRepository(context, appExecutors, sharedPreferencesHelper, notificationRepository, notificationScheduler, localCache, folderApi, ioDispatcher);
  }
}
