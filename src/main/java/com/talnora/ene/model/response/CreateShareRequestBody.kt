/*
 * Share-creation body made of a name, object keys and a ttl, serialized by Moshi.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateShareRequestBody(val name: String, val objectKeys: List<String>, val ttl: String)
