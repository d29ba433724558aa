/*
 * Supplies a LocalCache by passing an AppExecutors from its provider to
 * CacheModule.provideAnalyticsCache. The factory keeps no cache between get() calls.
 */
package app.di;

import app.cache.LocalCache;
import app.executors.AppExecutors;

public final class MessageRepositoryFactory implements dagger.internal.Factory<LocalCache> {
  private final CacheModule module;

  /**
   * The only dependency; it is resolved fresh on each get().
   */
  private final dagger.internal.Provider<AppExecutors> appExecutorsProvider;

  public MessageRepositoryFactory(CacheModule module,
      dagger.internal.Provider<AppExecutors> appExecutorsProvider) {
    this.module = module;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  public static MessageRepositoryFactory create(CacheModule module,
      dagger.internal.Provider<AppExecutors> appExecutorsProvider) {
    return new MessageRepositoryFactory(module, appExecutorsProvider);
  }

  public static LocalCache provideMessageRepository(CacheModule instance,
      AppExecutors appExecutors) {
    // The module result goes through checkNotNullFromProvides, so a null LocalCache raises a
    // NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAnalyticsCache(appExecutors));
  }

  @Override
  public LocalCache get() {
    return provideMessageRepository(module, appExecutorsProvider.get());
  }
}
