/*
 * Supplies a DsmgtApi on demand. get() resolves a Retrofit from the held provider and passes it,
 * with the stored NetworkModule, to provideCalendarSyncService. The static create and
 * provideAccountApi let a caller build the factory, or build the value itself from a Retrofit it
 * already holds, without going through get().
 */
package app.di;

import app.remote.DsmgtApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import retrofit2.Retrofit;

public final class AccountApiFactory implements Factory<DsmgtApi> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public AccountApiFactory(
            NetworkModule module,
            Provider<Retrofit> retrofitProvider
    ) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static AccountApiFactory create(
            NetworkModule module,
            Provider<Retrofit> retrofitProvider
    ) {
        return new AccountApiFactory(module, retrofitProvider);
    }

    public static DsmgtApi provideAccountApi(
            NetworkModule module,
            Retrofit retrofit
    ) {
        // checkNotNullFromProvides throws a NullPointerException when provideCalendarSyncService
        // returns null, so callers never receive a null DsmgtApi.
        return Preconditions.checkNotNullFromProvides(module.provideCalendarSyncService(retrofit));
    }

    @Override
    public DsmgtApi get() {
        // Nothing is kept between calls; each get() asks the provider for a Retrofit and the
        // module for a DsmgtApi again.
        return provideAccountApi(module, retrofitProvider.get());
    }
}
