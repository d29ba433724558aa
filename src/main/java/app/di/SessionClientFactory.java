package app.di;

import android.app.Application;

import headers.AppVersionInterceptor;
import app.session.AccessInterceptor;
import app.session.EncodingInterceptor;
import app.session.HttpLoggingInterceptor2;

import okhttp3.OkHttpClient;

/**
 * Uses provideOkHttpClientForApplication; unlike CacheClientFactory it takes the Application in
 * place of SessionPreferences.
 */
public final class SessionClientFactory implements X9.e_2<OkHttpClient> {
  private final NetworkModule module;

  private final X9.i_2<HttpLoggingInterceptor2> httpLoggingInterceptor2Provider;

  private final X9.i_2<AccessInterceptor> accessInterceptorProvider;

  private final X9.i_2<EncodingInterceptor> encodingInterceptorProvider;

  private final X9.i_2<AppVersionInterceptor> appVersionInterceptorProvider;

  private final X9.i_2<Application> applicationProvider;

  public SessionClientFactory(NetworkModule module,
      X9.i_2<HttpLoggingInterceptor2> httpLoggingInterceptor2Provider,
      X9.i_2<AccessInterceptor> accessInterceptorProvider,
      X9.i_2<EncodingInterceptor> encodingInterceptorProvider,
      X9.i_2<AppVersionInterceptor> appVersionInterceptorProvider,
      X9.i_2<Application> applicationProvider) {
    this.module = module;
    this.httpLoggingInterceptor2Provider = httpLoggingInterceptor2Provider;
    this.accessInterceptorProvider = accessInterceptorProvider;
    this.encodingInterceptorProvider = encodingInterceptorProvider;
    this.appVersionInterceptorProvider = appVersionInterceptorProvider;
    this.applicationProvider = applicationProvider;
  }

  public static SessionClientFactory create(NetworkModule module,
      X9.i_2<HttpLoggingInterceptor2> httpLoggingInterceptor2Provider,
      X9.i_2<AccessInterceptor> accessInterceptorProvider,
      X9.i_2<EncodingInterceptor> encodingInterceptorProvider,
      X9.i_2<AppVersionInterceptor> appVersionInterceptorProvider,
      X9.i_2<Application> applicationProvider) {
    return new SessionClientFactory(module, httpLoggingInterceptor2Provider, accessInterceptorProvider, encodingInterceptorProvider, appVersionInterceptorProvider, applicationProvider);
  }

  /**
   * Static form for callers already holding the interceptors and Application; the module result
   * passes through X9.h_2.e.
   */
  public static OkHttpClient provideSessionClient(NetworkModule instance,
      HttpLoggingInterceptor2 httpLoggingInterceptor2, AccessInterceptor accessInterceptor,
      EncodingInterceptor encodingInterceptor, AppVersionInterceptor appVersionInterceptor,
      Application application) {
    return X9.h_2.e(instance.provideOkHttpClientForApplication(httpLoggingInterceptor2, accessInterceptor, encodingInterceptor, appVersionInterceptor, application));
  }

  @Override
  public OkHttpClient get() {
    // Providers are read once per get(), in argument order, so a failing interceptor provider
    // aborts before the Application is requested.
    return provideSessionClient(module, httpLoggingInterceptor2Provider.get(), accessInterceptorProvider.get(), encodingInterceptorProvider.get(), appVersionInterceptorProvider.get(), applicationProvider.get());
  }
}
