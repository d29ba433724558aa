/*
 * Assembles an OkHttpClient from ten dependencies. get resolves each provider in a fixed order,
 * passes the values by position to NetworkModule.provideOkHttpClientWithParamAgent, then returns
 * the client after a null check. The constructor, create, get and the static method all share one
 * parameter order, so they must be changed together. Compared with
 * OkHttpClientWithSettingsFactory, this set includes a ParamUserAgentInterceptor and an
 * EncodingInterceptor but no GzipInterceptor.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import android.content.Context;

import app.session.AccessInterceptor;
import app.session.EncodingInterceptor;
import okhttp3.logging.HttpLoggingInterceptor;
import app.session2.SessionPreferences;
import headers.AppVersionInterceptor;
import headers.ParamUserAgentInterceptor;
import com.talnora.ene.data.repository.AliasFromRepository;
import com.talnora.ene.data.repository.SettingsRepository;
import app.executors.AppExecutors;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> interceptorProvider;

  private final Provider<AccessInterceptor> authInterceptorProvider;

  /**
   * Supplies the EncodingInterceptor, which reaches the module method as its third argument,
   * loggingInterceptor.
   */
  private final Provider<EncodingInterceptor> loggingProvider;

  /**
   * Supplies the AppVersionInterceptor, passed fourth as cacheInterceptor.
   */
  private final Provider<AppVersionInterceptor> cacheProvider;

  /**
   * Supplies the ParamUserAgentInterceptor, passed fifth as sslInterceptor.
   */
  private final Provider<ParamUserAgentInterceptor> sslProvider;

  /**
   * Supplies SessionPreferences, passed sixth as tokenInterceptor.
   */
  private final Provider<SessionPreferences> tokenProvider;

  /**
   * Supplies AppExecutors, passed seventh as headerInterceptor.
   */
  private final Provider<AppExecutors> headerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AliasFromRepository> aliasRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * Only stores the providers. No dependency is resolved until get, so building this factory
   * cannot fail on a missing value.
   */
  public OkHttpClientFactory(NetworkModule module,
      Provider<HttpLoggingInterceptor> interceptorProvider,
      Provider<AccessInterceptor> authInterceptorProvider,
      Provider<EncodingInterceptor> loggingProvider,
      Provider<AppVersionInterceptor> cacheProvider,
      Provider<ParamUserAgentInterceptor> sslProvider,
      Provider<SessionPreferences> tokenProvider, Provider<AppExecutors> headerProvider,
      Provider<Context> contextProvider, Provider<AliasFromRepository> aliasRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.loggingProvider = loggingProvider;
    this.cacheProvider = cacheProvider;
    this.sslProvider = sslProvider;
    this.tokenProvider = tokenProvider;
    this.headerProvider = headerProvider;
    this.contextProvider = contextProvider;
    this.aliasRepositoryProvider = aliasRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public OkHttpClient get() {
    // All ten providers are resolved left to right before the module method runs. If any provider
    // throws, no client is built. A new client is built on each call unless the component scopes
    // this binding.
    return provideOkHttpClient(module, interceptorProvider.get(), authInterceptorProvider.get(), loggingProvider.get(), cacheProvider.get(), sslProvider.get(), tokenProvider.get(), headerProvider.get(), contextProvider.get(), aliasRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static OkHttpClientFactory create(NetworkModule module,
      Provider<HttpLoggingInterceptor> interceptorProvider,
      Provider<AccessInterceptor> authInterceptorProvider,
      Provider<EncodingInterceptor> loggingProvider,
      Provider<AppVersionInterceptor> cacheProvider,
      Provider<ParamUserAgentInterceptor> sslProvider,
      Provider<SessionPreferences> tokenProvider, Provider<AppExecutors> headerProvider,
      Provider<Context> contextProvider, Provider<AliasFromRepository> aliasRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    // Same argument order as the constructor. Keep the two in step when adding or removing a
    // dependency.
    return new OkHttpClientFactory(module, interceptorProvider, authInterceptorProvider, loggingProvider, cacheProvider, sslProvider, tokenProvider, headerProvider, contextProvider, aliasRepositoryProvider, settingsRepositoryProvider);
  }

  /**
   * Static entry point for values already resolved. It does no work beyond the module call and the
   * null check.
   */
  public static OkHttpClient provideOkHttpClient(NetworkModule instance,
      HttpLoggingInterceptor interceptor, AccessInterceptor authInterceptor,
      EncodingInterceptor loggingInterceptor, AppVersionInterceptor cacheInterceptor,
      ParamUserAgentInterceptor sslInterceptor, SessionPreferences tokenInterceptor,
      AppExecutors headerInterceptor, Context contextProvider,
      AliasFromRepository aliasRepositoryProvider,
      SettingsRepository settingsRepositoryProvider) {
    // Values are forwarded exactly as get resolved them. A null client from the module method is
    // rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClientWithParamAgent(interceptor, authInterceptor, loggingInterceptor, cacheInterceptor, sslInterceptor, tokenInterceptor, headerInterceptor, contextProvider, aliasRepositoryProvider, settingsRepositoryProvider));
  }
}
