/*
 * Creates AttachmentRepository objects for Dagger by wiring eight dependencies: context,
 * executors, LocalCache, a PagerHolder, session preferences, a ConnectionChecker, the MailApi
 * client and a kotlinx.coroutines dispatcher. The constructor and the static create method only
 * store providers. Resolution waits until get(), which pulls one value from each provider in
 * constructor order and forwards them to newInstance. newInstance is the only caller of the
 * repository constructor, so its parameter list, the eight fields and both factory signatures must
 * change together.
 */
package com.talnora.ene.data.repository;

import app.remote.MailApi;

import app.session2.SessionPreferences;

import kotlinx.coroutines.CoroutineDispatcher;

import app.mail.ConnectionChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import app.executors.AppExecutors;

import app.paging.PagerHolder;

import app.cache.LocalCache;

public final class AttachmentRepository_Factory implements Factory<AttachmentRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<LocalCache> localCacheProvider;

  /**
   * Field names here follow the repository's parameter names, not the types: pagedCacheProvider
   * supplies a PagerHolder and internetManagerProvider supplies a ConnectionChecker.
   */
  private final Provider<PagerHolder> pagedCacheProvider;

  private final Provider<SessionPreferences> sharedPreferencesHelperProvider;

  private final Provider<ConnectionChecker> internetManagerProvider;

  private final Provider<MailApi> mailApiProvider;

  /**
   * Supplies the CoroutineDispatcher that newInstance passes as the last argument. It is resolved
   * on each get(), like every other dependency here, instead of once at factory construction.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public AttachmentRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider, Provider<LocalCache> localCacheProvider,
      Provider<PagerHolder> pagedCacheProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<ConnectionChecker> internetManagerProvider, Provider<MailApi> mailApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.localCacheProvider = localCacheProvider;
    this.pagedCacheProvider = pagedCacheProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.internetManagerProvider = internetManagerProvider;
    this.mailApiProvider = mailApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public AttachmentRepository get() {
    // A new AttachmentRepository is built on every call. All eight providers are queried each
    // time, so any work done inside a provider's get() is repeated for each repository that is
    // created.
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), localCacheProvider.get(), pagedCacheProvider.get(), sharedPreferencesHelperProvider.get(), internetManagerProvider.get(), mailApiProvider.get(), ioDispatcherProvider.get());
  }

  public static AttachmentRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider, Provider<LocalCache> localCacheProvider,
      Provider<PagerHolder> pagedCacheProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<ConnectionChecker> internetManagerProvider, Provider<MailApi> mailApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AttachmentRepository_Factory(contextProvider, appExecutorsProvider, localCacheProvider, pagedCacheProvider, sharedPreferencesHelperProvider, internetManagerProvider, mailApiProvider, ioDispatcherProvider);
  }

  public static AttachmentRepository newInstance(Context context, AppExecutors appExecutors,
      LocalCache localCache, PagerHolder pagedCache,
      SessionPreferences sharedPreferencesHelper, ConnectionChecker internetManager,
      MailApi mailApi, CoroutineDispatcher ioDispatcher) {
    return new AttachmentRepository(context, appExecutors, localCache, pagedCache, sharedPreferencesHelper, internetManager, mailApi, ioDispatcher);
  }
}
