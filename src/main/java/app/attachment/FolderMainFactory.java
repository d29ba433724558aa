/*
 * Supplies CreateFolderViewModel objects through Dagger's Factory interface from two stored
 * providers. create and the constructor only keep the providers. get() resolves both providers on
 * each call and passes them to newInstance, which constructs a new view model.
 */
package app.attachment;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.talnora.ene.data.repository.FolderRepository;
import com.talnora.ene.data.repository.MainRepository;

public final class FolderMainFactory implements Factory<CreateFolderViewModel> {

    private final Provider<MainRepository> mainProvider;
    private final Provider<FolderRepository> folderProvider;

    public FolderMainFactory(Provider<MainRepository> mainProvider, Provider<FolderRepository> folderProvider) { this.mainProvider = mainProvider; this.folderProvider = folderProvider; }

    public static FolderMainFactory create(Provider<MainRepository> mainProvider, Provider<FolderRepository> folderProvider) {
        return new FolderMainFactory(mainProvider, folderProvider);
    }

    public static CreateFolderViewModel newInstance(MainRepository mainRepository, FolderRepository folderRepository) {
        return new CreateFolderViewModel(mainRepository, folderRepository);
    }

    @Override
    public CreateFolderViewModel get() {
        // Resolves the main repository before the folder repository, matching newInstance's
        // parameter order.
        return newInstance(mainProvider.get(), folderProvider.get());
    }
}
