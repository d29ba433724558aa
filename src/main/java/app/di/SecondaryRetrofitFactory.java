/*
 * Builds a second Retrofit through NetworkModule.provideMailRetrofit from an OkHttpClient and a
 * MoshiConverterFactory, taken from providers on each get(). It has the same inputs as
 * RetrofitFactory and differs only in the module method it calls. The two Retrofit instances
 * therefore differ only through that method and the client each provider returns.
 */
package app.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class SecondaryRetrofitFactory implements dagger.internal.Factory<Retrofit> {
  private final NetworkModule module;

  private final dagger.internal.Provider<OkHttpClient> clientProvider;

  private final dagger.internal.Provider<MoshiConverterFactory> converterProvider;

  public SecondaryRetrofitFactory(NetworkModule module, dagger.internal.Provider<OkHttpClient> clientProvider,
      dagger.internal.Provider<MoshiConverterFactory> converterProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.converterProvider = converterProvider;
  }

  public static SecondaryRetrofitFactory create(NetworkModule module,
      dagger.internal.Provider<OkHttpClient> clientProvider, dagger.internal.Provider<MoshiConverterFactory> converterProvider) {
    return new SecondaryRetrofitFactory(module, clientProvider, converterProvider);
  }

  public static Retrofit provideSecondaryRetrofit(NetworkModule instance, OkHttpClient client,
      MoshiConverterFactory converter) {
    // A null Retrofit from provideMailRetrofit becomes a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideMailRetrofit(client, converter));
  }

  @Override
  public Retrofit get() {
    return provideSecondaryRetrofit(module, clientProvider.get(), converterProvider.get());
  }
}
