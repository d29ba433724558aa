/*
 * Moshi JSON model with one nullable string list under key contentIdSave.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentIdTmpSaveEntity(
    val contentIdSave: List<String>?
)
