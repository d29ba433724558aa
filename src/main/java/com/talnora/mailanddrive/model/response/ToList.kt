/*
 * Holds an optional list of strings read from the JSON key "tos" by a generated Moshi adapter.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ToList(
    val tos: List<String>?
)
