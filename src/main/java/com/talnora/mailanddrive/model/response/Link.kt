/*
 * Link record whose three fields are all optional and default to null.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Link(
    val href: String? = null,
    val rel: String? = null,
    val type: String? = null
)
