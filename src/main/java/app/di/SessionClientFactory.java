/*
 * Builds an OkHttpClient through NetworkModule.provideOkHttpClientForApplication from four
 * interceptors and the Application. Unlike the cache, sync and full client factories in this
 * package, it passes no SessionPreferences to the module. get() resolves all five providers on
 * every call and caches nothing; create and the constructor only store references.
 */
package app.di;

import android.app.Application;

import headers.AppVersionInterceptor;
import app.session.AccessInterceptor;
import app.session.EncodingInterceptor;
import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.OkHttpClient;

public final class SessionClientFactory implements dagger.internal.Factory<OkHttpClient> {
  /**
   * NetworkModule receiver; the interceptor providers feed its method in the order declared below.
   */
  private final NetworkModule module;

  private final dagger.internal.Provider<HttpLoggingInterceptor> httpLoggingInterceptor2Provider;

  private final dagger.internal.Provider<AccessInterceptor> accessInterceptorProvider;

  private final dagger.internal.Provider<EncodingInterceptor> encodingInterceptorProvider;

  private final dagger.internal.Provider<AppVersionInterceptor> appVersionInterceptorProvider;

  /**
   * Application provider, the only non-interceptor input and the last one requested in get().
   */
  private final dagger.internal.Provider<Application> applicationProvider;

  /**
   * Stores the module and providers without calling any, so no interceptor is obtained until
   * get().
   */
  public SessionClientFactory(NetworkModule module,
      dagger.internal.Provider<HttpLoggingInterceptor> httpLoggingInterceptor2Provider,
      dagger.internal.Provider<AccessInterceptor> accessInterceptorProvider,
      dagger.internal.Provider<EncodingInterceptor> encodingInterceptorProvider,
      dagger.internal.Provider<AppVersionInterceptor> appVersionInterceptorProvider,
      dagger.internal.Provider<Application> applicationProvider) {
    this.module = module;
    this.httpLoggingInterceptor2Provider = httpLoggingInterceptor2Provider;
    this.accessInterceptorProvider = accessInterceptorProvider;
    this.encodingInterceptorProvider = encodingInterceptorProvider;
    this.appVersionInterceptorProvider = appVersionInterceptorProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Returns a new factory on each call; nothing is shared between factories made this way.
   */
  public static SessionClientFactory create(NetworkModule module,
      dagger.internal.Provider<HttpLoggingInterceptor> httpLoggingInterceptor2Provider,
      dagger.internal.Provider<AccessInterceptor> accessInterceptorProvider,
      dagger.internal.Provider<EncodingInterceptor> encodingInterceptorProvider,
      dagger.internal.Provider<AppVersionInterceptor> appVersionInterceptorProvider,
      dagger.internal.Provider<Application> applicationProvider) {
    return new SessionClientFactory(module, httpLoggingInterceptor2Provider, accessInterceptorProvider, encodingInterceptorProvider, appVersionInterceptorProvider, applicationProvider);
  }

  /**
   * Static form for callers already holding the interceptors and Application; the module result
   * passes through Preconditions.checkNotNullFromProvides.
   */
  public static OkHttpClient provideSessionClient(NetworkModule instance,
      HttpLoggingInterceptor httpLoggingInterceptor2, AccessInterceptor accessInterceptor,
      EncodingInterceptor encodingInterceptor, AppVersionInterceptor appVersionInterceptor,
      Application application) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideOkHttpClientForApplication(httpLoggingInterceptor2, accessInterceptor, encodingInterceptor, appVersionInterceptor, application));
  }

  @Override
  public OkHttpClient get() {
    // Arguments evaluate left to right, so the logging interceptor is requested first and the
    // Application last. A throwing provider stops the rest and the module call.
    return provideSessionClient(module, httpLoggingInterceptor2Provider.get(), accessInterceptorProvider.get(), encodingInterceptorProvider.get(), appVersionInterceptorProvider.get(), applicationProvider.get());
  }
}
