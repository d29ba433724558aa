package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

/**
 * One header line of a mail body, read by HeaderPropertyJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class HeaderProperty(
    val name: String,
    val value: String
)
