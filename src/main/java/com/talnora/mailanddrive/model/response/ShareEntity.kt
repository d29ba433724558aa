/*
 * Describes a share: its bucket, object keys, link descriptions, creation time and optional
 * expiry; objects defaults to null unless set.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

/**
 * Moshi generates the JSON adapter for this class at build time.
 */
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
