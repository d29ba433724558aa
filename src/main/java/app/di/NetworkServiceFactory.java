package app.di;

import app.remote.GenericPrefsApi;

import retrofit2.Retrofit;

/**
 * Every get() asks retrofitProvider for a Retrofit before building the GenericPrefsApi, so
 * instances are not shared by this factory.
 */
public final class NetworkServiceFactory implements X9.e_2<GenericPrefsApi> {
  private final NetworkModule module;

  private final X9.i_2<Retrofit> retrofitProvider;

  public NetworkServiceFactory(NetworkModule module, X9.i_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static NetworkServiceFactory create(NetworkModule module, X9.i_2<Retrofit> retrofitProvider) {
    return new NetworkServiceFactory(module, retrofitProvider);
  }

  /**
   * Static so callers holding a module and a Retrofit can skip the factory.
   */
  public static GenericPrefsApi provideNetworkService(NetworkModule instance, Retrofit retrofit) {
    return X9.h_2.e(instance.provideDriveService(retrofit));
  }

  @Override
  public GenericPrefsApi get() {
    return provideNetworkService(module, retrofitProvider.get());
  }
}
