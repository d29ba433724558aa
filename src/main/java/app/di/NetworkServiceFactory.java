/*
 * Supplies a GenericPrefsApi by passing a Retrofit from its provider to
 * NetworkModule.provideDriveService. Each get() resolves the Retrofit and calls the module anew.
 */
package app.di;

import app.remote.GenericPrefsApi;

import retrofit2.Retrofit;

public final class NetworkServiceFactory implements dagger.internal.Factory<GenericPrefsApi> {
  private final NetworkModule module;

  /**
   * Retrofit source; which Retrofit it yields is set by the binding, not by this class.
   */
  private final dagger.internal.Provider<Retrofit> retrofitProvider;

  public NetworkServiceFactory(NetworkModule module, dagger.internal.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static NetworkServiceFactory create(NetworkModule module, dagger.internal.Provider<Retrofit> retrofitProvider) {
    return new NetworkServiceFactory(module, retrofitProvider);
  }

  public static GenericPrefsApi provideNetworkService(NetworkModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides rejects a null GenericPrefsApi from the module with a
    // NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDriveService(retrofit));
  }

  @Override
  public GenericPrefsApi get() {
    return provideNetworkService(module, retrofitProvider.get());
  }
}
