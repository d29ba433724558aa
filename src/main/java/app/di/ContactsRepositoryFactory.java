/*
 * Supplies a ContactsRepository built from five dependencies held as providers: Context,
 * AppExecutors, SessionPreferences, ContactsApi and LocalCache. Constructing the factory resolves
 * none of them. get() resolves all five and passes them, with the stored RepositoryModule, to
 * provideContactsRepository, whose null result is rejected.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.cache.LocalCache;
import app.remote.ContactsApi;
import app.session2.SessionPreferences;
import com.talnora.ene.data.repository.ContactsRepository;
import app.executors.AppExecutors;

/**
 * Factory for {@link ContactsRepository}.
 */
public final class ContactsRepositoryFactory implements Factory<ContactsRepository> {
    private final RepositoryModule module;
    private final Provider<Context> contextProvider;
    /**
     * sessionProvider supplies the AppExecutors value and httpClientProvider supplies the
     * SessionPreferences value; they go second and third to the module.
     */
    private final Provider<AppExecutors> sessionProvider;
    private final Provider<SessionPreferences> httpClientProvider;
    private final Provider<ContactsApi> contactsApiProvider;
    private final Provider<LocalCache> cacheProvider;

    public ContactsRepositoryFactory(
            RepositoryModule module,
            Provider<Context> contextProvider,
            Provider<AppExecutors> sessionProvider,
            Provider<SessionPreferences> httpClientProvider,
            Provider<ContactsApi> contactsApiProvider,
            Provider<LocalCache> cacheProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.httpClientProvider = httpClientProvider;
        this.contactsApiProvider = contactsApiProvider;
        this.cacheProvider = cacheProvider;
    }

    public static ContactsRepositoryFactory create(
            RepositoryModule module,
            Provider<Context> contextProvider,
            Provider<AppExecutors> sessionProvider,
            Provider<SessionPreferences> httpClientProvider,
            Provider<ContactsApi> contactsApiProvider,
            Provider<LocalCache> cacheProvider) {
        return new ContactsRepositoryFactory(module, contextProvider, sessionProvider, httpClientProvider, contactsApiProvider, cacheProvider);
    }

    public static ContactsRepository provideContactsRepository(
            RepositoryModule module,
            Context context,
            AppExecutors sessionManager,
            SessionPreferences serviceApi,
            ContactsApi contactsApi,
            LocalCache localCache) {
        // The module receives the five values in the order Context, AppExecutors,
        // SessionPreferences, ContactsApi, LocalCache. A null result throws a
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideContactsRepository(context, sessionManager, serviceApi, contactsApi, localCache));
    }

    @Override
    public ContactsRepository get() {
        // Java evaluates the arguments left to right, so the Context resolves first and the
        // LocalCache last. If any provider throws, the later ones are not asked and the module is
        // not called.
        return provideContactsRepository(module, contextProvider.get(), sessionProvider.get(), httpClientProvider.get(), contactsApiProvider.get(), cacheProvider.get());
    }
}
