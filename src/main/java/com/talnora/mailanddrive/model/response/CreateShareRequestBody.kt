/*
 * JSON body naming a share, listing object keys and a ttl string.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateShareRequestBody(
    val name: String,
    val objectKeys: List<String>,
    val ttl: String
)
