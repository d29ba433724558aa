/*
 * Moshi-mapped link record around a nested Link; every property is nullable and defaults to null.
 */
package com.talnora.ene.model.response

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
