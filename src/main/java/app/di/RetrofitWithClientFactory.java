/*
 * Supplies a Retrofit built by NetworkModule.provideWebmailRetrofit from an OkHttpClient and a
 * MoshiConverterFactory, both resolved on every get. It shares inputs and output type with
 * OkHttpRetrofitFactory and RetrofitWithMoshiFactory. Only the module method differs, so the
 * OkHttpClient provider chosen by the component decides which client settings this Retrofit uses.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class RetrofitWithClientFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<MoshiConverterFactory> converterFactoryProvider;

  public RetrofitWithClientFactory(NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<MoshiConverterFactory> converterFactoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved first, then the converter factory. Neither value nor the Retrofit is
    // kept here between calls.
    return provideRetrofit(module, clientProvider.get(), converterFactoryProvider.get());
  }

  public static RetrofitWithClientFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<MoshiConverterFactory> converterFactoryProvider) {
    return new RetrofitWithClientFactory(module, clientProvider, converterFactoryProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, OkHttpClient client,
      MoshiConverterFactory converterFactory) {
    // A null Retrofit from provideWebmailRetrofit throws a NullPointerException through
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideWebmailRetrofit(client, converterFactory));
  }
}
