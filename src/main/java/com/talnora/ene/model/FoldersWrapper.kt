/*
 * Groups folder lists by kind (system, user, dedicated, virtual and categories) with the folder
 * separator; every one may be null.
 */
package com.talnora.ene.model

import com.talnora.ene.model.modelUi.FolderModelUi

class FoldersWrapper(
    val folderSystem: List<FolderModelUi>?,
    val folderUser: List<FolderModelUi>?,
    val folderDedicated: List<FolderModelUi>?,
    val folderVirtual: List<FolderModelUi>?,
    val folderCategories: List<FolderModelUi>? = null,
    val folderSeparator: String?
) {
    companion object {
        /**
         * Every list and the separator are null here, so readers must handle null rather than an
         * empty list.
         */
        fun emptyWrapper(): FoldersWrapper {
            return FoldersWrapper(null, null, null, null, null, null)
        }
    }
}
