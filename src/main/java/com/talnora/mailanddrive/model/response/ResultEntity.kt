/*
 * Holds a code and description string pair, and the annotation asks Moshi to generate its JSON
 * adapter.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ResultEntity(val code: String, val description: String)
