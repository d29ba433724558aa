/*
 * Supplies an AliasFromLocalStore made by CacheModule.provideAliasFromCache from an AppExecutors
 * obtained on each get(). The factory stores no instance.
 */
package app.di;

import app.cache.AliasFromLocalStore;
import app.executors.AppExecutors;

public final class SearchRepositoryFactory implements dagger.internal.Factory<AliasFromLocalStore> {
  private final CacheModule module;

  private final dagger.internal.Provider<AppExecutors> appExecutorsProvider;

  public SearchRepositoryFactory(CacheModule module,
      dagger.internal.Provider<AppExecutors> appExecutorsProvider) {
    this.module = module;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  public static SearchRepositoryFactory create(CacheModule module,
      dagger.internal.Provider<AppExecutors> appExecutorsProvider) {
    return new SearchRepositoryFactory(module, appExecutorsProvider);
  }

  public static AliasFromLocalStore provideSearchRepository(CacheModule instance,
      AppExecutors appExecutors) {
    // A null result from the module raises a NullPointerException through
    // checkNotNullFromProvides.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAliasFromCache(appExecutors));
  }

  @Override
  public AliasFromLocalStore get() {
    // One provider call, then the module call; an exception from the executors provider skips the
    // module.
    return provideSearchRepository(module, appExecutorsProvider.get());
  }
}
