package app.di;

import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import com.talnora.ene.data.repository.RecentSearchRepository;

/**
 * The CoroutineDispatcher value is the only dependency.
 */
public final class RecentSearchRepositoryFactory implements Factory<RecentSearchRepository> {
    private final RepositoryModule module;
    private final Provider<CoroutineDispatcher> dispatcherProvider;

    public RecentSearchRepositoryFactory(
            RepositoryModule module,
            Provider<CoroutineDispatcher> dispatcher) {
        this.module = module;
        this.dispatcherProvider = dispatcher;
    }

    public static RecentSearchRepositoryFactory create(
            RepositoryModule module,
            Provider<CoroutineDispatcher> dispatcher
    ) {
        return new RecentSearchRepositoryFactory(module, dispatcher);
    }

    public static RecentSearchRepository provideRecentSearchRepository(
            RepositoryModule module,
            CoroutineDispatcher dispatcher
    ) {
        return Preconditions.checkNotNullFromProvides(module.provideRecentSearchRepository(dispatcher));
    }

    /**
     * Keeps no result. Each call resolves the CoroutineDispatcher value again and asks the module again, so any
     * reuse depends on the module.
     */
    @Override
    public RecentSearchRepository get() {
        return provideRecentSearchRepository(module, dispatcherProvider.get());
    }
}
