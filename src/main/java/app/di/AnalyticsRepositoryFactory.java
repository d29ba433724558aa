package app.di;

import android.content.Context;

import com.talnora.ene.data.repository.AnalyticsRepository;

import app.remote.DsmgtApi;
import app.cache.LocalCache;
import executor.AppExecutors;
import app.session2.SessionPreferences;

/**
 * Here DsmgtApi comes before SessionPreferences, unlike AliasRepositoryFactory, where the
 * preferences come before the api; each follows its own module method's order.
 */
public final class AnalyticsRepositoryFactory implements X9.e_2<AnalyticsRepository> {
  private final RepositoryModule module;

  private final X9.i_2<Context> contextProvider;

  private final X9.i_2<AppExecutors> appExecutorsProvider;

  private final X9.i_2<DsmgtApi> dsmgtApiProvider;

  private final X9.i_2<SessionPreferences> sessionPreferencesProvider;

  private final X9.i_2<LocalCache> localCacheProvider;

  public AnalyticsRepositoryFactory(RepositoryModule module, X9.i_2<Context> contextProvider,
      X9.i_2<AppExecutors> appExecutorsProvider, X9.i_2<DsmgtApi> dsmgtApiProvider,
      X9.i_2<SessionPreferences> sessionPreferencesProvider,
      X9.i_2<LocalCache> localCacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.dsmgtApiProvider = dsmgtApiProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
    this.localCacheProvider = localCacheProvider;
  }

  public static AnalyticsRepositoryFactory create(RepositoryModule module,
      X9.i_2<Context> contextProvider, X9.i_2<AppExecutors> appExecutorsProvider,
      X9.i_2<DsmgtApi> dsmgtApiProvider, X9.i_2<SessionPreferences> sessionPreferencesProvider,
      X9.i_2<LocalCache> localCacheProvider) {
    return new AnalyticsRepositoryFactory(module, contextProvider, appExecutorsProvider, dsmgtApiProvider, sessionPreferencesProvider, localCacheProvider);
  }

  /**
   * Takes the same LocalCache type that MessageRepositoryFactory supplies.
   */
  public static AnalyticsRepository provideAnalyticsRepository(RepositoryModule instance,
      Context context, AppExecutors appExecutors, DsmgtApi dsmgtApi,
      SessionPreferences sessionPreferences, LocalCache localCache) {
    return X9.h_2.e(instance.provideAnalyticsRepository(context, appExecutors, dsmgtApi, sessionPreferences, localCache));
  }

  @Override
  public AnalyticsRepository get() {
    // The five dependencies are requested again on every call.
    return provideAnalyticsRepository(module, contextProvider.get(), appExecutorsProvider.get(), dsmgtApiProvider.get(), sessionPreferencesProvider.get(), localCacheProvider.get());
  }
}
