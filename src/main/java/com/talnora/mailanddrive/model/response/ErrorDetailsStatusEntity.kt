/*
 * Holds an error code and description; Moshi generates its JSON adapter.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorDetailsStatusEntity(
    val code:Int,
    val description:String
)
