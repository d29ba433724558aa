/*
 * Returns the ParamUserAgentInterceptor built by NetworkModule.provideParamUserAgentInterceptor.
 * It has no dependency besides the module, so get resolves nothing else.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import headers.ParamUserAgentInterceptor;

public final class ParamUserAgentInterceptorFactory implements Factory<ParamUserAgentInterceptor> {
  private final NetworkModule module;

  public ParamUserAgentInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public ParamUserAgentInterceptor get() {
    return provideParamUserAgentInterceptor(module);
  }

  public static ParamUserAgentInterceptorFactory create(NetworkModule module) {
    return new ParamUserAgentInterceptorFactory(module);
  }

  public static ParamUserAgentInterceptor provideParamUserAgentInterceptor(NetworkModule instance) {
    // A null interceptor is rejected with a NullPointerException instead of being handed to the
    // client factory that takes it.
    return Preconditions.checkNotNullFromProvides(instance.provideParamUserAgentInterceptor());
  }
}
