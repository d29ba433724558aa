/*
 * Holds a list of strings, mapped to JSON under "froms" by Moshi.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FromList (
        val froms: List<String>
)
