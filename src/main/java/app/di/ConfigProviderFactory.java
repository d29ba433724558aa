package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.session.HttpLoggingInterceptor2;

/**
 * Same result type as ConfigFactory; only the module method, provideLoggingInterceptorBody,
 * differs.
 */
public final class ConfigProviderFactory implements Factory<HttpLoggingInterceptor2> {
  private final NetworkModule module;

  public ConfigProviderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor2 get() {
    return provideConfigProvider(module);
  }

  public static ConfigProviderFactory create(NetworkModule module) {
    return new ConfigProviderFactory(module);
  }

  public static HttpLoggingInterceptor2 provideConfigProvider(NetworkModule instance) {
    // A null interceptor throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLoggingInterceptorBody());
  }
}
