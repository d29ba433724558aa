/*
 * Groups folders into four nullable lists of FolderModelUi plus a nullable separator string.
 */
package com.talnora.mailanddrive.model

import com.talnora.mailanddrive.model.modelUi.FolderModelUi

class FoldersWrapper(
    val folderSystem: List<FolderModelUi>?,
    val folderUser: List<FolderModelUi>?,
    val folderDedicated: List<FolderModelUi>?,
    val folderVirtual: List<FolderModelUi>?,
    val folderSeparator: String?,
) {
    companion object {
        /**
         * Every field is null here, so readers must handle null lists and a null separator.
         */
        fun emptyWrapper() = FoldersWrapper(null, null, null, null, null)
    }
}
