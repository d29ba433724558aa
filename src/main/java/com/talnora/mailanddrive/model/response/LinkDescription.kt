/*
 * Moshi response model describing a link, with every field nullable and defaulting to null.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkDescription(
    val id: String? = null,
    val key: String? = null,
    val link: Link? = null,
    val externalLink: String? = null,
    val creation: String? = null,
    val expireAt: String? = null,
)
