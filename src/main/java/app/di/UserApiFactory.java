/*
 * Supplies a FileDownloadApi. get() resolves a Retrofit and hands it, with the stored
 * NetworkModule, to provideMessageService. create and provideUserApi are static entry points for
 * building the factory, or the value from a Retrofit the caller already holds.
 */
package app.di;

import app.remote.FileDownloadApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import retrofit2.Retrofit;

public final class UserApiFactory implements Factory<FileDownloadApi> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public UserApiFactory(
        NetworkModule module,
        Provider<Retrofit> retrofitProvider
    ) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static UserApiFactory create(
            NetworkModule module,
            Provider<Retrofit> retrofitProvider
    ) {
        return new UserApiFactory(module, retrofitProvider);
    }

    public static FileDownloadApi provideUserApi(
            NetworkModule module,
            Retrofit retrofit
    ) {
        // A null from provideMessageService becomes a NullPointerException here instead of
        // reaching the caller.
        return Preconditions.checkNotNullFromProvides(module.provideMessageService(retrofit));
    }

    @Override
    public FileDownloadApi get() {
        // The Retrofit is resolved anew on every call, and this factory keeps no result.
        return provideUserApi(module, retrofitProvider.get());
    }
}
