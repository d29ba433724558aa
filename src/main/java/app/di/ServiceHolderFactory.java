package app.di;

import config.RemoteConfig;

public final class ServiceHolderFactory implements X9.e_2<RemoteConfig> {
  @Override
  public RemoteConfig get() {
    return provideService();
  }

  public static ServiceHolderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Reads FirebaseProvider.INSTANCE, so no module or provider is involved.
   */
  public static RemoteConfig provideService() {
    return X9.h_2.e(FirebaseProvider.INSTANCE.getRemoteConfig());
  }

  /**
   * Initialised on the first create(); the JVM makes that one-time initialisation thread-safe.
   */
  private abstract static class InstanceHolder {
    static final ServiceHolderFactory INSTANCE = new ServiceHolderFactory();
  }
}
