/*
 * Supplies a ProfileApi by resolving a Retrofit from its provider and passing it to
 * NetworkModule.provideSettingsService. Each get() repeats that call and keeps nothing.
 */
package app.di;

import app.remote.ProfileApi;

import retrofit2.Retrofit;

public final class AuthServiceFactory implements dagger.internal.Factory<ProfileApi> {
  private final NetworkModule module;

  private final dagger.internal.Provider<Retrofit> retrofitProvider;

  public AuthServiceFactory(NetworkModule module, dagger.internal.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static AuthServiceFactory create(NetworkModule module,
      dagger.internal.Provider<Retrofit> retrofitProvider) {
    return new AuthServiceFactory(module, retrofitProvider);
  }

  public static ProfileApi provideAuthService(NetworkModule instance, Retrofit retrofit) {
    // A null ProfileApi from the module is turned into a NullPointerException here rather than
    // returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSettingsService(retrofit));
  }

  @Override
  public ProfileApi get() {
    return provideAuthService(module, retrofitProvider.get());
  }
}
