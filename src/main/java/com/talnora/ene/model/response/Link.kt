/*
 * Moshi-mapped link whose href, rel and type all default to null.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Link(
    val href: String? = null,
    val rel: String? = null,
    val type: String? = null,
)
