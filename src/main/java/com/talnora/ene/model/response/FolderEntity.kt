/*
 * Holds four nullable lists of Folder and a nullable separator string, and inherits status from
 * BaseResponseEntity. emptyEntity() builds an instance whose five constructor fields are all null,
 * giving callers a placeholder rather than a null entity.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

/**
 * ```
 *  {
 * "folderSystem":[Object]
 * "folderUser":[Object]
 * "folderDedicated":[Object]
 * "folderVirtual":[Object]
 * "folderSeparator":String
 * "status":Object
 *  }
 *```
 *
 */
@JsonClass(generateAdapter = true)
class FolderEntity(
        val folderSystem: List<Folder>?,
        val folderUser: List<Folder>?,
        val folderDedicated: List<Folder>?,
        val folderVirtual: List<Folder>?,
        val folderSeparator: String?
) : BaseResponseEntity() {
    companion object {
        fun emptyEntity(): FolderEntity {
            return FolderEntity(null, null, null, null, null)
        }
    }
}
