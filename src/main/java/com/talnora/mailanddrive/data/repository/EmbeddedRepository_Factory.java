/*
 * Builds EmbeddedRepository instances. Unlike the other factories here, which start with the
 * Android context, this one takes the mail API provider first. It also takes a MailRepository
 * provider, so building an EmbeddedRepository also obtains a mail repository. Each get() reads all
 * seven providers once, left to right, and passes the values to newInstance(), which calls the
 * repository constructor.
 */
package com.talnora.mailanddrive.data.repository;

import android.content.Context;

import inject.Provider;

import executor.AppExecutors;

import api.MailApi;

import preferences.SharedPreferencesHelper;

import util.InternetManager;

import dagger.Factory;

import cache.LocalCache;

public final class EmbeddedRepository_Factory implements Factory<EmbeddedRepository> {
  /**
   * Declared first and resolved first in get(), before the context; the constructor, create() and
   * newInstance() all list the mail API as their first parameter.
   */
  private final Provider<MailApi> mailApiProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<LocalCache> localCacheProvider;

  private final Provider<InternetManager> internetManagerProvider;

  /**
   * Another repository is a dependency here, so any work the MailRepository provider does to
   * supply one runs inside get(). It runs last, after the cache and the internet manager have been
   * resolved.
   */
  private final Provider<MailRepository> mailRepositoryProvider;

  public EmbeddedRepository_Factory(Provider<MailApi> mailApiProvider,
      Provider<Context> contextProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<LocalCache> localCacheProvider, Provider<InternetManager> internetManagerProvider,
      Provider<MailRepository> mailRepositoryProvider) {
    this.mailApiProvider = mailApiProvider;
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.localCacheProvider = localCacheProvider;
    this.internetManagerProvider = internetManagerProvider;
    this.mailRepositoryProvider = mailRepositoryProvider;
  }

  @Override
  public EmbeddedRepository get() {
    // One get() means seven provider calls and one new EmbeddedRepository. If the MailRepository
    // provider throws, the six values already fetched are discarded and no repository is built.
    return newInstance(mailApiProvider.get(), contextProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), localCacheProvider.get(), internetManagerProvider.get(), mailRepositoryProvider.get());
  }

  public static EmbeddedRepository_Factory create(Provider<MailApi> mailApiProvider,
      Provider<Context> contextProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<LocalCache> localCacheProvider, Provider<InternetManager> internetManagerProvider,
      Provider<MailRepository> mailRepositoryProvider) {
    // Static counterpart of the constructor; the providers must be given in the same
    // mail-API-first order.
    return new EmbeddedRepository_Factory(mailApiProvider, contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, localCacheProvider, internetManagerProvider, mailRepositoryProvider);
  }

  public static EmbeddedRepository newInstance(MailApi mailApi, Context context,
      AppExecutors appExecutors, SharedPreferencesHelper sharedPreferencesHelper,
      LocalCache localCache, InternetManager internetManager, MailRepository mailRepository) {
    // Lets a caller pass an existing MailRepository and other values directly, so no provider is
    // consulted at all.
    return new EmbeddedRepository(mailApi, context, appExecutors, sharedPreferencesHelper, localCache, internetManager, mailRepository);
  }
}
