/*
 * Holds one record whose eleven String and Int properties all default to an empty string or zero,
 * so its adapter can fill absent JSON keys from those defaults.
 */
package com.talnora.ene.model.response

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
    val fromRandomKey: String = "",
    val fromDefault: Int = 0,
    val fromSendOnly: Int = 0
)
