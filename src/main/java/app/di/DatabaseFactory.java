/*
 * Returns the PagerHolder made by CacheModule.providePagedCache. No providers are involved, so
 * each get() is just the module call plus its null check, and each call reaches the module again.
 */
package app.di;

import app.paging.PagerHolder;

public final class DatabaseFactory implements dagger.internal.Factory<PagerHolder> {
  private final CacheModule module;

  public DatabaseFactory(CacheModule module) {
    this.module = module;
  }

  public static DatabaseFactory create(CacheModule module) {
    return new DatabaseFactory(module);
  }

  public static PagerHolder provideDatabase(CacheModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePagedCache());
  }

  @Override
  public PagerHolder get() {
    return provideDatabase(module);
  }
}
