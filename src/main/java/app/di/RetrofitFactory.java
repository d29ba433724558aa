/*
 * Builds a Retrofit through NetworkModule.provideRootRetrofit from an OkHttpClient and a
 * MoshiConverterFactory, both drawn from providers on every get(). The client provider decides
 * which OkHttpClient backs this Retrofit.
 */
package app.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class RetrofitFactory implements dagger.internal.Factory<Retrofit> {
  private final NetworkModule module;

  private final dagger.internal.Provider<OkHttpClient> clientProvider;

  private final dagger.internal.Provider<MoshiConverterFactory> converterProvider;

  public RetrofitFactory(NetworkModule module, dagger.internal.Provider<OkHttpClient> clientProvider,
      dagger.internal.Provider<MoshiConverterFactory> converterProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.converterProvider = converterProvider;
  }

  public static RetrofitFactory create(NetworkModule module,
      dagger.internal.Provider<OkHttpClient> clientProvider, dagger.internal.Provider<MoshiConverterFactory> converterProvider) {
    return new RetrofitFactory(module, clientProvider, converterProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, OkHttpClient client,
      MoshiConverterFactory converter) {
    // checkNotNullFromProvides turns a null Retrofit from the module into a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideRootRetrofit(client, converter));
  }

  @Override
  public Retrofit get() {
    // The client is requested before the converter, since Java evaluates arguments left to right.
    return provideRetrofit(module, clientProvider.get(), converterProvider.get());
  }
}
