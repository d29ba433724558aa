package app.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Has the same Retrofit type as RetrofitFactory; only the module method, provideMailRetrofit,
 * separates the two, so consumers must be wired deliberately.
 */
public final class SecondaryRetrofitFactory implements X9.e_2<Retrofit> {
  private final NetworkModule module;

  private final X9.i_2<OkHttpClient> clientProvider;

  private final X9.i_2<MoshiConverterFactory> converterProvider;

  public SecondaryRetrofitFactory(NetworkModule module, X9.i_2<OkHttpClient> clientProvider,
      X9.i_2<MoshiConverterFactory> converterProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.converterProvider = converterProvider;
  }

  public static SecondaryRetrofitFactory create(NetworkModule module,
      X9.i_2<OkHttpClient> clientProvider, X9.i_2<MoshiConverterFactory> converterProvider) {
    return new SecondaryRetrofitFactory(module, clientProvider, converterProvider);
  }

  public static Retrofit provideSecondaryRetrofit(NetworkModule instance, OkHttpClient client,
      MoshiConverterFactory converter) {
    return X9.h_2.e(instance.provideMailRetrofit(client, converter));
  }

  @Override
  public Retrofit get() {
    // The client is requested before the converter on each call.
    return provideSecondaryRetrofit(module, clientProvider.get(), converterProvider.get());
  }
}
