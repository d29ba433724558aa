package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.session.HttpLoggingInterceptor2;

/**
 * Supplies the HttpLoggingInterceptor2 from provideLoggingInterceptorBasic; only the module is
 * needed.
 */
public final class ConfigFactory implements Factory<HttpLoggingInterceptor2> {
  private final NetworkModule module;

  public ConfigFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor2 get() {
    return provideConfig(module);
  }

  public static ConfigFactory create(NetworkModule module) {
    return new ConfigFactory(module);
  }

  public static HttpLoggingInterceptor2 provideConfig(NetworkModule instance) {
    // A null interceptor throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLoggingInterceptorBasic());
  }
}
