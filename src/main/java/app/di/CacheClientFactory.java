package app.di;

import headers.AppVersionInterceptor;
import app.session.AccessInterceptor;
import app.session.EncodingInterceptor;
import app.session.HttpLoggingInterceptor2;
import app.session2.SessionPreferences;

import okhttp3.OkHttpClient;

/**
 * Builds a client through provideBasicOkHttpClient from four interceptors and SessionPreferences;
 * no executors, Context, Application or repositories are involved.
 */
public final class CacheClientFactory implements X9.e_2<OkHttpClient> {
  private final NetworkModule module;

  private final X9.i_2<HttpLoggingInterceptor2> httpLoggingInterceptor2Provider;

  private final X9.i_2<AccessInterceptor> accessInterceptorProvider;

  private final X9.i_2<EncodingInterceptor> encodingInterceptorProvider;

  private final X9.i_2<AppVersionInterceptor> appVersionInterceptorProvider;

  private final X9.i_2<SessionPreferences> sessionPreferencesProvider;

  public CacheClientFactory(NetworkModule module,
      X9.i_2<HttpLoggingInterceptor2> httpLoggingInterceptor2Provider,
      X9.i_2<AccessInterceptor> accessInterceptorProvider,
      X9.i_2<EncodingInterceptor> encodingInterceptorProvider,
      X9.i_2<AppVersionInterceptor> appVersionInterceptorProvider,
      X9.i_2<SessionPreferences> sessionPreferencesProvider) {
    this.module = module;
    this.httpLoggingInterceptor2Provider = httpLoggingInterceptor2Provider;
    this.accessInterceptorProvider = accessInterceptorProvider;
    this.encodingInterceptorProvider = encodingInterceptorProvider;
    this.appVersionInterceptorProvider = appVersionInterceptorProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
  }

  public static CacheClientFactory create(NetworkModule module,
      X9.i_2<HttpLoggingInterceptor2> httpLoggingInterceptor2Provider,
      X9.i_2<AccessInterceptor> accessInterceptorProvider,
      X9.i_2<EncodingInterceptor> encodingInterceptorProvider,
      X9.i_2<AppVersionInterceptor> appVersionInterceptorProvider,
      X9.i_2<SessionPreferences> sessionPreferencesProvider) {
    return new CacheClientFactory(module, httpLoggingInterceptor2Provider, accessInterceptorProvider, encodingInterceptorProvider, appVersionInterceptorProvider, sessionPreferencesProvider);
  }

  /**
   * Every parameter has a distinct type, so reordering the arguments fails to compile instead of
   * silently mis-wiring.
   */
  public static OkHttpClient provideCacheClient(NetworkModule instance,
      HttpLoggingInterceptor2 httpLoggingInterceptor2, AccessInterceptor accessInterceptor,
      EncodingInterceptor encodingInterceptor, AppVersionInterceptor appVersionInterceptor,
      SessionPreferences sessionPreferences) {
    return X9.h_2.e(instance.provideBasicOkHttpClient(httpLoggingInterceptor2, accessInterceptor, encodingInterceptor, appVersionInterceptor, sessionPreferences));
  }

  @Override
  public OkHttpClient get() {
    // Each get() requests all five dependencies once, left to right, so none are held by this
    // factory between calls.
    return provideCacheClient(module, httpLoggingInterceptor2Provider.get(), accessInterceptorProvider.get(), encodingInterceptorProvider.get(), appVersionInterceptorProvider.get(), sessionPreferencesProvider.get());
  }
}
