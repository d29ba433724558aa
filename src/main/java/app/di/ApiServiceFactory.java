/*
 * Supplies AnonymousShareApi to Dagger. Each get pulls a Retrofit from its provider, passes it to
 * NetworkModule.provideSearchService and returns the result after a null check.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.remote.AnonymousShareApi;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory<AnonymousShareApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AnonymousShareApi get() {
    // A new Retrofit lookup happens on every get, so retrofitProvider decides the scoping of the
    // Retrofit, not this class.
    return provideApiService(module, retrofitProvider.get());
  }

  public static ApiServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiServiceFactory(module, retrofitProvider);
  }

  public static AnonymousShareApi provideApiService(NetworkModule instance, Retrofit retrofit) {
    // A null from provideSearchService makes checkNotNullFromProvides throw a NullPointerException
    // instead of returning null.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchService(retrofit));
  }
}
