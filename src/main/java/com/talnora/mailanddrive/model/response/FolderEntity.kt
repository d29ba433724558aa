/*
 * Response model holding four nullable folder lists grouped by kind and a nullable separator
 * string, read and written through Moshi.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FolderEntity(
        val folderSystem: List<Folder>?,
        val folderUser: List<Folder>?,
        val folderDedicated: List<Folder>?,
        val folderVirtual: List<Folder>?,
        val folderSeparator: String?
) : BaseResponseEntity() {
    companion object {
        /**
         * Builds an instance with every field null.
         */
        fun emptyEntity(): FolderEntity =
                FolderEntity(null, null, null, null, null)
    }
}
