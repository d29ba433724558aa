package app.di;

import app.paging.PagerHolder;

/**
 * Supplies PagerHolder from providePagedCache; with no providers, get() depends only on the
 * module.
 */
public final class DatabaseFactory implements X9.e_2<PagerHolder> {
  private final CacheModule module;

  public DatabaseFactory(CacheModule module) {
    this.module = module;
  }

  public static DatabaseFactory create(CacheModule module) {
    return new DatabaseFactory(module);
  }

  public static PagerHolder provideDatabase(CacheModule instance) {
    return X9.h_2.e(instance.providePagedCache());
  }

  @Override
  public PagerHolder get() {
    return provideDatabase(module);
  }
}
