/*
 * Supplies a SettingsRepository built from six dependencies: Context, AppExecutors,
 * SessionPreferences, GenericPrefsApi, LocalCache and ConnectionChecker. The constructor only
 * stores their providers. get() resolves all six in that order and hands them, with the
 * RepositoryModule, to provideSettingsRepository, rejecting a null result.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.cache.LocalCache;
import app.mail.ConnectionChecker;
import app.remote.GenericPrefsApi;
import app.session2.SessionPreferences;
import com.talnora.ene.data.repository.SettingsRepository;
import app.executors.AppExecutors;

/**
 * Factory for {@link SettingsRepository}.
 */
public final class SettingsRepositoryFactory implements Factory<SettingsRepository> {
    private final RepositoryModule module;
    private final Provider<Context> contextProvider;
    /**
     * sessionProvider supplies the AppExecutors value and httpClientProvider supplies the
     * SessionPreferences value, second and third in the module call.
     */
    private final Provider<AppExecutors> sessionProvider;
    private final Provider<SessionPreferences> httpClientProvider;
    /**
     * settingsApiProvider supplies the GenericPrefsApi, and preferencesProvider below supplies the
     * ConnectionChecker, the sixth and last value.
     */
    private final Provider<GenericPrefsApi> settingsApiProvider;
    private final Provider<LocalCache> cacheProvider;
    private final Provider<ConnectionChecker> preferencesProvider;

    public SettingsRepositoryFactory(RepositoryModule module, Provider<Context> contextProvider, Provider<AppExecutors> sessionProvider, Provider<SessionPreferences> httpClientProvider, Provider<GenericPrefsApi> settingsApiProvider, Provider<LocalCache> cacheProvider, Provider<ConnectionChecker> preferencesProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.httpClientProvider = httpClientProvider;
        this.settingsApiProvider = settingsApiProvider;
        this.cacheProvider = cacheProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static SettingsRepositoryFactory create(
            RepositoryModule module,
            Provider<Context> contextProvider,
            Provider<AppExecutors> sessionProvider,
            Provider<SessionPreferences> httpClientProvider,
            Provider<GenericPrefsApi> settingsApiProvider,
            Provider<LocalCache> cacheProvider,
            Provider<ConnectionChecker> preferencesProvider
    ) {
        return new SettingsRepositoryFactory(module, contextProvider, sessionProvider, httpClientProvider, settingsApiProvider, cacheProvider, preferencesProvider);
    }

    public static SettingsRepository provideSettingsRepository(
            RepositoryModule module,
            Context context,
            AppExecutors sessionManager,
            SessionPreferences serviceApi,
            GenericPrefsApi settingsApi,
            LocalCache localCache,
            ConnectionChecker preferences
    ) {
        // The LocalCache goes fifth and the ConnectionChecker sixth. A null return throws a
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideSettingsRepository(context, sessionManager, serviceApi, settingsApi, localCache, preferences));
    }

    @Override
    public SettingsRepository get() {
        // Resolution runs left to right, Context first and ConnectionChecker last. A throwing
        // provider stops the rest and skips the module call, and nothing is cached.
        return provideSettingsRepository(module, contextProvider.get(), sessionProvider.get(), httpClientProvider.get(), settingsApiProvider.get(), cacheProvider.get(), preferencesProvider.get());
    }
}
