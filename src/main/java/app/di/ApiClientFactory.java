/*
 * Assembles an OkHttpClient from eleven values: four interceptors, a ParamUserAgentInterceptor,
 * session preferences, the Application and a Context, executors, and two repositories. It passes
 * all of them to NetworkModule.provideFullOkHttpClient. Of the OkHttpClient factories in this
 * package, it is the only one that takes the ParamUserAgentInterceptor, and the only one that
 * takes both Application and Context. The factory itself caches no client; each get() pulls every
 * value from its provider and calls the module again. The static provideApiClient does the same
 * for callers that already hold the eleven values.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import com.talnora.ene.data.repository.AliasFromRepository;
import com.talnora.ene.data.repository.SettingsRepository;

import app.executors.AppExecutors;
import headers.AppVersionInterceptor;
import headers.ParamUserAgentInterceptor;
import app.session.AccessInterceptor;
import app.session.EncodingInterceptor;
import okhttp3.logging.HttpLoggingInterceptor;
import app.session2.SessionPreferences;

import okhttp3.OkHttpClient;

public final class ApiClientFactory implements dagger.internal.Factory<OkHttpClient> {
  /**
   * NetworkModule receiver; the same module type also backs the other client, Retrofit and API
   * factories in this package.
   */
  private final NetworkModule module;

  /**
   * Supplies the HttpLoggingInterceptor, the first argument of provideFullOkHttpClient.
   */
  private final dagger.internal.Provider<HttpLoggingInterceptor> httpLoggingInterceptor2Provider;

  private final dagger.internal.Provider<AccessInterceptor> accessInterceptorProvider;

  private final dagger.internal.Provider<EncodingInterceptor> encodingInterceptorProvider;

  private final dagger.internal.Provider<AppVersionInterceptor> appVersionInterceptorProvider;

  private final dagger.internal.Provider<ParamUserAgentInterceptor> paramUserAgentInterceptorProvider;

  private final dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider;

  /**
   * Both Application and Context providers are kept; the module receives them as separate
   * arguments, the seventh and the ninth.
   */
  private final dagger.internal.Provider<Application> applicationProvider;

  private final dagger.internal.Provider<AppExecutors> appExecutorsProvider;

  private final dagger.internal.Provider<Context> contextProvider;

  private final dagger.internal.Provider<AliasFromRepository> aliasFromRepositoryProvider;

  /**
   * SettingsRepository provider, the last argument, so it is the last dependency requested by
   * get().
   */
  private final dagger.internal.Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * The constructor only stores the module and providers. No provider is called until get(), so
   * building the factory triggers no client or repository setup.
   */
  public ApiClientFactory(NetworkModule module,
      dagger.internal.Provider<HttpLoggingInterceptor> httpLoggingInterceptor2Provider,
      dagger.internal.Provider<AccessInterceptor> accessInterceptorProvider,
      dagger.internal.Provider<EncodingInterceptor> encodingInterceptorProvider,
      dagger.internal.Provider<AppVersionInterceptor> appVersionInterceptorProvider,
      dagger.internal.Provider<ParamUserAgentInterceptor> paramUserAgentInterceptorProvider,
      dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider,
      dagger.internal.Provider<Application> applicationProvider, dagger.internal.Provider<AppExecutors> appExecutorsProvider,
      dagger.internal.Provider<Context> contextProvider,
      dagger.internal.Provider<AliasFromRepository> aliasFromRepositoryProvider,
      dagger.internal.Provider<SettingsRepository> settingsRepositoryProvider) {
    this.module = module;
    this.httpLoggingInterceptor2Provider = httpLoggingInterceptor2Provider;
    this.accessInterceptorProvider = accessInterceptorProvider;
    this.encodingInterceptorProvider = encodingInterceptorProvider;
    this.appVersionInterceptorProvider = appVersionInterceptorProvider;
    this.paramUserAgentInterceptorProvider = paramUserAgentInterceptorProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
    this.applicationProvider = applicationProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.contextProvider = contextProvider;
    this.aliasFromRepositoryProvider = aliasFromRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  /**
   * Returns a new factory on every call; unlike ServiceHolderFactory, there is no shared instance.
   */
  public static ApiClientFactory create(NetworkModule module,
      dagger.internal.Provider<HttpLoggingInterceptor> httpLoggingInterceptor2Provider,
      dagger.internal.Provider<AccessInterceptor> accessInterceptorProvider,
      dagger.internal.Provider<EncodingInterceptor> encodingInterceptorProvider,
      dagger.internal.Provider<AppVersionInterceptor> appVersionInterceptorProvider,
      dagger.internal.Provider<ParamUserAgentInterceptor> paramUserAgentInterceptorProvider,
      dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider,
      dagger.internal.Provider<Application> applicationProvider, dagger.internal.Provider<AppExecutors> appExecutorsProvider,
      dagger.internal.Provider<Context> contextProvider,
      dagger.internal.Provider<AliasFromRepository> aliasFromRepositoryProvider,
      dagger.internal.Provider<SettingsRepository> settingsRepositoryProvider) {
    return new ApiClientFactory(module, httpLoggingInterceptor2Provider, accessInterceptorProvider, encodingInterceptorProvider, appVersionInterceptorProvider, paramUserAgentInterceptorProvider, sessionPreferencesProvider, applicationProvider, appExecutorsProvider, contextProvider, aliasFromRepositoryProvider, settingsRepositoryProvider);
  }

  public static OkHttpClient provideApiClient(NetworkModule instance,
      HttpLoggingInterceptor httpLoggingInterceptor2, AccessInterceptor accessInterceptor,
      EncodingInterceptor encodingInterceptor, AppVersionInterceptor appVersionInterceptor,
      ParamUserAgentInterceptor paramUserAgentInterceptor,
      SessionPreferences sessionPreferences, Application application, AppExecutors appExecutors,
      Context context, AliasFromRepository aliasFromRepository,
      SettingsRepository settingsRepository) {
    // checkNotNullFromProvides rethrows a null from provideFullOkHttpClient as a
    // NullPointerException, so callers can rely on a non-null client.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideFullOkHttpClient(httpLoggingInterceptor2, accessInterceptor, encodingInterceptor, appVersionInterceptor, paramUserAgentInterceptor, sessionPreferences, application, appExecutors, context, aliasFromRepository, settingsRepository));
  }

  @Override
  public OkHttpClient get() {
    // Arguments are evaluated left to right, so the eleven providers are asked in parameter order,
    // from the logging interceptor to SettingsRepository. If any provider throws, the later ones
    // and the module call are skipped.
    return provideApiClient(module, httpLoggingInterceptor2Provider.get(), accessInterceptorProvider.get(), encodingInterceptorProvider.get(), appVersionInterceptorProvider.get(), paramUserAgentInterceptorProvider.get(), sessionPreferencesProvider.get(), applicationProvider.get(), appExecutorsProvider.get(), contextProvider.get(), aliasFromRepositoryProvider.get(), settingsRepositoryProvider.get());
  }
}
