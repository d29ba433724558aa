package app.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Builds the Retrofit through provideRootRetrofit; the client and converter are fetched from their
 * providers on every get().
 */
public final class RetrofitFactory implements X9.e_2<Retrofit> {
  private final NetworkModule module;

  private final X9.i_2<OkHttpClient> clientProvider;

  private final X9.i_2<MoshiConverterFactory> converterProvider;

  public RetrofitFactory(NetworkModule module, X9.i_2<OkHttpClient> clientProvider,
      X9.i_2<MoshiConverterFactory> converterProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.converterProvider = converterProvider;
  }

  public static RetrofitFactory create(NetworkModule module,
      X9.i_2<OkHttpClient> clientProvider, X9.i_2<MoshiConverterFactory> converterProvider) {
    return new RetrofitFactory(module, clientProvider, converterProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, OkHttpClient client,
      MoshiConverterFactory converter) {
    return X9.h_2.e(instance.provideRootRetrofit(client, converter));
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the client is requested before the converter,
    // matching provideRetrofit's order.
    return provideRetrofit(module, clientProvider.get(), converterProvider.get());
  }
}
