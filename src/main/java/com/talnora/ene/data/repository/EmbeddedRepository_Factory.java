/*
 * Creates EmbeddedRepository objects for Dagger. This factory depends both on the MailApi client
 * and on a MailRepository from the same package, and its parameter order starts with MailApi
 * rather than Context. Seven providers are stored unresolved. get() resolves them in this order:
 * mail API, context, executors, session preferences, LocalCache, ConnectionChecker, then
 * MailRepository. It forwards the values to newInstance, which calls the EmbeddedRepository
 * constructor. Because MailRepository comes from a provider, building an EmbeddedRepository also
 * runs whatever that provider does to produce one.
 */
package com.talnora.ene.data.repository;

import app.remote.MailApi;

import app.session2.SessionPreferences;

import app.mail.ConnectionChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import app.executors.AppExecutors;

import app.cache.LocalCache;

public final class EmbeddedRepository_Factory implements Factory<EmbeddedRepository> {
  private final Provider<MailApi> mailApiProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SessionPreferences> sharedPreferencesHelperProvider;

  private final Provider<LocalCache> localCacheProvider;

  private final Provider<ConnectionChecker> internetManagerProvider;

  /**
   * Supplies another repository, not a low-level service. It is resolved last in get(), after
   * every other dependency has been obtained.
   */
  private final Provider<MailRepository> mailRepositoryProvider;

  public EmbeddedRepository_Factory(Provider<MailApi> mailApiProvider,
      Provider<Context> contextProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<LocalCache> localCacheProvider,
      Provider<ConnectionChecker> internetManagerProvider,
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
    // Every call returns a new EmbeddedRepository. The MailRepository it receives is whatever
    // mailRepositoryProvider returns on that particular call.
    return newInstance(mailApiProvider.get(), contextProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), localCacheProvider.get(), internetManagerProvider.get(), mailRepositoryProvider.get());
  }

  public static EmbeddedRepository_Factory create(Provider<MailApi> mailApiProvider,
      Provider<Context> contextProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<LocalCache> localCacheProvider,
      Provider<ConnectionChecker> internetManagerProvider,
      Provider<MailRepository> mailRepositoryProvider) {
    return new EmbeddedRepository_Factory(mailApiProvider, contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, localCacheProvider, internetManagerProvider, mailRepositoryProvider);
  }

  public static EmbeddedRepository newInstance(MailApi mailApi, Context context,
      AppExecutors appExecutors, SessionPreferences sharedPreferencesHelper,
      LocalCache localCache, ConnectionChecker internetManager, MailRepository mailRepository) {
    return new EmbeddedRepository(mailApi, context, appExecutors, sharedPreferencesHelper, localCache, internetManager, mailRepository);
  }
}
