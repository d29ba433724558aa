package app.di;

import app.cache.AliasFromLocalStore;
import executor.AppExecutors;

/**
 * Supplies AliasFromLocalStore through provideAliasFromCache; AppExecutors is its only dependency
 * and is requested again on each get().
 */
public final class SearchRepositoryFactory implements X9.e_2<AliasFromLocalStore> {
  private final CacheModule module;

  private final X9.i_2<AppExecutors> appExecutorsProvider;

  public SearchRepositoryFactory(CacheModule module,
      X9.i_2<AppExecutors> appExecutorsProvider) {
    this.module = module;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  public static SearchRepositoryFactory create(CacheModule module,
      X9.i_2<AppExecutors> appExecutorsProvider) {
    return new SearchRepositoryFactory(module, appExecutorsProvider);
  }

  public static AliasFromLocalStore provideSearchRepository(CacheModule instance,
      AppExecutors appExecutors) {
    return X9.h_2.e(instance.provideAliasFromCache(appExecutors));
  }

  @Override
  public AliasFromLocalStore get() {
    return provideSearchRepository(module, appExecutorsProvider.get());
  }
}
