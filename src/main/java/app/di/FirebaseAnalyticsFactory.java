/*
 * Stateless Dagger factory that hands out the FirebaseAnalytics held by FirebaseProvider.INSTANCE.
 * It has no fields, so create returns one shared factory instance.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  @Override
  public FirebaseAnalytics get() {
    return provideFirebaseAnalytics();
  }

  public static FirebaseAnalyticsFactory create() {
    // InstanceHolder is initialised on first use, so the shared factory is built lazily and only
    // once per class loader.
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseAnalytics provideFirebaseAnalytics() {
    // A null from getAnalytics throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(FirebaseProvider.INSTANCE.getAnalytics());
  }

  private abstract static class InstanceHolder {
    static final FirebaseAnalyticsFactory INSTANCE = new FirebaseAnalyticsFactory();
  }
}
