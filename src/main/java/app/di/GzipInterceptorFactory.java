/*
 * Returns the GzipInterceptor made by NetworkModule.provideGzipInterceptor. It takes no other
 * dependencies, so get resolves nothing else.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.session.GzipInterceptor;

public final class GzipInterceptorFactory implements Factory<GzipInterceptor> {
  private final NetworkModule module;

  public GzipInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public GzipInterceptor get() {
    return provideGzipInterceptor(module);
  }

  public static GzipInterceptorFactory create(NetworkModule module) {
    return new GzipInterceptorFactory(module);
  }

  public static GzipInterceptor provideGzipInterceptor(NetworkModule instance) {
    // A null interceptor makes checkNotNullFromProvides throw a NullPointerException instead of
    // returning null to the component.
    return Preconditions.checkNotNullFromProvides(instance.provideGzipInterceptor());
  }
}
