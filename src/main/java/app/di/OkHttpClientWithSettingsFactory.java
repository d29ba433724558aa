/*
 * Builds a second OkHttpClient variant from nine dependencies through
 * NetworkModule.provideOkHttpClientWithGzip. get resolves each provider in declaration order,
 * passes the values by position and returns the client after a null check. Compared with
 * OkHttpClientFactory, it takes a GzipInterceptor and leaves out the EncodingInterceptor and
 * ParamUserAgentInterceptor. The constructor, create, get and the static method share one
 * parameter order and must be edited together.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import android.content.Context;

import app.session.AccessInterceptor;
import app.session.GzipInterceptor;
import okhttp3.logging.HttpLoggingInterceptor;
import app.session2.SessionPreferences;
import headers.AppVersionInterceptor;
import com.talnora.ene.data.repository.AliasFromRepository;
import com.talnora.ene.data.repository.SettingsRepository;
import app.executors.AppExecutors;

import okhttp3.OkHttpClient;

public final class OkHttpClientWithSettingsFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> interceptorProvider;

  /**
   * Supplies the GzipInterceptor, passed second as authInterceptor.
   */
  private final Provider<GzipInterceptor> authInterceptorProvider;

  /**
   * Supplies the AccessInterceptor, passed third as loggingInterceptor.
   */
  private final Provider<AccessInterceptor> loggingProvider;

  /**
   * Supplies the AppVersionInterceptor, passed fourth as cacheInterceptor.
   */
  private final Provider<AppVersionInterceptor> cacheProvider;

  /**
   * Supplies SessionPreferences. The static method keeps the name sslProvider for the resolved
   * value.
   */
  private final Provider<SessionPreferences> sslProvider;

  /**
   * Supplies AppExecutors, passed sixth as headerProvider.
   */
  private final Provider<AppExecutors> headerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AliasFromRepository> aliasRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * Only stores the providers. Nothing is resolved until get is called.
   */
  public OkHttpClientWithSettingsFactory(NetworkModule module,
      Provider<HttpLoggingInterceptor> interceptorProvider,
      Provider<GzipInterceptor> authInterceptorProvider,
      Provider<AccessInterceptor> loggingProvider,
      Provider<AppVersionInterceptor> cacheProvider,
      Provider<SessionPreferences> sslProvider, Provider<AppExecutors> headerProvider,
      Provider<Context> contextProvider, Provider<AliasFromRepository> aliasRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.loggingProvider = loggingProvider;
    this.cacheProvider = cacheProvider;
    this.sslProvider = sslProvider;
    this.headerProvider = headerProvider;
    this.contextProvider = contextProvider;
    this.aliasRepositoryProvider = aliasRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public OkHttpClient get() {
    // All nine providers are resolved on every call before the module runs, and an exception from
    // any of them stops the build. No client is cached here.
    return provideOkHttpClientWithSettings(module, interceptorProvider.get(), authInterceptorProvider.get(), loggingProvider.get(), cacheProvider.get(), sslProvider.get(), headerProvider.get(), contextProvider.get(), aliasRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static OkHttpClientWithSettingsFactory create(NetworkModule module,
      Provider<HttpLoggingInterceptor> interceptorProvider,
      Provider<GzipInterceptor> authInterceptorProvider,
      Provider<AccessInterceptor> loggingProvider,
      Provider<AppVersionInterceptor> cacheProvider,
      Provider<SessionPreferences> sslProvider, Provider<AppExecutors> headerProvider,
      Provider<Context> contextProvider, Provider<AliasFromRepository> aliasRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    // Argument order matches the constructor and must stay in step with it.
    return new OkHttpClientWithSettingsFactory(module, interceptorProvider, authInterceptorProvider, loggingProvider, cacheProvider, sslProvider, headerProvider, contextProvider, aliasRepositoryProvider, settingsRepositoryProvider);
  }

  public static OkHttpClient provideOkHttpClientWithSettings(NetworkModule instance,
      HttpLoggingInterceptor interceptor, GzipInterceptor authInterceptor,
      AccessInterceptor loggingInterceptor, AppVersionInterceptor cacheInterceptor,
      SessionPreferences sslProvider, AppExecutors headerProvider, Context contextProvider,
      AliasFromRepository aliasRepositoryProvider,
      SettingsRepository settingsRepositoryProvider) {
    // A null client from provideOkHttpClientWithGzip makes checkNotNullFromProvides throw a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClientWithGzip(interceptor, authInterceptor, loggingInterceptor, cacheInterceptor, sslProvider, headerProvider, contextProvider, aliasRepositoryProvider, settingsRepositoryProvider));
  }
}
