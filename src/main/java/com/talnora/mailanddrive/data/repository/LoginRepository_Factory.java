/*
 * Builds LoginRepository objects from seven providers. These include a profile API and two
 * notification-related repositories, NotificationRepository and NotificationWorkerRepository. The
 * constructor and create() only store the providers. Each get() resolves them once, in the order
 * context, profile API, executors, preferences helper, the two notification repositories and local
 * cache, then passes the values to newInstance(), which calls the repository constructor.
 */
package com.talnora.mailanddrive.data.repository;

import android.content.Context;

import inject.Provider;

import ed.AppExecutors;

import me.ProfileApi;

import oe.NotificationRepository;

import oe.NotificationWorkerRepository;

import te.SharedPreferencesHelper;

import dagger.Factory;

import zd.LocalCache;

public final class LoginRepository_Factory implements Factory<LoginRepository> {
  private final Provider<Context> contextProvider;

  /**
   * Unlike most factories here, the API provider comes second, directly after the context, and
   * every method in this class keeps that position.
   */
  private final Provider<ProfileApi> profileApiProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  /**
   * Two other repositories are dependencies, so get() also runs whatever work these providers do
   * to supply them, before the local cache is fetched.
   */
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<NotificationWorkerRepository> notificationWorkerRepositoryProvider;

  private final Provider<LocalCache> localCacheProvider;

  public LoginRepository_Factory(Provider<Context> contextProvider,
      Provider<ProfileApi> profileApiProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<NotificationWorkerRepository> notificationWorkerRepositoryProvider,
      Provider<LocalCache> localCacheProvider) {
    this.contextProvider = contextProvider;
    this.profileApiProvider = profileApiProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.notificationWorkerRepositoryProvider = notificationWorkerRepositoryProvider;
    this.localCacheProvider = localCacheProvider;
  }

  @Override
  public LoginRepository get() {
    // Seven provider calls per get(). For example, two calls yield two separate LoginRepository
    // objects after fourteen lookups, with the two notification repositories requested fifth and
    // sixth each time.
    return newInstance(contextProvider.get(), profileApiProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), notificationRepositoryProvider.get(), notificationWorkerRepositoryProvider.get(), localCacheProvider.get());
  }

  public static LoginRepository_Factory create(Provider<Context> contextProvider,
      Provider<ProfileApi> profileApiProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<NotificationWorkerRepository> notificationWorkerRepositoryProvider,
      Provider<LocalCache> localCacheProvider) {
    // Static equivalent of the constructor; the seven providers must be given in this same order.
    return new LoginRepository_Factory(contextProvider, profileApiProvider, appExecutorsProvider, sharedPreferencesHelperProvider, notificationRepositoryProvider, notificationWorkerRepositoryProvider, localCacheProvider);
  }

  public static LoginRepository newInstance(Context context, ProfileApi profileApi,
      AppExecutors appExecutors, SharedPreferencesHelper sharedPreferencesHelper,
      NotificationRepository notificationRepository,
      NotificationWorkerRepository notificationWorkerRepository, LocalCache localCache) {
    // Lets a caller hand in existing notification repositories and other values directly, without
    // any provider; the order must match the LoginRepository constructor.
    return new LoginRepository(context, profileApi, appExecutors, sharedPreferencesHelper, notificationRepository, notificationWorkerRepository, localCache);
  }
}
