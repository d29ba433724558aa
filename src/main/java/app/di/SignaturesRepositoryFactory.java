/*
 * Supplies a SignaturesRepository built from six dependencies: Context, AppExecutors,
 * SessionPreferences, SignatureApi, ConnectionChecker and LocalCache. The constructor only stores
 * their providers. get() resolves all six in that order and passes them, with the
 * RepositoryModule, to provideSignaturesRepository, rejecting a null result.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.cache.LocalCache;
import app.mail.ConnectionChecker;
import app.remote.SignatureApi;
import app.session2.SessionPreferences;
import com.talnora.ene.data.repository.SignaturesRepository;
import app.executors.AppExecutors;

/**
 * Factory for {@link SignaturesRepository}.
 */
public final class SignaturesRepositoryFactory implements Factory<SignaturesRepository> {
    private final RepositoryModule module;
    private final Provider<Context> contextProvider;
    /**
     * sessionProvider supplies the AppExecutors value and httpClientProvider supplies the
     * SessionPreferences value, second and third in the module call.
     */
    private final Provider<AppExecutors> sessionProvider;
    private final Provider<SessionPreferences> httpClientProvider;
    private final Provider<SignatureApi> signaturesApiProvider;
    /**
     * preferencesProvider supplies the ConnectionChecker, which is passed fifth, before the
     * LocalCache.
     */
    private final Provider<ConnectionChecker> preferencesProvider;
    private final Provider<LocalCache> cacheProvider;

    public SignaturesRepositoryFactory(RepositoryModule module, Provider<Context> contextProvider, Provider<AppExecutors> sessionProvider, Provider<SessionPreferences> httpClientProvider, Provider<SignatureApi> signaturesApiProvider, Provider<ConnectionChecker> preferencesProvider, Provider<LocalCache> cacheProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.httpClientProvider = httpClientProvider;
        this.signaturesApiProvider = signaturesApiProvider;
        this.preferencesProvider = preferencesProvider;
        this.cacheProvider = cacheProvider;
    }

    public static SignaturesRepositoryFactory create(
            RepositoryModule module,
            Provider<Context> contextProvider,
            Provider<AppExecutors> sessionProvider,
            Provider<SessionPreferences> httpClientProvider,
            Provider<SignatureApi> signaturesApiProvider,
            Provider<ConnectionChecker> preferencesProvider,
            Provider<LocalCache> cacheProvider
    ) {
        return new SignaturesRepositoryFactory(module, contextProvider, sessionProvider, httpClientProvider, signaturesApiProvider, preferencesProvider, cacheProvider);
    }

    public static SignaturesRepository provideSignaturesRepository(
            RepositoryModule module,
            Context context,
            AppExecutors sessionManager,
            SessionPreferences serviceApi,
            SignatureApi signaturesApi,
            ConnectionChecker preferences,
            LocalCache cache
    ) {
        // Here the ConnectionChecker precedes the LocalCache, the reverse of the
        // SettingsRepository call, so the two module methods do not share a parameter order. A
        // null return throws a NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideSignaturesRepository(context, sessionManager, serviceApi, signaturesApi, preferences, cache));
    }

    @Override
    public SignaturesRepository get() {
        // Providers resolve left to right, Context first and LocalCache last. A throwing provider
        // stops the rest and skips the module call, and nothing is cached.
        return provideSignaturesRepository(module, contextProvider.get(), sessionProvider.get(), httpClientProvider.get(), signaturesApiProvider.get(), preferencesProvider.get(), cacheProvider.get());
    }
}
