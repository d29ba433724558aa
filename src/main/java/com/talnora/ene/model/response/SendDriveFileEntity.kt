/*
 * Holds the four string fields of a drive file JSON object, all required when parsed.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendDriveFileEntity(
    val location: String,
    val bucket: String,
    val key: String,
    val etag: String,
)
