/*
 * Exposes the FirebaseRemoteConfig held by FirebaseProvider.INSTANCE, null-checked, through one
 * shared factory instance.
 */
package app.di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class ServiceHolderFactory implements dagger.internal.Factory<FirebaseRemoteConfig> {
  @Override
  public FirebaseRemoteConfig get() {
    return provideService();
  }

  public static ServiceHolderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseRemoteConfig provideService() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(FirebaseProvider.INSTANCE.getRemoteConfig());
  }

  /**
   * The holder class is initialized on first access, so INSTANCE is created on the first create()
   * call and shared afterwards.
   */
  private abstract static class InstanceHolder {
    static final ServiceHolderFactory INSTANCE = new ServiceHolderFactory();
  }
}
