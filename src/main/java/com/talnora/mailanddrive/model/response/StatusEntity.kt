/*
 * Status code and mnemo, with optional error details that default to null.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class StatusEntity(
        val code: Int,
        val mnemo: String,
        val details: List<ErrorDetailsStatusEntity>? = null
)
