/*
 * Wraps the list of Folder entries read from the folder key.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FoldersListEntity(val folder: List<Folder>)
