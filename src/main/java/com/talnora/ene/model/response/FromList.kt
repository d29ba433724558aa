/*
 * Wraps a required list of strings read from JSON under froms.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FromList(
    val froms: List<String>
)
