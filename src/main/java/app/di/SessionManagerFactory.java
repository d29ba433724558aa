package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.token.TokenManager;
import notification.NotificationRepository;
import app.executors.AppExecutors;

/**
 * Factory for {@link NotificationRepository}.
 */
public final class SessionManagerFactory implements Factory<NotificationRepository> {
    /**
     * Three providers plus the module. Every type argument is distinct, so a swap of positions
     * fails to compile.
     */
    private final AppModule module;
    private final Provider<Context> contextProvider;
    private final Provider<AppExecutors> sessionProvider;
    private final Provider<TokenManager> tokenProvider;

    public SessionManagerFactory(
            AppModule module,
            Provider<Context> contextProvider,
            Provider<AppExecutors> sessionProvider,
            Provider<TokenManager> tokenProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.tokenProvider = tokenProvider;
    }

    public static SessionManagerFactory create(
            AppModule module,
            Provider<Context> contextProvider,
            Provider<AppExecutors> sessionProvider,
            Provider<TokenManager> tokenProvider
    ) {
        return new SessionManagerFactory(module, contextProvider, sessionProvider, tokenProvider);
    }

    /**
     * Static, so callers with resolved values need no factory instance. The three values go to
     * provideNotificationRepository in this order.
     */
    public static NotificationRepository provideSessionManager(
            AppModule module,
            Context applicationContext,
            AppExecutors appExecutors,
            TokenManager tokenManager
    ) {
        return Preconditions.checkNotNullFromProvides(module.provideNotificationRepository(applicationContext, appExecutors, tokenManager));
    }

    /**
     * Keeps nothing between calls. Each call resolves all three providers left to right and asks
     * the module again.
     */
    @Override
    public NotificationRepository get() {
        return provideSessionManager(module, contextProvider.get(), sessionProvider.get(), tokenProvider.get());
    }
}
