/*
 * Moshi codegen entity in which key, name and size have no defaults and must appear in the JSON,
 * while the other fields default to null when absent.
 */
package com.talnora.mailanddrive.model.response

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
