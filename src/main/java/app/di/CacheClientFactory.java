/*
 * Builds an OkHttpClient via NetworkModule.provideBasicOkHttpClient from SessionPreferences plus
 * the logging, access, encoding and app-version interceptors. Unlike the other OkHttpClient
 * factories here, it takes no executors, Context, Application or repositories. get() asks all five
 * providers on every call and stores no client. The static provideCacheClient performs the same
 * step for callers that already hold the values.
 */
package app.di;

import headers.AppVersionInterceptor;
import app.session.AccessInterceptor;
import app.session.EncodingInterceptor;
import okhttp3.logging.HttpLoggingInterceptor;
import app.session2.SessionPreferences;

import okhttp3.OkHttpClient;

public final class CacheClientFactory implements dagger.internal.Factory<OkHttpClient> {
  /**
   * Receiver for provideBasicOkHttpClient; the same NetworkModule type also backs the session,
   * sync and full client factories.
   */
  private final NetworkModule module;

  private final dagger.internal.Provider<HttpLoggingInterceptor> httpLoggingInterceptor2Provider;

  private final dagger.internal.Provider<AccessInterceptor> accessInterceptorProvider;

  private final dagger.internal.Provider<EncodingInterceptor> encodingInterceptorProvider;

  private final dagger.internal.Provider<AppVersionInterceptor> appVersionInterceptorProvider;

  /**
   * SessionPreferences is the only non-interceptor input and is passed last.
   */
  private final dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider;

  /**
   * Stores references only; no interceptor is obtained until get().
   */
  public CacheClientFactory(NetworkModule module,
      dagger.internal.Provider<HttpLoggingInterceptor> httpLoggingInterceptor2Provider,
      dagger.internal.Provider<AccessInterceptor> accessInterceptorProvider,
      dagger.internal.Provider<EncodingInterceptor> encodingInterceptorProvider,
      dagger.internal.Provider<AppVersionInterceptor> appVersionInterceptorProvider,
      dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider) {
    this.module = module;
    this.httpLoggingInterceptor2Provider = httpLoggingInterceptor2Provider;
    this.accessInterceptorProvider = accessInterceptorProvider;
    this.encodingInterceptorProvider = encodingInterceptorProvider;
    this.appVersionInterceptorProvider = appVersionInterceptorProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
  }

  public static CacheClientFactory create(NetworkModule module,
      dagger.internal.Provider<HttpLoggingInterceptor> httpLoggingInterceptor2Provider,
      dagger.internal.Provider<AccessInterceptor> accessInterceptorProvider,
      dagger.internal.Provider<EncodingInterceptor> encodingInterceptorProvider,
      dagger.internal.Provider<AppVersionInterceptor> appVersionInterceptorProvider,
      dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider) {
    return new CacheClientFactory(module, httpLoggingInterceptor2Provider, accessInterceptorProvider, encodingInterceptorProvider, appVersionInterceptorProvider, sessionPreferencesProvider);
  }

  public static OkHttpClient provideCacheClient(NetworkModule instance,
      HttpLoggingInterceptor httpLoggingInterceptor2, AccessInterceptor accessInterceptor,
      EncodingInterceptor encodingInterceptor, AppVersionInterceptor appVersionInterceptor,
      SessionPreferences sessionPreferences) {
    // checkNotNullFromProvides throws a NullPointerException if provideBasicOkHttpClient returns
    // null, so get() never hands out null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideBasicOkHttpClient(httpLoggingInterceptor2, accessInterceptor, encodingInterceptor, appVersionInterceptor, sessionPreferences));
  }

  @Override
  public OkHttpClient get() {
    // Providers are evaluated left to right, logging interceptor first and SessionPreferences
    // last. If one throws, the module is not called.
    return provideCacheClient(module, httpLoggingInterceptor2Provider.get(), accessInterceptorProvider.get(), encodingInterceptorProvider.get(), appVersionInterceptorProvider.get(), sessionPreferencesProvider.get());
  }
}
