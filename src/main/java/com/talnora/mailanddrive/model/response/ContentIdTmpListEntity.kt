/*
 * Wraps a nullable string list, read from and written to key contentIdTmp.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentIdTmpListEntity(val contentIdTmp: List<String>?)
