/*
 * An injectable wrapper that returns what CategoryFolderProvider.getCategoryFolders builds for the
 * given context. The contents and order come from that provider.
 */
package usecase

import android.content.Context
import com.talnora.ene.model.FoldersWrapper
import com.talnora.ene.model.modelUi.FolderModelUi
import com.talnora.util.CategoryFolderProvider
import javax.inject.Inject

/**
 * The category ("smart messaging") folders of the drawer, in their fixed order.
 */
class GetCategoryFoldersUseCase @Inject constructor() {
    operator fun invoke(context: Context, foldersWrapper: FoldersWrapper): List<FolderModelUi> =
        CategoryFolderProvider.getCategoryFolders(context)
}
