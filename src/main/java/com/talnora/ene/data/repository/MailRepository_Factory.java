/*
 * Builds MailRepository objects for Dagger from twelve Provider fields, one per constructor
 * dependency. A caller first gets the factory through create or the constructor. Each call to get
 * then pulls one value from every provider and hands them to newInstance, which calls the
 * MailRepository constructor directly. The factory keeps only the providers, not any built
 * repository, so every get returns a new MailRepository. newInstance can also be used alone when a
 * caller already holds all twelve objects.
 */
package com.talnora.ene.data.repository;

import app.remote.FileDownloadApi;

import app.remote.MailApi;

import app.session2.SessionPreferences;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import analytics.AnalyticsService;

import app.executors.AppExecutors;

import app.paging.PagerHolder;

import app.cache.LocalCache;
import app.cache.PendingActionCache;

public final class MailRepository_Factory implements Factory<MailRepository> {
  /**
   * The providers are stored as given and none is read until get runs, so no dependency is built
   * just by creating the factory.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SessionPreferences> sharedPreferencesHelperProvider;

  private final Provider<MailApi> mailApiProvider;

  private final Provider<FileDownloadApi> downloadAttachmentApiProvider;

  private final Provider<LocalCache> localCacheProvider;

  private final Provider<PagerHolder> pagedCacheProvider;

  private final Provider<PendingActionCache> pendingActionCacheProvider;

  private final Provider<MailBodyImageHandler> handlerProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<FolderRepository> folderRepositoryProvider;

  /**
   * Whatever dispatcher this provider returns is passed through as the last constructor argument;
   * nothing here checks which dispatcher it is.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public MailRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<MailApi> mailApiProvider, Provider<FileDownloadApi> downloadAttachmentApiProvider,
      Provider<LocalCache> localCacheProvider, Provider<PagerHolder> pagedCacheProvider,
      Provider<PendingActionCache> pendingActionCacheProvider,
      Provider<MailBodyImageHandler> handlerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<FolderRepository> folderRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // The constructor only stores its arguments and does not check for null, so a null provider
    // fails only later, when get calls it.
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.mailApiProvider = mailApiProvider;
    this.downloadAttachmentApiProvider = downloadAttachmentApiProvider;
    this.localCacheProvider = localCacheProvider;
    this.pagedCacheProvider = pagedCacheProvider;
    this.pendingActionCacheProvider = pendingActionCacheProvider;
    this.handlerProvider = handlerProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.folderRepositoryProvider = folderRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public MailRepository get() {
    // Providers are resolved left to right in newInstance's parameter order. Each one is asked
    // once per get, so whether two repositories share a dependency depends only on how that
    // provider is bound. The casts restate the declared types. A new dependency must be added to
    // the fields, constructor, create, get and newInstance in the same position.
    return newInstance((Context) contextProvider.get(), (AppExecutors) appExecutorsProvider.get(), (SessionPreferences) sharedPreferencesHelperProvider.get(), (MailApi) mailApiProvider.get(), (FileDownloadApi) downloadAttachmentApiProvider.get(), (LocalCache) localCacheProvider.get(), (PagerHolder) pagedCacheProvider.get(), (PendingActionCache) pendingActionCacheProvider.get(), (MailBodyImageHandler) handlerProvider.get(), (AnalyticsService) analyticsServiceProvider.get(), (FolderRepository) folderRepositoryProvider.get(), (CoroutineDispatcher) ioDispatcherProvider.get());
  }

  public static MailRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<MailApi> mailApiProvider, Provider<FileDownloadApi> downloadAttachmentApiProvider,
      Provider<LocalCache> localCacheProvider, Provider<PagerHolder> pagedCacheProvider,
      Provider<PendingActionCache> pendingActionCacheProvider,
      Provider<MailBodyImageHandler> handlerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<FolderRepository> folderRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // create forwards the twelve providers to the constructor unchanged and in the same order. All
    // the types differ, so a swapped pair fails to compile rather than miswiring.
    return new MailRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, mailApiProvider, downloadAttachmentApiProvider, localCacheProvider, pagedCacheProvider, pendingActionCacheProvider, handlerProvider, analyticsServiceProvider, folderRepositoryProvider, ioDispatcherProvider);
  }

  public static MailRepository newInstance(Context context, AppExecutors appExecutors,
      SessionPreferences sharedPreferencesHelper, MailApi mailApi,
      FileDownloadApi downloadAttachmentApi, LocalCache localCache, PagerHolder pagedCache,
      PendingActionCache pendingActionCache, MailBodyImageHandler handler,
      AnalyticsService analyticsService, FolderRepository folderRepository,
      CoroutineDispatcher ioDispatcher) {
    // This is the only place the MailRepository constructor is called. Keeping it here means get
    // and any direct caller build the object the same way.
    return new MailRepository(context, appExecutors, sharedPreferencesHelper, mailApi, downloadAttachmentApi, localCache, pagedCache, pendingActionCache, handler, analyticsService, folderRepository, ioDispatcher);
  }
}
