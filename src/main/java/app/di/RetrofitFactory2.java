/*
 * Supplies a Retrofit built by the NetworkModule's provideXmlRetrofit from an OkHttpClient and a
 * MoshiConverterFactory, both taken from providers when get() runs. provideRetrofit is the static
 * path for callers that already hold both, and a null result is rejected.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class RetrofitFactory2 implements Factory<Retrofit> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final Provider<MoshiConverterFactory> moshiFactoryProvider;

    public RetrofitFactory2(
            NetworkModule module,
            Provider<OkHttpClient> okHttpClientProvider,
            Provider<MoshiConverterFactory> moshiFactoryProvider
    ) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.moshiFactoryProvider = moshiFactoryProvider;
    }

    public static RetrofitFactory2 create(
            NetworkModule module,
            Provider<OkHttpClient> okHttpClientProvider,
            Provider<MoshiConverterFactory> moshiFactoryProvider
    ) {
        return new RetrofitFactory2(module, okHttpClientProvider, moshiFactoryProvider);
    }

    public static Retrofit provideRetrofit(NetworkModule module,
                                           OkHttpClient okHttpClient,
                                           MoshiConverterFactory moshi) {
        // The OkHttpClient goes first and the MoshiConverterFactory second. A null return throws a
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideXmlRetrofit(okHttpClient, moshi));
    }

    @Override
    public Retrofit get() {
        // The OkHttpClient provider is asked before the converter factory provider; if it throws,
        // the converter factory is never requested. No Retrofit is cached.
        return provideRetrofit(module, okHttpClientProvider.get(), moshiFactoryProvider.get());
    }
}
