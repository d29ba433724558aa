/*
 * Supplies a ResourceProvider. get() resolves a Context and passes it, with the stored
 * ContextModule, to provideLocalCache, whose return value is the ResourceProvider handed back. A
 * null from the module becomes a NullPointerException.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.resources.ResourceProvider;

/**
 * Factory for {@link ResourceProvider}.
 */
public final class ResourceProviderFactory implements Factory<ResourceProvider> {
    private final ContextModule module;
    private final Provider<Context> contextProvider;

    public ResourceProviderFactory(ContextModule module,
                                   Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ResourceProviderFactory create(
            ContextModule module,
            Provider<Context> contextProvider
    ) {
        return new ResourceProviderFactory(module, contextProvider);
    }

    public static ResourceProvider provideResourceProvider(
            ContextModule module,
            Context context
    ) {
        return Preconditions.checkNotNullFromProvides(module.provideLocalCache(context));
    }

    @Override
    public ResourceProvider get() {
        // Each call resolves the Context and asks the module again; nothing is stored here, so any
        // sharing of instances depends on the module.
        return provideResourceProvider(module, contextProvider.get());
    }
}
