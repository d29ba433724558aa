/*
 * Supplies a ContactsApi. get() resolves a Retrofit and hands it, with the stored NetworkModule,
 * to provideContactsService, and a null result is rejected. create and provideContactsApi are
 * static entry points for building the factory or the value directly.
 */
package app.di;

import app.remote.ContactsApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import retrofit2.Retrofit;

public final class ContactsApiFactory implements Factory<ContactsApi> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ContactsApiFactory(
            NetworkModule module,
            Provider<Retrofit> retrofitProvider
    ) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static ContactsApiFactory create(
            NetworkModule module,
            Provider<Retrofit> retrofitProvider
    ) {
        return new ContactsApiFactory(module, retrofitProvider);
    }

    public static ContactsApi provideContactsApi(
            NetworkModule module,
            Retrofit retrofit
    ) {
        // A null from provideContactsService becomes a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(module.provideContactsService(retrofit));
    }

    @Override
    public ContactsApi get() {
        // The Retrofit is resolved anew on each call, and nothing is stored between calls.
        return provideContactsApi(module, retrofitProvider.get());
    }
}
