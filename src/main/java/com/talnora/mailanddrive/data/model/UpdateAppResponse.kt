/*
 * Moshi-mapped response with a nullable UPDATE9 flag and nullable url_android string.
 */
package com.talnora.mailanddrive.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateAppResponse(
    val UPDATE9: Boolean?,
    val url_android: String?
)
