/*
 * Supplies a MainRepository built from eight dependencies: Context, AppExecutors,
 * SessionPreferences, NotificationRepository, NotificationScheduler, LocalCache, FolderApi and a
 * CoroutineDispatcher. It stores only their providers and the RepositoryModule. get() resolves all
 * eight in that order and passes them to the module's provideMainRepository, whose null result is
 * rejected.
 */
package app.di;

import android.content.Context;

import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.cache.LocalCache;
import app.executors.AppExecutors;
import app.notifications.NotificationScheduler;
import app.remote.FolderApi;
import app.session2.SessionPreferences;
import com.talnora.ene.data.repository.MainRepository;
import notification.NotificationRepository;

/**
 * Factory for {@link MainRepository}.
 */
public final class MainRepositoryFactory implements Factory<MainRepository> {
    private final RepositoryModule module;
    private final Provider<Context> contextProvider;
    /**
     * sessionProvider supplies the AppExecutors value and httpClientProvider supplies the
     * SessionPreferences value, second and third in the module call.
     */
    private final Provider<AppExecutors> sessionProvider;
    private final Provider<SessionPreferences> httpClientProvider;
    /**
     * sessionManagerProvider supplies the NotificationRepository and authStorageProvider supplies
     * the NotificationScheduler, fourth and fifth in the module call.
     */
    private final Provider<NotificationRepository> sessionManagerProvider;
    private final Provider<NotificationScheduler> authStorageProvider;
    private final Provider<LocalCache> cacheProvider;
    /**
     * settingsApiProvider supplies the FolderApi, seventh in the module call, just before the
     * CoroutineDispatcher.
     */
    private final Provider<FolderApi> settingsApiProvider;
    private final Provider<CoroutineDispatcher> dispatcherProvider;

    public MainRepositoryFactory(
            RepositoryModule module,
            Provider<Context> contextProvider,
            Provider<AppExecutors> sessionProvider,
            Provider<SessionPreferences> httpClientProvider,
            Provider<NotificationRepository> sessionManagerProvider,
            Provider<NotificationScheduler> authStorageProvider,
            Provider<LocalCache> cacheProvider,
            Provider<FolderApi> settingsApiProvider,
            Provider<CoroutineDispatcher> dispatcherProvider
    ) {
        // Storing the providers resolves nothing; each dependency is first requested inside get().
        this.module = module;
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.httpClientProvider = httpClientProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.authStorageProvider = authStorageProvider;
        this.cacheProvider = cacheProvider;
        this.settingsApiProvider = settingsApiProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static MainRepositoryFactory create(
            RepositoryModule module,
            Provider<Context> contextProvider,
            Provider<AppExecutors> sessionProvider,
            Provider<SessionPreferences> httpClientProvider,
            Provider<NotificationRepository> sessionManagerProvider,
            Provider<NotificationScheduler> authStorageProvider,
            Provider<LocalCache> cacheProvider,
            Provider<FolderApi> settingsApiProvider,
            Provider<CoroutineDispatcher> dispatcherProvider
    ) {
        // Forwards the providers in constructor order. All nine parameters have distinct types, so
        // a swap is a compile error rather than a silent miswiring.
        return new MainRepositoryFactory(module, contextProvider, sessionProvider, httpClientProvider, sessionManagerProvider, authStorageProvider, cacheProvider, settingsApiProvider, dispatcherProvider);
    }

    /**
     * Static, so callers with already resolved values need no factory instance. The eight values
     * go to provideMainRepository in this order, NotificationRepository fourth and the CoroutineDispatcher value
     * last.
     */
    public static MainRepository provideMainRepository(
            RepositoryModule module,
            Context context,
            AppExecutors sessionManager,
            SessionPreferences serviceApi,
            NotificationRepository notificationRepository,
            NotificationScheduler storage,
            LocalCache cache,
            FolderApi settingsApi,
            CoroutineDispatcher coroutineDispatcher
    ) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(module.provideMainRepository(context, sessionManager, serviceApi, notificationRepository, storage, cache, settingsApi, coroutineDispatcher));
    }

    @Override
    public MainRepository get() {
        // No result is cached; each call resolves the eight providers left to right. A throwing
        // provider stops the later ones and skips the module call.
        return provideMainRepository(
                module,
                contextProvider.get(),
                sessionProvider.get(),
                httpClientProvider.get(),
                sessionManagerProvider.get(),
                authStorageProvider.get(),
                cacheProvider.get(),
                settingsApiProvider.get(),
                dispatcherProvider.get()
        );
    }
}
