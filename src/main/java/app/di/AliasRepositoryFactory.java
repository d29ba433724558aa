package app.di;

import android.content.Context;

import com.talnora.ene.data.repository.AliasFromRepository;

import app.remote.AliasApi;
import app.cache.AliasFromLocalStore;
import executor.AppExecutors;
import app.session2.SessionPreferences;

/**
 * Combines AliasApi with AliasFromLocalStore; both are requested on every get(), along with
 * Context, executors and SessionPreferences.
 */
public final class AliasRepositoryFactory implements X9.e_2<AliasFromRepository> {
  private final RepositoryModule module;

  private final X9.i_2<Context> contextProvider;

  private final X9.i_2<AppExecutors> appExecutorsProvider;

  private final X9.i_2<SessionPreferences> sessionPreferencesProvider;

  private final X9.i_2<AliasApi> aliasApiProvider;

  private final X9.i_2<AliasFromLocalStore> aliasFromLocalStoreProvider;

  public AliasRepositoryFactory(RepositoryModule module, X9.i_2<Context> contextProvider,
      X9.i_2<AppExecutors> appExecutorsProvider,
      X9.i_2<SessionPreferences> sessionPreferencesProvider,
      X9.i_2<AliasApi> aliasApiProvider,
      X9.i_2<AliasFromLocalStore> aliasFromLocalStoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
    this.aliasApiProvider = aliasApiProvider;
    this.aliasFromLocalStoreProvider = aliasFromLocalStoreProvider;
  }

  public static AliasRepositoryFactory create(RepositoryModule module,
      X9.i_2<Context> contextProvider, X9.i_2<AppExecutors> appExecutorsProvider,
      X9.i_2<SessionPreferences> sessionPreferencesProvider,
      X9.i_2<AliasApi> aliasApiProvider,
      X9.i_2<AliasFromLocalStore> aliasFromLocalStoreProvider) {
    return new AliasRepositoryFactory(module, contextProvider, appExecutorsProvider, sessionPreferencesProvider, aliasApiProvider, aliasFromLocalStoreProvider);
  }

  /**
   * Argument order matches provideAliasFromRepository: context, executors, preferences, api, local
   * store.
   */
  public static AliasFromRepository provideAliasRepository(RepositoryModule instance,
      Context context, AppExecutors appExecutors, SessionPreferences sessionPreferences,
      AliasApi aliasApi, AliasFromLocalStore aliasFromLocalStore) {
    return X9.h_2.e(instance.provideAliasFromRepository(context, appExecutors, sessionPreferences, aliasApi, aliasFromLocalStore));
  }

  @Override
  public AliasFromRepository get() {
    // The five providers are called left to right before the module runs; an exception from any of
    // them aborts the build.
    return provideAliasRepository(module, contextProvider.get(), appExecutorsProvider.get(), sessionPreferencesProvider.get(), aliasApiProvider.get(), aliasFromLocalStoreProvider.get());
  }
}
