/*
 * Builds MailDetailRepository objects for Dagger from seven providers. Alongside context,
 * executors, session preferences, the MailApi client and LocalCache, it adds a MailBodyMapper from
 * the model.mapper package and an AnalyticsService. The constructor and the static create method
 * only record the providers. get() resolves them in declaration order and hands the values to
 * newInstance, the only place the MailDetailRepository constructor is called. The mapper and
 * analytics service come last, so any new dependency must be inserted at the same position in
 * fields, signatures and calls.
 */
package com.talnora.ene.data.repository;

import app.remote.MailApi;

import app.session2.SessionPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import com.talnora.ene.model.mapper.MailBodyMapper;

import app.executors.AppExecutors;

import app.cache.LocalCache;

import analytics.AnalyticsService;

public final class MailDetailRepository_Factory implements Factory<MailDetailRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SessionPreferences> sharedPreferencesHelperProvider;

  private final Provider<MailApi> mailApiProvider;

  private final Provider<LocalCache> localCacheProvider;

  /**
   * Supplies the MailBodyMapper, which newInstance passes as the sixth argument under the name
   * mapper.
   */
  private final Provider<MailBodyMapper> mapperProvider;

  /**
   * Supplies the AnalyticsService, the final constructor argument of MailDetailRepository.
   */
  private final Provider<AnalyticsService> analyticsServiceProvider;

  public MailDetailRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<MailApi> mailApiProvider, Provider<LocalCache> localCacheProvider,
      Provider<MailBodyMapper> mapperProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.mailApiProvider = mailApiProvider;
    this.localCacheProvider = localCacheProvider;
    this.mapperProvider = mapperProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  @Override
  public MailDetailRepository get() {
    // A new MailDetailRepository results from every call, and all seven providers, including the
    // mapper and analytics providers, are queried each time.
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), mailApiProvider.get(), localCacheProvider.get(), mapperProvider.get(), analyticsServiceProvider.get());
  }

  public static MailDetailRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionPreferences> sharedPreferencesHelperProvider,
      Provider<MailApi> mailApiProvider, Provider<LocalCache> localCacheProvider,
      Provider<MailBodyMapper> mapperProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    return new MailDetailRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, mailApiProvider, localCacheProvider, mapperProvider, analyticsServiceProvider);
  }

  public static MailDetailRepository newInstance(Context context, AppExecutors appExecutors,
      SessionPreferences sharedPreferencesHelper, MailApi mailApi, LocalCache localCache,
      MailBodyMapper mapper, AnalyticsService analyticsService) {
    return new MailDetailRepository(context, appExecutors, sharedPreferencesHelper, mailApi, localCache, mapper, analyticsService);
  }
}
