/*
 * Sender record read by a generated Moshi adapter; keys missing from the JSON fall back to the
 * declared defaults of empty text or zero.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class From(
    val fromDisplayName: String = "",
    val fromEmail: String = "",
    val fromId: Int = 0,
    val fromType: Int = 0,
    val fromExtType: Int = 0,
    val fromStatus: Int = 0,
    val fromDate: String = "",
    val fromExtFId: Int = 0,
    val fromRandomKey: String ="",
    val fromDefault: Int = 0,
    val fromSendOnly: Int = 0
)
