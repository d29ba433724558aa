/*
 * Builds MainRepository instances from eight held a_2 values, following the same path as the other
 * repository factories here. The constructor or create stores them, and get() asks each one for
 * its value and passes the eight results through newInstance to the MainRepository constructor.
 * Compared with the settings and signatures factories, it also takes two notification
 * repositories, a FolderApi and an i0_2 value.
 */
package com.talnora.mailanddrive.data.repository;

import android.content.Context;

import dh.a_2;

import ed.AppExecutors;

import me.FolderApi;

import te.SharedPreferencesHelper;

import wf.d_2;

import wh.i0_2;

import zd.LocalCache;

import oe.NotificationRepository;
import oe.NotificationWorkerRepository;

public final class MainRepository_Factory implements d_2<MainRepository> {
  /**
   * Set once by the constructor. The field order mirrors the parameters of newInstance, from
   * context through to the i0_2 value named ioDispatcher.
   */
  private final a_2<Context> contextProvider;

  private final a_2<AppExecutors> appExecutorsProvider;

  private final a_2<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final a_2<NotificationRepository> notificationRepositoryProvider;

  private final a_2<NotificationWorkerRepository> notificationWorkerRepositoryProvider;

  private final a_2<LocalCache> localCacheProvider;

  private final a_2<FolderApi> folderApiProvider;

  private final a_2<i0_2> ioDispatcherProvider;

  /**
   * Only assigns fields and calls no get(), so every dependency lookup is deferred until get() is
   * called on this factory.
   */
  public MainRepository_Factory(a_2<Context> contextProvider,
      a_2<AppExecutors> appExecutorsProvider,
      a_2<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      a_2<NotificationRepository> notificationRepositoryProvider,
      a_2<NotificationWorkerRepository> notificationWorkerRepositoryProvider,
      a_2<LocalCache> localCacheProvider, a_2<FolderApi> folderApiProvider,
      a_2<i0_2> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.notificationWorkerRepositoryProvider = notificationWorkerRepositoryProvider;
    this.localCacheProvider = localCacheProvider;
    this.folderApiProvider = folderApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * Produces a new MainRepository on every call and fetches all eight values again each time. The
   * arguments are evaluated left to right.
   */
  @Override
  public MainRepository get() {
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), notificationRepositoryProvider.get(), notificationWorkerRepositoryProvider.get(), localCacheProvider.get(), folderApiProvider.get(), ioDispatcherProvider.get());
  }

  public static MainRepository_Factory create(a_2<Context> contextProvider,
      a_2<AppExecutors> appExecutorsProvider,
      a_2<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      a_2<NotificationRepository> notificationRepositoryProvider,
      a_2<NotificationWorkerRepository> notificationWorkerRepositoryProvider,
      a_2<LocalCache> localCacheProvider, a_2<FolderApi> folderApiProvider,
      a_2<i0_2> ioDispatcherProvider) {
    return new MainRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, notificationRepositoryProvider, notificationWorkerRepositoryProvider, localCacheProvider, folderApiProvider, ioDispatcherProvider);
  }

  /**
   * NotificationRepository and NotificationWorkerRepository are distinct types, so swapping them
   * in a call fails to compile instead of crossing the two repositories.
   */
  public static MainRepository newInstance(Context context, AppExecutors appExecutors,
      SharedPreferencesHelper sharedPreferencesHelper,
      NotificationRepository notificationRepository,
      NotificationWorkerRepository notificationWorkerRepository, LocalCache localCache,
      FolderApi folderApi, i0_2 ioDispatcher) {
    return new MainRepository(context, appExecutors, sharedPreferencesHelper, notificationRepository, notificationWorkerRepository, localCache, folderApi, ioDispatcher);
  }
}
