package app.di;

import app.remote.ProfileApi;

import retrofit2.Retrofit;

/**
 * Every get() asks retrofitProvider for a Retrofit before building the ProfileApi, so this factory
 * shares nothing between calls.
 */
public final class AuthServiceFactory implements X9.e_2<ProfileApi> {
  private final NetworkModule module;

  private final X9.i_2<Retrofit> retrofitProvider;

  public AuthServiceFactory(NetworkModule module, X9.i_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static AuthServiceFactory create(NetworkModule module,
      X9.i_2<Retrofit> retrofitProvider) {
    return new AuthServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold the module and a Retrofit.
   */
  public static ProfileApi provideAuthService(NetworkModule instance, Retrofit retrofit) {
    return X9.h_2.e(instance.provideSettingsService(retrofit));
  }

  @Override
  public ProfileApi get() {
    return provideAuthService(module, retrofitProvider.get());
  }
}
