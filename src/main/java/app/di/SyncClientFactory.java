/*
 * Builds an OkHttpClient through NetworkModule.provideOkHttpClientWithSettings from nine values:
 * four interceptors, SessionPreferences, AppExecutors, a Context and two repositories. These are
 * the full client's inputs minus the ParamUserAgentInterceptor and the Application. get() fetches
 * every value from its provider each time and passes them in one call. The factory holds no
 * client, so repeated get() calls reach the module again. The static provideSyncClient serves
 * callers that already hold the nine values.
 */
package app.di;

import android.content.Context;

import com.talnora.ene.data.repository.AliasFromRepository;
import com.talnora.ene.data.repository.SettingsRepository;

import app.executors.AppExecutors;
import headers.AppVersionInterceptor;
import app.session.AccessInterceptor;
import app.session.EncodingInterceptor;
import okhttp3.logging.HttpLoggingInterceptor;
import app.session2.SessionPreferences;

import okhttp3.OkHttpClient;

public final class SyncClientFactory implements dagger.internal.Factory<OkHttpClient> {
  /**
   * Receiver whose provideOkHttpClientWithSettings method builds the client.
   */
  private final NetworkModule module;

  private final dagger.internal.Provider<HttpLoggingInterceptor> httpLoggingInterceptor2Provider;

  private final dagger.internal.Provider<AccessInterceptor> accessInterceptorProvider;

  private final dagger.internal.Provider<EncodingInterceptor> encodingInterceptorProvider;

  private final dagger.internal.Provider<AppVersionInterceptor> appVersionInterceptorProvider;

  /**
   * SessionPreferences is the first non-interceptor input; the four interceptors come first in
   * every OkHttpClient factory here.
   */
  private final dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider;

  /**
   * AppExecutors provider, passed sixth, right after SessionPreferences.
   */
  private final dagger.internal.Provider<AppExecutors> appExecutorsProvider;

  /**
   * Context provider; this factory takes a Context but no Application, unlike the full client
   * factory.
   */
  private final dagger.internal.Provider<Context> contextProvider;

  /**
   * Repository providers are resolved on every get(), so building this client first obtains an
   * AliasFromRepository and a SettingsRepository.
   */
  private final dagger.internal.Provider<AliasFromRepository> aliasFromRepositoryProvider;

  private final dagger.internal.Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * The constructor stores the ten references and calls none of them.
   */
  public SyncClientFactory(NetworkModule module,
      dagger.internal.Provider<HttpLoggingInterceptor> httpLoggingInterceptor2Provider,
      dagger.internal.Provider<AccessInterceptor> accessInterceptorProvider,
      dagger.internal.Provider<EncodingInterceptor> encodingInterceptorProvider,
      dagger.internal.Provider<AppVersionInterceptor> appVersionInterceptorProvider,
      dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider,
      dagger.internal.Provider<AppExecutors> appExecutorsProvider, dagger.internal.Provider<Context> contextProvider,
      dagger.internal.Provider<AliasFromRepository> aliasFromRepositoryProvider,
      dagger.internal.Provider<SettingsRepository> settingsRepositoryProvider) {
    this.module = module;
    this.httpLoggingInterceptor2Provider = httpLoggingInterceptor2Provider;
    this.accessInterceptorProvider = accessInterceptorProvider;
    this.encodingInterceptorProvider = encodingInterceptorProvider;
    this.appVersionInterceptorProvider = appVersionInterceptorProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.contextProvider = contextProvider;
    this.aliasFromRepositoryProvider = aliasFromRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  /**
   * Returns a new factory on each call, with parameters in the same order as the constructor.
   */
  public static SyncClientFactory create(NetworkModule module,
      dagger.internal.Provider<HttpLoggingInterceptor> httpLoggingInterceptor2Provider,
      dagger.internal.Provider<AccessInterceptor> accessInterceptorProvider,
      dagger.internal.Provider<EncodingInterceptor> encodingInterceptorProvider,
      dagger.internal.Provider<AppVersionInterceptor> appVersionInterceptorProvider,
      dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider,
      dagger.internal.Provider<AppExecutors> appExecutorsProvider, dagger.internal.Provider<Context> contextProvider,
      dagger.internal.Provider<AliasFromRepository> aliasFromRepositoryProvider,
      dagger.internal.Provider<SettingsRepository> settingsRepositoryProvider) {
    return new SyncClientFactory(module, httpLoggingInterceptor2Provider, accessInterceptorProvider, encodingInterceptorProvider, appVersionInterceptorProvider, sessionPreferencesProvider, appExecutorsProvider, contextProvider, aliasFromRepositoryProvider, settingsRepositoryProvider);
  }

  public static OkHttpClient provideSyncClient(NetworkModule instance,
      HttpLoggingInterceptor httpLoggingInterceptor2, AccessInterceptor accessInterceptor,
      EncodingInterceptor encodingInterceptor, AppVersionInterceptor appVersionInterceptor,
      SessionPreferences sessionPreferences, AppExecutors appExecutors, Context context,
      AliasFromRepository aliasFromRepository, SettingsRepository settingsRepository) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // get() never yields a null client.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideOkHttpClientWithSettings(httpLoggingInterceptor2, accessInterceptor, encodingInterceptor, appVersionInterceptor, sessionPreferences, appExecutors, context, aliasFromRepository, settingsRepository));
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates the nine provider calls left to right, ending with SettingsRepository. If one
    // throws, the later providers and the module are skipped.
    return provideSyncClient(module, httpLoggingInterceptor2Provider.get(), accessInterceptorProvider.get(), encodingInterceptorProvider.get(), appVersionInterceptorProvider.get(), sessionPreferencesProvider.get(), appExecutorsProvider.get(), contextProvider.get(), aliasFromRepositoryProvider.get(), settingsRepositoryProvider.get());
  }
}
