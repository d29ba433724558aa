package com.talnora.mailanddrive.model.response

import com.squareup.moshi.g_2

/**
 * Drive file entity
 */
@g_2(
    generateAdapter = true
)
/**
 * Groups four non-null strings, location, bucket, key and etag, converted by
 * SendDriveFileEntityJsonAdapter.
 */
data class SendDriveFileEntity(
    val location: String,
    val bucket: String,
    val key: String,
    val etag: String
)
