package app.di;

import app.cache.PendingActionCache;
import executor.AppExecutors;
import app.session2.SessionPreferences;
import time.Clock;

/**
 * Builds PendingActionCache from executors, SessionPreferences and a Clock; taking the Clock from
 * a provider lets the time source change without touching the module call.
 */
public final class SyncManagerFactory implements X9.e_2<PendingActionCache> {
  private final CacheModule module;

  private final X9.i_2<AppExecutors> appExecutorsProvider;

  private final X9.i_2<SessionPreferences> sessionPreferencesProvider;

  private final X9.i_2<Clock> clockProvider;

  public SyncManagerFactory(CacheModule module, X9.i_2<AppExecutors> appExecutorsProvider,
      X9.i_2<SessionPreferences> sessionPreferencesProvider, X9.i_2<Clock> clockProvider) {
    this.module = module;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
    this.clockProvider = clockProvider;
  }

  public static SyncManagerFactory create(CacheModule module,
      X9.i_2<AppExecutors> appExecutorsProvider,
      X9.i_2<SessionPreferences> sessionPreferencesProvider, X9.i_2<Clock> clockProvider) {
    return new SyncManagerFactory(module, appExecutorsProvider, sessionPreferencesProvider, clockProvider);
  }

  public static PendingActionCache provideSyncManager(CacheModule instance,
      AppExecutors appExecutors, SessionPreferences sessionPreferences, Clock clock) {
    return X9.h_2.e(instance.providePendingActionCache(appExecutors, sessionPreferences, clock));
  }

  @Override
  public PendingActionCache get() {
    // Order is executors, preferences, clock, matching providePendingActionCache's parameters.
    return provideSyncManager(module, appExecutorsProvider.get(), sessionPreferencesProvider.get(), clockProvider.get());
  }
}
