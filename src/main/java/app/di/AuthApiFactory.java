/*
 * Supplies an AliasApi on demand. get() resolves a Retrofit from its provider and hands it, with
 * the stored NetworkModule, to provideAccountService. The static create and provideAuthApi build
 * the factory, or build the value from a Retrofit the caller already holds.
 */
package app.di;

import app.remote.AliasApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import retrofit2.Retrofit;

public final class AuthApiFactory implements Factory<AliasApi> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public AuthApiFactory(
            NetworkModule module,
            Provider<Retrofit> retrofitProvider
    ) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static AuthApiFactory create(
            NetworkModule module,
            Provider<Retrofit> retrofitProvider
    ) {
        return new AuthApiFactory(module, retrofitProvider);
    }

    public static AliasApi provideAuthApi(
            NetworkModule module,
            Retrofit retrofit
    ) {
        // A null from provideAccountService becomes a NullPointerException here instead of
        // reaching the caller.
        return Preconditions.checkNotNullFromProvides(module.provideAccountService(retrofit));
    }

    @Override
    public AliasApi get() {
        // Each call resolves the Retrofit and asks the module again; this factory caches nothing.
        return provideAuthApi(module, retrofitProvider.get());
    }
}
