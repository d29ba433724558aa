/*
 * Supplies a MailDetailRepository built from six dependencies held as providers: Context,
 * AppExecutors, SessionPreferences, MailApi, LocalCache and AnalyticsService. The constructor
 * stores them without resolving any. get() resolves all six in that order and forwards them, with
 * the stored RepositoryModule, to provideMailDetailRepository, turning a null result into a
 * NullPointerException.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.cache.LocalCache;
import app.remote.MailApi;
import app.session2.SessionPreferences;
import analytics.AnalyticsService;
import com.talnora.ene.data.repository.MailDetailRepository;
import app.executors.AppExecutors;

/**
 * Factory for {@link MailDetailRepository}.
 */
public final class MailDetailRepositoryFactory implements Factory<MailDetailRepository> {
    private final RepositoryModule module;
    private final Provider<Context> contextProvider;
    /**
     * sessionProvider carries the AppExecutors value and httpClientProvider carries the
     * SessionPreferences value, second and third in the module call.
     */
    private final Provider<AppExecutors> sessionProvider;
    private final Provider<SessionPreferences> httpClientProvider;
    private final Provider<MailApi> mailApiProvider;
    private final Provider<LocalCache> cacheProvider;
    /**
     * localStoreProvider carries the AnalyticsService, the last value passed to the module.
     */
    private final Provider<AnalyticsService> localStoreProvider;

    public MailDetailRepositoryFactory(
            RepositoryModule module,
            Provider<Context> contextProvider,
            Provider<AppExecutors> sessionProvider,
            Provider<SessionPreferences> httpClientProvider,
            Provider<MailApi> mailApiProvider,
            Provider<LocalCache> cacheProvider,
            Provider<AnalyticsService> localStoreProvider
    ) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.httpClientProvider = httpClientProvider;
        this.mailApiProvider = mailApiProvider;
        this.cacheProvider = cacheProvider;
        this.localStoreProvider = localStoreProvider;
    }

    public static MailDetailRepositoryFactory create(
            RepositoryModule module,
            Provider<Context> contextProvider,
            Provider<AppExecutors> sessionProvider,
            Provider<SessionPreferences> httpClientProvider,
            Provider<MailApi> mailApiProvider,
            Provider<LocalCache> cacheProvider,
            Provider<AnalyticsService> localStoreProvider
    ) {
        return new MailDetailRepositoryFactory(module, contextProvider, sessionProvider, httpClientProvider, mailApiProvider, cacheProvider, localStoreProvider);
    }

    public static MailDetailRepository provideMailDetailRepository(
            RepositoryModule module,
            Context context,
            AppExecutors sessionManager,
            SessionPreferences serviceApi,
            MailApi mailApi,
            LocalCache localCache,
            AnalyticsService localStore
    ) {
        // The module gets the six values in parameter order. A null return throws a
        // NullPointerException instead of reaching the caller.
        return Preconditions.checkNotNullFromProvides(module.provideMailDetailRepository(context, sessionManager, serviceApi, mailApi, localCache, localStore));
    }

    @Override
    public MailDetailRepository get() {
        // Arguments evaluate left to right, so the Context resolves first and the AnalyticsService
        // last. If one provider throws, those after it are skipped and the module is not called.
        return provideMailDetailRepository(
                module,
                contextProvider.get(),
                sessionProvider.get(),
                httpClientProvider.get(),
                mailApiProvider.get(),
                cacheProvider.get(),
                localStoreProvider.get()
        );
    }
}
