/*
 * Holds the list of Folder items found under the "folder" key.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FoldersListEntity(
    val folder: List<Folder>
)
