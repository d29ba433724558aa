/*
 * Returns an HttpLoggingInterceptor built by NetworkModule.provideLoggingInterceptorBody.
 * ConfigFactory yields the same type but calls provideLoggingInterceptorBasic, so which of the two
 * a consumer receives depends on how the component wires them.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ConfigProviderFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public ConfigProviderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideConfigProvider(module);
  }

  public static ConfigProviderFactory create(NetworkModule module) {
    return new ConfigProviderFactory(module);
  }

  public static HttpLoggingInterceptor provideConfigProvider(NetworkModule instance) {
    // A null interceptor is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLoggingInterceptorBody());
  }
}
