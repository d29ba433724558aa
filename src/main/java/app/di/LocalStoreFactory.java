package app.di;

import android.app.Application;

import app.cache.AppLocalCache;
import executor.AppExecutors;

/**
 * Builds AppLocalCache through CacheModule.provideAppCache; the executors are requested before the
 * Application on every get().
 */
public final class LocalStoreFactory implements X9.e_2<AppLocalCache> {
  private final CacheModule module;

  private final X9.i_2<AppExecutors> appExecutorsProvider;

  private final X9.i_2<Application> applicationProvider;

  public LocalStoreFactory(CacheModule module, X9.i_2<AppExecutors> appExecutorsProvider,
      X9.i_2<Application> applicationProvider) {
    this.module = module;
    this.appExecutorsProvider = appExecutorsProvider;
    this.applicationProvider = applicationProvider;
  }

  public static LocalStoreFactory create(CacheModule module,
      X9.i_2<AppExecutors> appExecutorsProvider, X9.i_2<Application> applicationProvider) {
    return new LocalStoreFactory(module, appExecutorsProvider, applicationProvider);
  }

  /**
   * Static form taking already built executors and Application, in the order provideAppCache
   * expects.
   */
  public static AppLocalCache provideLocalStore(CacheModule instance, AppExecutors appExecutors,
      Application application) {
    return X9.h_2.e(instance.provideAppCache(appExecutors, application));
  }

  @Override
  public AppLocalCache get() {
    return provideLocalStore(module, appExecutorsProvider.get(), applicationProvider.get());
  }
}
