/*
 * Supplies a Retrofit built by NetworkModule.provideDriveRetrofit from an OkHttpClient and a
 * MoshiConverterFactory, both resolved on every get. It mirrors OkHttpRetrofitFactory and
 * RetrofitWithClientFactory in inputs and output type and differs only in the module method it
 * calls. The OkHttpClient provider wired in decides which client variant backs this Retrofit.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class RetrofitWithMoshiFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<MoshiConverterFactory> converterFactoryProvider;

  public RetrofitWithMoshiFactory(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<MoshiConverterFactory> converterFactoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // The client is looked up before the converter factory. Both are resolved anew on each call,
    // and nothing is cached in this class.
    return provideRetrofitMoshi(module, clientProvider.get(), converterFactoryProvider.get());
  }

  public static RetrofitWithMoshiFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<MoshiConverterFactory> converterFactoryProvider) {
    return new RetrofitWithMoshiFactory(module, clientProvider, converterFactoryProvider);
  }

  public static Retrofit provideRetrofitMoshi(NetworkModule instance, OkHttpClient client,
      MoshiConverterFactory converterFactory) {
    // A null Retrofit from provideDriveRetrofit throws a NullPointerException through
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideDriveRetrofit(client, converterFactory));
  }
}
