/*
 * Holds a nullable list of strings under contentIdTmp, which ContentIdTmpListEntityJsonAdapter
 * reads.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentIdTmpListEntity(
    val contentIdTmp: List<String>?
)
