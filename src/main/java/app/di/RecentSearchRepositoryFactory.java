package app.di;

import Ja.K_2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import com.talnora.ene.data.repository.RecentSearchRepository;

/**
 * The K_2 value is the only dependency.
 */
public final class RecentSearchRepositoryFactory implements Factory<RecentSearchRepository> {
    private final AppModule module;
    private final Provider<K_2> dispatcherProvider;

    public RecentSearchRepositoryFactory(
            AppModule module,
            Provider<K_2> dispatcher) {
        this.module = module;
        this.dispatcherProvider = dispatcher;
    }

    public static RecentSearchRepositoryFactory create(
            AppModule module,
            Provider<K_2> dispatcher
    ) {
        return new RecentSearchRepositoryFactory(module, dispatcher);
    }

    public static RecentSearchRepository provideRecentSearchRepository(
            AppModule module,
            K_2 dispatcher
    ) {
        return Preconditions.e(module.provideRecentSearchRepository(dispatcher));
    }

    /**
     * Keeps no result. Each call resolves the K_2 value again and asks the module again, so any
     * reuse depends on the module.
     */
    @Override
    public RecentSearchRepository get() {
        return provideRecentSearchRepository(module, dispatcherProvider.get());
    }
}
