/*
 * Result status with a code, a mnemo and optional error details.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class StatusEntity(
    val code: Int,
    val mnemo: String,
    val details: List<ErrorDetailsStatusEntity>? = null,
)
