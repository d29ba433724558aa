package app.di;

import app.cache.LocalCache;
import executor.AppExecutors;

/**
 * Supplies a LocalCache from provideAnalyticsCache; AnalyticsRepositoryFactory and
 * AttachmentRepositoryFactory both take a LocalCache of this type.
 */
public final class MessageRepositoryFactory implements X9.e_2<LocalCache> {
  private final CacheModule module;

  private final X9.i_2<AppExecutors> appExecutorsProvider;

  public MessageRepositoryFactory(CacheModule module,
      X9.i_2<AppExecutors> appExecutorsProvider) {
    this.module = module;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  public static MessageRepositoryFactory create(CacheModule module,
      X9.i_2<AppExecutors> appExecutorsProvider) {
    return new MessageRepositoryFactory(module, appExecutorsProvider);
  }

  public static LocalCache provideMessageRepository(CacheModule instance,
      AppExecutors appExecutors) {
    return X9.h_2.e(instance.provideAnalyticsCache(appExecutors));
  }

  @Override
  public LocalCache get() {
    return provideMessageRepository(module, appExecutorsProvider.get());
  }
}
