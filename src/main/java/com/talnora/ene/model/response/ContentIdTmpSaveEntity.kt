/*
 * Holds a nullable list of strings under contentIdSave, which ContentIdTmpSaveEntityJsonAdapter
 * reads.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentIdTmpSaveEntity(
    val contentIdSave: List<String>?
)
