/*
 * Supplies a Retrofit built by NetworkModule.provideXmlRetrofit from an OkHttpClient and a
 * MoshiConverterFactory, each resolved from a provider on every get. RetrofitWithClientFactory and
 * RetrofitWithMoshiFactory take the same inputs and return the same type. The three differ only in
 * which module method they call, so the component's wiring decides which Retrofit a given API
 * factory receives.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class OkHttpRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<MoshiConverterFactory> converterFactoryProvider;

  public OkHttpRetrofitFactory(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<MoshiConverterFactory> converterFactoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved before the converter factory. Both lookups happen on every call, so
    // any caching is up to the component.
    return provideRetrofitOkHttp(module, clientProvider.get(), converterFactoryProvider.get());
  }

  public static OkHttpRetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<MoshiConverterFactory> converterFactoryProvider) {
    return new OkHttpRetrofitFactory(module, clientProvider, converterFactoryProvider);
  }

  public static Retrofit provideRetrofitOkHttp(NetworkModule instance, OkHttpClient client,
      MoshiConverterFactory converterFactory) {
    // A null Retrofit from provideXmlRetrofit throws a NullPointerException through
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideXmlRetrofit(client, converterFactory));
  }
}
