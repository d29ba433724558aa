/*
 * Holds one drive file entry. The key, name and size fields must be given, and every other field
 * defaults to null when it is left out.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DriveFileEntity(
    val id: String? = null,
    val key: String,
    val workspace: String? = null,
    val link: Link? = null,
    val name: String,
    val creationDate: String? = null,
    val lastUpdateDate: String? = null,
    val etag: String? = null,
    val path: String? = null,
    val size: Long
)
