/*
 * Holds one share as parsed from JSON: required storage and link fields, plus an optional expiry
 * and an optionally attached list of file entries.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShareEntity(
    val id: String,
    val key: String,
    val link: Link,
    val bucket: String,
    var objectKeys: List<String>,
    val links: Map<String, LinkDescription>,
    val creation: String,
    val expireAt: String? = null,
    val workspace: String,
    val name: String,
    var objects: List<DriveFileEntity>? = null
)
