/*
 * Creates MoveToFolderViewModel objects for Dagger's Factory interface from a Context provider and
 * a MainRepository provider. get() resolves both providers on each call and passes them to
 * newInstance, which returns a new view model.
 */
package app.attachment;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import com.talnora.ene.data.repository.MainRepository;

public final class MainServiceFactory implements Factory<MoveToFolderViewModel> {

    private final Provider<Context> contextProvider;
    private final Provider<MainRepository> mainProvider;

    public MainServiceFactory(Provider<Context> contextProvider, Provider<MainRepository> mainProvider) { this.contextProvider = contextProvider; this.mainProvider = mainProvider; }

    public static MainServiceFactory create(Provider<Context> contextProvider, Provider<MainRepository> mainProvider) {
        return new MainServiceFactory(contextProvider, mainProvider);
    }

    public static MoveToFolderViewModel newInstance(Context context, MainRepository mainRepository) {
        return new MoveToFolderViewModel(context, mainRepository);
    }

    @Override
    public MoveToFolderViewModel get() {
        // Resolves the context first, then the repository, in newInstance's parameter order.
        return newInstance(contextProvider.get(), mainProvider.get());
    }
}
