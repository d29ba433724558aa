/*
 * Supplies a NotificationRepository built from a Context, AppExecutors and a NotificationApi.
 * get() resolves the three in that order and passes them, with the RepositoryModule, to
 * provideNotificationRepository, whose null result becomes a NullPointerException. The static
 * provideSessionManager serves callers that already hold resolved values.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import notification.NotificationApi;
import notification.NotificationRepository;
import app.executors.AppExecutors;

/**
 * Factory for {@link NotificationRepository}.
 */
public final class SessionManagerFactory implements Factory<NotificationRepository> {
    private final RepositoryModule module;
    private final Provider<Context> contextProvider;
    /**
     * sessionProvider supplies the AppExecutors value and tokenProvider supplies the
     * NotificationApi.
     */
    private final Provider<AppExecutors> sessionProvider;
    private final Provider<NotificationApi> tokenProvider;

    public SessionManagerFactory(
            RepositoryModule module,
            Provider<Context> contextProvider,
            Provider<AppExecutors> sessionProvider,
            Provider<NotificationApi> tokenProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.tokenProvider = tokenProvider;
    }

    public static SessionManagerFactory create(
            RepositoryModule module,
            Provider<Context> contextProvider,
            Provider<AppExecutors> sessionProvider,
            Provider<NotificationApi> tokenProvider
    ) {
        return new SessionManagerFactory(module, contextProvider, sessionProvider, tokenProvider);
    }

    public static NotificationRepository provideSessionManager(
            RepositoryModule module,
            Context applicationContext,
            AppExecutors appExecutors,
            NotificationApi notificationApi
    ) {
        // The module receives the Context first, the AppExecutors second and the NotificationApi
        // third. A null return throws a NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideNotificationRepository(applicationContext, appExecutors, notificationApi));
    }

    @Override
    public NotificationRepository get() {
        // Each call resolves all three again, left to right. A throwing provider stops the later
        // ones and skips the module call.
        return provideSessionManager(module, contextProvider.get(), sessionProvider.get(), tokenProvider.get());
    }
}
