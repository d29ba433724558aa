/*
 * Creates LoginRepository objects for Dagger by combining context, the ProfileApi client,
 * executors, session preferences, a NotificationRepository, a NotificationScheduler and
 * LocalCache. The constructor and the static create method store the seven providers unresolved.
 * get() requests a value from each in that order and passes them to newInstance, which is the only
 * caller of the LoginRepository constructor. NotificationRepository is imported from the
 * notification package, outside com.talnora.ene, so LoginRepository's construction reaches beyond
 * this package's own repositories.
 */
package com.talnora.ene.data.repository;

import app.remote.ProfileApi;

import app.notifications.NotificationScheduler;

import app.session2.SessionPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import app.executors.AppExecutors;

import notification.NotificationRepository;

import app.cache.LocalCache;

public final class LoginRepository_Factory implements Factory<LoginRepository> {
  private final Provider<Context> contextProvider;

  /**
   * ProfileApi is the second dependency, ahead of executors, unlike the ordering used by most of
   * the sibling repository factories.
   */
  private final Provider<ProfileApi> profileApiProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SessionPreferences> sharedPreferencesHelperProvider;

  /**
   * Supplies a repository rather than a low-level service, so producing a LoginRepository also
   * runs whatever that provider does to build a NotificationRepository.
   */
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  /**
   * Supplies the NotificationScheduler, which is the sixth argument and is passed alongside the
   * notification repository.
   */
  private final Provider<NotificationScheduler> notificationSchedulerProvider;

  private final Provider<LocalCache> localCacheProvider;

  public LoginRepository_Factory(Provider<Context> contextProvider,
      Provider<ProfileApi> profileApiProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<NotificationScheduler> notificationSchedulerProvider,
      Provider<LocalCache> localCacheProvider) {
    this.contextProvider = contextProvider;
    this.profileApiProvider = profileApiProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.notificationSchedulerProvider = notificationSchedulerProvider;
    this.localCacheProvider = localCacheProvider;
  }

  @Override
  public LoginRepository get() {
    // Each call constructs a new LoginRepository, querying all seven providers in the order the
    // constructor expects.
    return newInstance(contextProvider.get(), profileApiProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), notificationRepositoryProvider.get(), notificationSchedulerProvider.get(), localCacheProvider.get());
  }

  public static LoginRepository_Factory create(Provider<Context> contextProvider,
      Provider<ProfileApi> profileApiProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<NotificationScheduler> notificationSchedulerProvider,
      Provider<LocalCache> localCacheProvider) {
    return new LoginRepository_Factory(contextProvider, profileApiProvider, appExecutorsProvider, sharedPreferencesHelperProvider, notificationRepositoryProvider, notificationSchedulerProvider, localCacheProvider);
  }

  public static LoginRepository newInstance(Context context, ProfileApi profileApi,
      AppExecutors appExecutors, SessionPreferences sharedPreferencesHelper,
      NotificationRepository notificationRepository,
      NotificationScheduler notificationScheduler, LocalCache localCache) {
    return new LoginRepository(context, profileApi, appExecutors, sharedPreferencesHelper, notificationRepository, notificationScheduler, localCache);
  }
}
