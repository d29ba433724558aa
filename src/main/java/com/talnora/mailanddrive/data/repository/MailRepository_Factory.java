/*
 * Builds MailRepository instances from twelve held a_2 values. The constructor or the static
 * create only stores them, and nothing is fetched at that point. Each get() calls get() on every
 * a_2 in turn and hands the twelve results to newInstance, which passes them by position to the
 * MailRepository constructor. newInstance can also be called directly with ready-made values,
 * which skips the a_2 lookups entirely.
 */
package com.talnora.mailanddrive.data.repository;

import android.content.Context;

import dh.a_2;

import executors.AppExecutors;

import api.DownloadAttachmentApi;
import api.MailApi;

import preferences.SharedPreferencesHelper;

import wf.d_2;

import wh.i0_2;

import cache.LocalCache;
import cache.PendingActionCache;

import paging.PagedCache;

import analytics.AnalyticsService;

public final class MailRepository_Factory implements d_2<MailRepository> {
  /**
   * The twelve fields below are set once in the constructor and never reassigned. Each one
   * supplies one MailRepository constructor argument, in the same order as the parameters of
   * newInstance.
   */
  private final a_2<Context> contextProvider;

  private final a_2<AppExecutors> appExecutorsProvider;

  private final a_2<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final a_2<MailApi> mailApiProvider;

  private final a_2<DownloadAttachmentApi> downloadAttachmentApiProvider;

  private final a_2<LocalCache> localCacheProvider;

  private final a_2<PagedCache> pagedCacheProvider;

  private final a_2<PendingActionCache> pendingActionCacheProvider;

  private final a_2<MailBodyImageHandler> handlerProvider;

  private final a_2<AnalyticsService> analyticsServiceProvider;

  private final a_2<FolderRepository> folderRepositoryProvider;

  private final a_2<i0_2> ioDispatcherProvider;

  /**
   * Only stores references and calls no get(). A null argument therefore goes unnoticed here and
   * only shows up as a NullPointerException on the first get().
   */
  public MailRepository_Factory(a_2<Context> contextProvider,
      a_2<AppExecutors> appExecutorsProvider,
      a_2<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      a_2<MailApi> mailApiProvider,
      a_2<DownloadAttachmentApi> downloadAttachmentApiProvider,
      a_2<LocalCache> localCacheProvider, a_2<PagedCache> pagedCacheProvider,
      a_2<PendingActionCache> pendingActionCacheProvider,
      a_2<MailBodyImageHandler> handlerProvider,
      a_2<AnalyticsService> analyticsServiceProvider,
      a_2<FolderRepository> folderRepositoryProvider,
      a_2<i0_2> ioDispatcherProvider) {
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

  /**
   * Each call reaches the new inside newInstance, so it always yields a fresh MailRepository.
   * Whether the twelve dependencies are fresh or shared depends on what each a_2.get() returns.
   * Java evaluates the arguments left to right, so contextProvider is asked first and
   * ioDispatcherProvider last.
   */
  @Override
  public MailRepository get() {
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), mailApiProvider.get(), downloadAttachmentApiProvider.get(), localCacheProvider.get(), pagedCacheProvider.get(), pendingActionCacheProvider.get(), handlerProvider.get(), analyticsServiceProvider.get(), folderRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Equivalent to calling the constructor, with no caching, so every call makes a separate
   * factory.
   */
  public static MailRepository_Factory create(a_2<Context> contextProvider,
      a_2<AppExecutors> appExecutorsProvider,
      a_2<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      a_2<MailApi> mailApiProvider,
      a_2<DownloadAttachmentApi> downloadAttachmentApiProvider,
      a_2<LocalCache> localCacheProvider, a_2<PagedCache> pagedCacheProvider,
      a_2<PendingActionCache> pendingActionCacheProvider,
      a_2<MailBodyImageHandler> handlerProvider,
      a_2<AnalyticsService> analyticsServiceProvider,
      a_2<FolderRepository> folderRepositoryProvider,
      a_2<i0_2> ioDispatcherProvider) {
    return new MailRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, mailApiProvider, downloadAttachmentApiProvider, localCacheProvider, pagedCacheProvider, pendingActionCacheProvider, handlerProvider, analyticsServiceProvider, folderRepositoryProvider, ioDispatcherProvider);
  }

  /**
   * All twelve parameter types differ, so a call that passes the arguments in the wrong order does
   * not compile rather than silently mixing up values.
   */
  public static MailRepository newInstance(Context context, AppExecutors appExecutors,
      SharedPreferencesHelper sharedPreferencesHelper, MailApi mailApi,
      DownloadAttachmentApi downloadAttachmentApi, LocalCache localCache, PagedCache pagedCache,
      PendingActionCache pendingActionCache, MailBodyImageHandler handler,
      AnalyticsService analyticsService, FolderRepository folderRepository,
      i0_2 ioDispatcher) {
    return new MailRepository(context, appExecutors, sharedPreferencesHelper, mailApi, downloadAttachmentApi, localCache, pagedCache, pendingActionCache, handler, analyticsService, folderRepository, ioDispatcher);
  }
}
