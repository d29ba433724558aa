/*
 * Builds an AnalyticsRepository for the Dagger graph from a Context, AppExecutors, DsmgtApi,
 * SessionPreferences and LocalCache, passing them to RepositoryModule.provideAnalyticsRepository.
 * get() fetches each value from its provider on every call and keeps nothing, so repeated calls
 * rebuild through the module. The static provideAnalyticsRepository serves callers that already
 * hold the five values.
 */
package app.di;

import android.content.Context;

import com.talnora.ene.data.repository.AnalyticsRepository;

import app.remote.DsmgtApi;
import app.cache.LocalCache;
import app.executors.AppExecutors;
import app.session2.SessionPreferences;

public final class AnalyticsRepositoryFactory implements dagger.internal.Factory<AnalyticsRepository> {
  private final RepositoryModule module;

  private final dagger.internal.Provider<Context> contextProvider;

  private final dagger.internal.Provider<AppExecutors> appExecutorsProvider;

  /**
   * Provider of the DsmgtApi, handed to the module as its third argument, after Context and
   * AppExecutors.
   */
  private final dagger.internal.Provider<DsmgtApi> dsmgtApiProvider;

  private final dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider;

  private final dagger.internal.Provider<LocalCache> localCacheProvider;

  public AnalyticsRepositoryFactory(RepositoryModule module, dagger.internal.Provider<Context> contextProvider,
      dagger.internal.Provider<AppExecutors> appExecutorsProvider, dagger.internal.Provider<DsmgtApi> dsmgtApiProvider,
      dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider,
      dagger.internal.Provider<LocalCache> localCacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.dsmgtApiProvider = dsmgtApiProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
    this.localCacheProvider = localCacheProvider;
  }

  public static AnalyticsRepositoryFactory create(RepositoryModule module,
      dagger.internal.Provider<Context> contextProvider, dagger.internal.Provider<AppExecutors> appExecutorsProvider,
      dagger.internal.Provider<DsmgtApi> dsmgtApiProvider, dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider,
      dagger.internal.Provider<LocalCache> localCacheProvider) {
    return new AnalyticsRepositoryFactory(module, contextProvider, appExecutorsProvider, dsmgtApiProvider, sessionPreferencesProvider, localCacheProvider);
  }

  public static AnalyticsRepository provideAnalyticsRepository(RepositoryModule instance,
      Context context, AppExecutors appExecutors, DsmgtApi dsmgtApi,
      SessionPreferences sessionPreferences, LocalCache localCache) {
    // The null check throws a NullPointerException when provideAnalyticsRepository returns null,
    // so a null binding fails at this call.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAnalyticsRepository(context, appExecutors, dsmgtApi, sessionPreferences, localCache));
  }

  @Override
  public AnalyticsRepository get() {
    // Providers are read left to right in module-parameter order. Here DsmgtApi is requested
    // before SessionPreferences, unlike in the alias repository factory.
    return provideAnalyticsRepository(module, contextProvider.get(), appExecutorsProvider.get(), dsmgtApiProvider.get(), sessionPreferencesProvider.get(), localCacheProvider.get());
  }
}
