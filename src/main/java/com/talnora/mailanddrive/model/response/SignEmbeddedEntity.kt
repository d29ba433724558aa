/*
 * Plain value holder whose JSON form SignEmbeddedEntityJsonAdapter reads and writes.
 */
package com.talnora.mailanddrive.model.response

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
