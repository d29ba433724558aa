/*
 * Holds a required result code and its text description.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ResultEntity(
    val code: String,
    val description: String
)
