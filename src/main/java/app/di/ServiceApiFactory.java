/*
 * Supplies an AccessInterceptor built from SessionPreferences. get() resolves the
 * SessionPreferences and passes it, with the stored NetworkModule, to provideAccessInterceptor,
 * rejecting a null result.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.session.AccessInterceptor;
import app.session2.SessionPreferences;

/**
 * Factory for {@link AccessInterceptor}.
 */
public final class ServiceApiFactory implements Factory<AccessInterceptor> {
    private final NetworkModule module;
    /**
     * httpClientProvider supplies the SessionPreferences value, the only dependency.
     */
    private final Provider<SessionPreferences> httpClientProvider;

    public ServiceApiFactory(
            NetworkModule module,
            Provider<SessionPreferences> httpClientProvider) {
        this.module = module;
        this.httpClientProvider = httpClientProvider;
    }

    public static ServiceApiFactory create(
            NetworkModule module,
            Provider<SessionPreferences> httpClientProvider) {
        return new ServiceApiFactory(module, httpClientProvider);
    }

    public static AccessInterceptor provideServiceApi(
            NetworkModule module,
            SessionPreferences sessionPreferences) {
        // A null from provideAccessInterceptor becomes a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(module.provideAccessInterceptor(sessionPreferences));
    }

    @Override
    public AccessInterceptor get() {
        // Nothing is cached; each call resolves the SessionPreferences and asks the module again.
        return provideServiceApi(module, httpClientProvider.get());
    }
}
