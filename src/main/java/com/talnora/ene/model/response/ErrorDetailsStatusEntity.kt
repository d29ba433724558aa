/*
 * Holds an error code and its description, read from JSON through Moshi.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorDetailsStatusEntity(
    val code: Int,
    val description: String
)
