/*
 * Supplies an AppVersionInterceptor from NetworkModule.provideUserAgentInterceptor, with no other
 * inputs; each get() calls the module again.
 */
package app.di;

import headers.AppVersionInterceptor;

public final class HttpLoggerFactory implements dagger.internal.Factory<AppVersionInterceptor> {
  private final NetworkModule module;

  public HttpLoggerFactory(NetworkModule module) {
    this.module = module;
  }

  public static HttpLoggerFactory create(NetworkModule module) {
    return new HttpLoggerFactory(module);
  }

  public static AppVersionInterceptor provideHttpLogger(NetworkModule instance) {
    // A null return from the module becomes a NullPointerException rather than a null interceptor.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideUserAgentInterceptor());
  }

  @Override
  public AppVersionInterceptor get() {
    return provideHttpLogger(module);
  }
}
