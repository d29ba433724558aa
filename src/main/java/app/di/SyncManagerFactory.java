/*
 * Supplies a PendingActionCache built by CacheModule.providePendingActionCache from AppExecutors,
 * SessionPreferences and a Clock, each pulled from its provider on every get(). The factory keeps
 * no cache, so each get() reaches the module again. The static provideSyncManager performs the
 * same step for callers that already hold the three values.
 */
package app.di;

import app.cache.PendingActionCache;
import app.executors.AppExecutors;
import app.session2.SessionPreferences;
import time.Clock;

public final class SyncManagerFactory implements dagger.internal.Factory<PendingActionCache> {
  private final CacheModule module;

  private final dagger.internal.Provider<AppExecutors> appExecutorsProvider;

  private final dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider;

  /**
   * Clock provider, passed last; the time source is whatever the graph binds.
   */
  private final dagger.internal.Provider<Clock> clockProvider;

  public SyncManagerFactory(CacheModule module, dagger.internal.Provider<AppExecutors> appExecutorsProvider,
      dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider, dagger.internal.Provider<Clock> clockProvider) {
    this.module = module;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
    this.clockProvider = clockProvider;
  }

  public static SyncManagerFactory create(CacheModule module,
      dagger.internal.Provider<AppExecutors> appExecutorsProvider,
      dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider, dagger.internal.Provider<Clock> clockProvider) {
    return new SyncManagerFactory(module, appExecutorsProvider, sessionPreferencesProvider, clockProvider);
  }

  public static PendingActionCache provideSyncManager(CacheModule instance,
      AppExecutors appExecutors, SessionPreferences sessionPreferences, Clock clock) {
    // A null PendingActionCache from the module is turned into a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePendingActionCache(appExecutors, sessionPreferences, clock));
  }

  @Override
  public PendingActionCache get() {
    // Executors, then preferences, then the clock are requested, left to right.
    return provideSyncManager(module, appExecutorsProvider.get(), sessionPreferencesProvider.get(), clockProvider.get());
  }
}
