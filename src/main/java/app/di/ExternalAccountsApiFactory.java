/*
 * Returns ExternalAccountsApi for Dagger. get obtains a Retrofit from its provider, passes it to
 * NetworkModule.provideCalendarService and returns the result after a null check.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.remote.ExternalAccountsApi;

import retrofit2.Retrofit;

public final class ExternalAccountsApiFactory implements Factory<ExternalAccountsApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ExternalAccountsApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ExternalAccountsApi get() {
    // Which Retrofit is used depends on the provider given at construction. Several Retrofit
    // factories exist in this package, each calling a different module method.
    return provideExternalAccountsApi(module, retrofitProvider.get());
  }

  public static ExternalAccountsApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ExternalAccountsApiFactory(module, retrofitProvider);
  }

  public static ExternalAccountsApi provideExternalAccountsApi(NetworkModule instance, Retrofit retrofit) {
    // A null from provideCalendarService throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCalendarService(retrofit));
  }
}
