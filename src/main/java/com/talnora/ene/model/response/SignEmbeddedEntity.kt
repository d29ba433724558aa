/*
 * Holds one embedded signature item parsed from JSON; all six fields are required.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SignEmbeddedEntity(
    val link: String,
    val cid: String,
    val name: String,
    val size: Int,
    val type: String,
    val pos: Int
)
