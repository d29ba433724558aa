/*
 * Supplies an AliasFromRepository to the Dagger graph by pulling five dependencies from their
 * providers and handing them to RepositoryModule.provideAliasFromRepository. The usual path is
 * create, then get(). The static provideAliasRepository lets a caller that already holds the five
 * values skip the providers. The factory stores no result, so every get() runs the module method
 * again.
 */
package app.di;

import android.content.Context;

import com.talnora.ene.data.repository.AliasFromRepository;

import app.remote.AliasApi;
import app.cache.AliasFromLocalStore;
import app.executors.AppExecutors;
import app.session2.SessionPreferences;

public final class AliasRepositoryFactory implements dagger.internal.Factory<AliasFromRepository> {
  /**
   * Module whose provideAliasFromRepository method builds the repository; get() passes it as the
   * receiver.
   */
  private final RepositoryModule module;

  private final dagger.internal.Provider<Context> contextProvider;

  private final dagger.internal.Provider<AppExecutors> appExecutorsProvider;

  private final dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider;

  private final dagger.internal.Provider<AliasApi> aliasApiProvider;

  private final dagger.internal.Provider<AliasFromLocalStore> aliasFromLocalStoreProvider;

  public AliasRepositoryFactory(RepositoryModule module, dagger.internal.Provider<Context> contextProvider,
      dagger.internal.Provider<AppExecutors> appExecutorsProvider,
      dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider,
      dagger.internal.Provider<AliasApi> aliasApiProvider,
      dagger.internal.Provider<AliasFromLocalStore> aliasFromLocalStoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
    this.aliasApiProvider = aliasApiProvider;
    this.aliasFromLocalStoreProvider = aliasFromLocalStoreProvider;
  }

  public static AliasRepositoryFactory create(RepositoryModule module,
      dagger.internal.Provider<Context> contextProvider, dagger.internal.Provider<AppExecutors> appExecutorsProvider,
      dagger.internal.Provider<SessionPreferences> sessionPreferencesProvider,
      dagger.internal.Provider<AliasApi> aliasApiProvider,
      dagger.internal.Provider<AliasFromLocalStore> aliasFromLocalStoreProvider) {
    return new AliasRepositoryFactory(module, contextProvider, appExecutorsProvider, sessionPreferencesProvider, aliasApiProvider, aliasFromLocalStoreProvider);
  }

  public static AliasFromRepository provideAliasRepository(RepositoryModule instance,
      Context context, AppExecutors appExecutors, SessionPreferences sessionPreferences,
      AliasApi aliasApi, AliasFromLocalStore aliasFromLocalStore) {
    // Preconditions.checkNotNullFromProvides throws a NullPointerException if the module returns
    // null, so a caller never receives null from here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAliasFromRepository(context, appExecutors, sessionPreferences, aliasApi, aliasFromLocalStore));
  }

  @Override
  public AliasFromRepository get() {
    // Java evaluates arguments left to right, so the providers are asked in this order: Context,
    // AppExecutors, SessionPreferences, AliasApi, then AliasFromLocalStore. An exception from one
    // skips the later calls and the module call.
    return provideAliasRepository(module, contextProvider.get(), appExecutorsProvider.get(), sessionPreferencesProvider.get(), aliasApiProvider.get(), aliasFromLocalStoreProvider.get());
  }
}
