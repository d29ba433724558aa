package app.di;

import android.content.Context;

import com.talnora.ene.data.repository.AliasFromRepository;
import com.talnora.ene.data.repository.SettingsRepository;

import executor.AppExecutors;
import headers.AppVersionInterceptor;
import app.session.AccessInterceptor;
import app.session.EncodingInterceptor;
import app.session.HttpLoggingInterceptor2;
import app.session2.SessionPreferences;

import okhttp3.OkHttpClient;

/**
 * Builds a client through provideOkHttpClientWithSettings; its inputs match ApiClientFactory's
 * except that ParamUserAgentInterceptor and Application are absent.
 */
public final class SyncClientFactory implements X9.e_2<OkHttpClient> {
  private final NetworkModule module;

  private final X9.i_2<HttpLoggingInterceptor2> httpLoggingInterceptor2Provider;

  private final X9.i_2<AccessInterceptor> accessInterceptorProvider;

  private final X9.i_2<EncodingInterceptor> encodingInterceptorProvider;

  private final X9.i_2<AppVersionInterceptor> appVersionInterceptorProvider;

  private final X9.i_2<SessionPreferences> sessionPreferencesProvider;

  private final X9.i_2<AppExecutors> appExecutorsProvider;

  /**
   * This client receives a Context, not the Application; the two bindings are separate.
   */
  private final X9.i_2<Context> contextProvider;

  private final X9.i_2<AliasFromRepository> aliasFromRepositoryProvider;

  private final X9.i_2<SettingsRepository> settingsRepositoryProvider;

  /**
   * The module is followed by nine providers; the constructor, create(), provideSyncClient and
   * get() all list them in the same order.
   */
  public SyncClientFactory(NetworkModule module,
      X9.i_2<HttpLoggingInterceptor2> httpLoggingInterceptor2Provider,
      X9.i_2<AccessInterceptor> accessInterceptorProvider,
      X9.i_2<EncodingInterceptor> encodingInterceptorProvider,
      X9.i_2<AppVersionInterceptor> appVersionInterceptorProvider,
      X9.i_2<SessionPreferences> sessionPreferencesProvider,
      X9.i_2<AppExecutors> appExecutorsProvider, X9.i_2<Context> contextProvider,
      X9.i_2<AliasFromRepository> aliasFromRepositoryProvider,
      X9.i_2<SettingsRepository> settingsRepositoryProvider) {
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

  public static SyncClientFactory create(NetworkModule module,
      X9.i_2<HttpLoggingInterceptor2> httpLoggingInterceptor2Provider,
      X9.i_2<AccessInterceptor> accessInterceptorProvider,
      X9.i_2<EncodingInterceptor> encodingInterceptorProvider,
      X9.i_2<AppVersionInterceptor> appVersionInterceptorProvider,
      X9.i_2<SessionPreferences> sessionPreferencesProvider,
      X9.i_2<AppExecutors> appExecutorsProvider, X9.i_2<Context> contextProvider,
      X9.i_2<AliasFromRepository> aliasFromRepositoryProvider,
      X9.i_2<SettingsRepository> settingsRepositoryProvider) {
    return new SyncClientFactory(module, httpLoggingInterceptor2Provider, accessInterceptorProvider, encodingInterceptorProvider, appVersionInterceptorProvider, sessionPreferencesProvider, appExecutorsProvider, contextProvider, aliasFromRepositoryProvider, settingsRepositoryProvider);
  }

  /**
   * AliasFromRepository and SettingsRepository are inputs, so every get() also requests both
   * repositories from their providers.
   */
  public static OkHttpClient provideSyncClient(NetworkModule instance,
      HttpLoggingInterceptor2 httpLoggingInterceptor2, AccessInterceptor accessInterceptor,
      EncodingInterceptor encodingInterceptor, AppVersionInterceptor appVersionInterceptor,
      SessionPreferences sessionPreferences, AppExecutors appExecutors, Context context,
      AliasFromRepository aliasFromRepository, SettingsRepository settingsRepository) {
    return X9.h_2.e(instance.provideOkHttpClientWithSettings(httpLoggingInterceptor2, accessInterceptor, encodingInterceptor, appVersionInterceptor, sessionPreferences, appExecutors, context, aliasFromRepository, settingsRepository));
  }

  @Override
  public OkHttpClient get() {
    // All nine dependencies are requested on every call; this factory keeps none of them between
    // calls.
    return provideSyncClient(module, httpLoggingInterceptor2Provider.get(), accessInterceptorProvider.get(), encodingInterceptorProvider.get(), appVersionInterceptorProvider.get(), sessionPreferencesProvider.get(), appExecutorsProvider.get(), contextProvider.get(), aliasFromRepositoryProvider.get(), settingsRepositoryProvider.get());
  }
}
