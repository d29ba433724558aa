/*
 * Produces a Retrofit MoshiConverterFactory for Dagger. get resolves a Moshi instance and passes
 * it to NetworkModule.provideMoshiConverterFactory. The result is the type that the Retrofit
 * factories in this package accept as converterFactoryProvider.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import com.squareup.moshi.Moshi;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class MoshiConverterFactoryFactory implements Factory<MoshiConverterFactory> {
  private final NetworkModule module;

  private final Provider<Moshi> moshiProvider;

  public MoshiConverterFactoryFactory(NetworkModule module, Provider<Moshi> moshiProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public MoshiConverterFactory get() {
    // Moshi is fetched and the module method runs on every call, so a new converter factory can be
    // built per get unless the component caches this binding.
    return provideMoshiConverterFactory(module, moshiProvider.get());
  }

  public static MoshiConverterFactoryFactory create(NetworkModule module,
      Provider<Moshi> moshiProvider) {
    return new MoshiConverterFactoryFactory(module, moshiProvider);
  }

  public static MoshiConverterFactory provideMoshiConverterFactory(NetworkModule instance,
      Moshi moshi) {
    // A null converter factory is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMoshiConverterFactory(moshi));
  }
}
