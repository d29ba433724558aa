/*
 * Supplies a LoginRepository built from seven dependencies: Context, ProfileApi, AppExecutors,
 * SessionPreferences, NotificationRepository, NotificationScheduler and LocalCache. The
 * constructor only stores their providers. get() resolves the seven in that order and passes them,
 * with the stored RepositoryModule, to provideLoginRepository. The static provideLoginRepository
 * serves callers that already hold resolved values.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.cache.LocalCache;
import app.notifications.NotificationScheduler;
import app.remote.ProfileApi;
import app.session2.SessionPreferences;
import com.talnora.ene.data.repository.LoginRepository;
import app.executors.AppExecutors;
import notification.NotificationRepository;

/**
 * Factory for {@link LoginRepository}.
 */
public final class LoginRepositoryFactory implements Factory<LoginRepository> {
    private final RepositoryModule module;
    private final Provider<Context> contextProvider;
    private final Provider<ProfileApi> profileApiProvider;
    private final Provider<AppExecutors> executorsProvider;
    private final Provider<SessionPreferences> sessionProvider;
    private final Provider<NotificationRepository> notificationRepositoryProvider;
    private final Provider<NotificationScheduler> schedulerProvider;
    private final Provider<LocalCache> cacheProvider;

    public LoginRepositoryFactory(
            RepositoryModule module,
            Provider<Context> contextProvider,
            Provider<ProfileApi> profileApiProvider,
            Provider<AppExecutors> executorsProvider,
            Provider<SessionPreferences> sessionProvider,
            Provider<NotificationRepository> sessionManagerProvider,
            Provider<NotificationScheduler> storageProvider,
            Provider<LocalCache> cacheProvider
    ) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.profileApiProvider = profileApiProvider;
        this.executorsProvider = executorsProvider;
        this.sessionProvider = sessionProvider;
        // The constructor parameters sessionManagerProvider and storageProvider are stored as
        // notificationRepositoryProvider and schedulerProvider. Binding is by position, so the
        // sixth argument must be the NotificationRepository provider and the seventh the
        // NotificationScheduler provider.
        this.notificationRepositoryProvider = sessionManagerProvider;
        this.schedulerProvider = storageProvider;
        this.cacheProvider = cacheProvider;
    }

    public static LoginRepositoryFactory create(
            RepositoryModule module,
            Provider<Context> contextProvider,
            Provider<ProfileApi> profileApiProvider,
            Provider<AppExecutors> executorsProvider,
            Provider<SessionPreferences> sessionProvider,
            Provider<NotificationRepository> notificationRepositoryProvider,
            Provider<NotificationScheduler> schedulerProvider,
            Provider<LocalCache> cacheProvider
    ) {
        return new LoginRepositoryFactory(module, contextProvider, profileApiProvider, executorsProvider, sessionProvider, notificationRepositoryProvider, schedulerProvider, cacheProvider);
    }

    public static LoginRepository provideLoginRepository(
            RepositoryModule module,
            Context context,
            ProfileApi userApi,
            AppExecutors executors,
            SessionPreferences sessionManager,
            NotificationRepository notificationRepository,
            NotificationScheduler storage,
            LocalCache cache
    ) {
        // The seven values are forwarded in the order they arrive, with ProfileApi second and
        // LocalCache last. checkNotNullFromProvides throws a NullPointerException if the module
        // returns null.
        return Preconditions.checkNotNullFromProvides(module.provideLoginRepository(
                context,
                userApi,
                executors,
                sessionManager,
                notificationRepository,
                storage,
                cache
        ));
    }

    @Override
    public LoginRepository get() {
        // Each call resolves every provider again, left to right, and nothing is cached. An
        // exception from one provider stops the later providers and skips the module call.
        return provideLoginRepository(
                module,
                contextProvider.get(),
                profileApiProvider.get(),
                executorsProvider.get(),
                sessionProvider.get(),
                notificationRepositoryProvider.get(),
                schedulerProvider.get(),
                cacheProvider.get()
        );
    }
}
