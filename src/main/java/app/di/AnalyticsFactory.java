/*
 * Builds an AnalyticsService for Dagger by passing a FirebaseAnalytics to
 * AnalyticsModule.provideAnalyticsTracker. get takes the FirebaseAnalytics from its provider on
 * every call. The static provideAnalyticsService holds the module call, so code that already has
 * both values can call it directly.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import analytics.AnalyticsService;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsFactory implements Factory<AnalyticsService> {
  private final AnalyticsModule module;

  private final Provider<FirebaseAnalytics> analyticsProvider;

  public AnalyticsFactory(AnalyticsModule module,
      Provider<FirebaseAnalytics> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AnalyticsService get() {
    // The FirebaseAnalytics is looked up on each call. Whether callers share one instance depends
    // on the provider passed in, not on this factory.
    return provideAnalyticsService(module, analyticsProvider.get());
  }

  public static AnalyticsFactory create(AnalyticsModule module,
      Provider<FirebaseAnalytics> analyticsProvider) {
    return new AnalyticsFactory(module, analyticsProvider);
  }

  public static AnalyticsService provideAnalyticsService(AnalyticsModule instance,
      FirebaseAnalytics analytics) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // tracker fails here rather than at its first use.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsTracker(analytics));
  }
}
