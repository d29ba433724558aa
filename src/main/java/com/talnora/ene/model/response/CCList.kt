/*
 * Holds an optional list of strings under the default JSON key "ccs".
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CCList(
    val ccs: List<String>?
)
