/*
 * Holds an optional list of strings read from the JSON key "ccis".
 */
package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BCCList(
    @Json(name = "ccis") val bccs: List<String>?
)
