/*
 * Nullable list of strings read from the JSON key ccis into bccs.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BCCList(
    @Json(name = "ccis") val bccs: List<String>?
)
