/*
 * Produces MailDetailRepository objects from seven providers. Alongside the context, executors,
 * preferences helper, mail API and local cache, it takes a MailBodyMapper and an AnalyticsService.
 * The constructor and create() only store the providers. Each get() fetches all seven in that
 * order and passes them to newInstance(), which calls the repository constructor.
 */
package com.talnora.mailanddrive.data.repository;

import android.content.Context;

import com.talnora.mailanddrive.model.mapper.MailBodyMapper;

import inject.Provider;

import ed.AppExecutors;

import me.MailApi;

import pd.AnalyticsService;

import te.SharedPreferencesHelper;

import dagger.Factory;

import zd.LocalCache;

public final class MailDetailRepository_Factory implements Factory<MailDetailRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<MailApi> mailApiProvider;

  private final Provider<LocalCache> localCacheProvider;

  /**
   * The field is named mapperProvider rather than after its type, and the matching parameter of
   * newInstance() is plainly called mapper.
   */
  private final Provider<MailBodyMapper> mapperProvider;

  /**
   * Resolved last in every get() call, after the mapper.
   */
  private final Provider<AnalyticsService> analyticsServiceProvider;

  public MailDetailRepository_Factory(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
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
    // One call means seven provider lookups and one new repository. Three calls mean twenty-one
    // lookups and three distinct MailDetailRepository objects, since newInstance() always uses
    // new.
    return newInstance(contextProvider.get(), appExecutorsProvider.get(), sharedPreferencesHelperProvider.get(), mailApiProvider.get(), localCacheProvider.get(), mapperProvider.get(), analyticsServiceProvider.get());
  }

  public static MailDetailRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<MailApi> mailApiProvider, Provider<LocalCache> localCacheProvider,
      Provider<MailBodyMapper> mapperProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    // Same as the constructor with these providers, in the same order.
    return new MailDetailRepository_Factory(contextProvider, appExecutorsProvider, sharedPreferencesHelperProvider, mailApiProvider, localCacheProvider, mapperProvider, analyticsServiceProvider);
  }

  public static MailDetailRepository newInstance(Context context, AppExecutors appExecutors,
      SharedPreferencesHelper sharedPreferencesHelper, MailApi mailApi, LocalCache localCache,
      MailBodyMapper mapper, AnalyticsService analyticsService) {
    // Builds the repository directly from resolved values, passed on unchanged and in this order
    // to the MailDetailRepository constructor.
    return new MailDetailRepository(context, appExecutors, sharedPreferencesHelper, mailApi, localCache, mapper, analyticsService);
  }
}
