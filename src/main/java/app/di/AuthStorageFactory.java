/*
 * Supplies a NotificationScheduler built from an Android Context. get() resolves the Context from
 * its provider and passes it, with the stored RepositoryModule, to provideNotificationScheduler.
 * provideAuthStorage is the static path for a caller that already holds a Context.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.notifications.NotificationScheduler;

/**
 * Factory for {@link NotificationScheduler}.
 */
public final class AuthStorageFactory implements Factory<NotificationScheduler> {
    /**
     * The Context is the only dependency. The NotificationScheduler comes from
     * provideNotificationScheduler.
     */
    private final RepositoryModule module;
    private final Provider<Context> contextProvider;

    public AuthStorageFactory(
            RepositoryModule module,
            Provider<Context> contextProvider
    ) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static AuthStorageFactory create(
            RepositoryModule module,
            Provider<Context> contextProvider
    ) {
        return new AuthStorageFactory(module, contextProvider);
    }

    public static NotificationScheduler provideAuthStorage(
            RepositoryModule module,
            Context context
    ) {
        // A null from provideNotificationScheduler is turned into a NullPointerException here
        // rather than handed on.
        return Preconditions.checkNotNullFromProvides(module.provideNotificationScheduler(context));
    }

    @Override
    public NotificationScheduler get() {
        // No result is cached; every call resolves the Context and asks the module again.
        return provideAuthStorage(module, contextProvider.get());
    }
}
