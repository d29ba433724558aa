/*
 * Supplies an AppLocalCache built by CacheModule.provideAppCache from an AppExecutors and the
 * Application. Both are taken from providers on each get(), and no cache instance is kept by the
 * factory.
 */
package app.di;

import android.app.Application;

import app.cache.AppLocalCache;
import app.executors.AppExecutors;

public final class LocalStoreFactory implements dagger.internal.Factory<AppLocalCache> {
  private final CacheModule module;

  private final dagger.internal.Provider<AppExecutors> appExecutorsProvider;

  /**
   * Application provider; the module takes it second, after the executors.
   */
  private final dagger.internal.Provider<Application> applicationProvider;

  public LocalStoreFactory(CacheModule module, dagger.internal.Provider<AppExecutors> appExecutorsProvider,
      dagger.internal.Provider<Application> applicationProvider) {
    this.module = module;
    this.appExecutorsProvider = appExecutorsProvider;
    this.applicationProvider = applicationProvider;
  }

  public static LocalStoreFactory create(CacheModule module,
      dagger.internal.Provider<AppExecutors> appExecutorsProvider, dagger.internal.Provider<Application> applicationProvider) {
    return new LocalStoreFactory(module, appExecutorsProvider, applicationProvider);
  }

  public static AppLocalCache provideLocalStore(CacheModule instance, AppExecutors appExecutors,
      Application application) {
    // checkNotNullFromProvides turns a null cache from the module into a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAppCache(appExecutors, application));
  }

  @Override
  public AppLocalCache get() {
    // Executors are requested before the Application because arguments evaluate left to right.
    return provideLocalStore(module, appExecutorsProvider.get(), applicationProvider.get());
  }
}
