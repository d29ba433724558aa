/*
 * Four required string attributes, including an API session and an email.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AttributesEntity(
    val validated: String,
    val alias: String,
    val apiSession: String,
    val email: String
)
