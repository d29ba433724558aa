/*
 * Produces a logging interceptor on demand with no provider lookups, so get has no other bindings
 * to resolve. The one stored NetworkModule serves every call.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Supplies the HttpLoggingInterceptor from provideLoggingInterceptorBasic; only the module is
 * needed.
 */
public final class ConfigFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public ConfigFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideConfig(module);
  }

  public static ConfigFactory create(NetworkModule module) {
    return new ConfigFactory(module);
  }

  public static HttpLoggingInterceptor provideConfig(NetworkModule instance) {
    // A null from provideLoggingInterceptorBasic surfaces here as a NullPointerException from
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideLoggingInterceptorBasic());
  }
}
