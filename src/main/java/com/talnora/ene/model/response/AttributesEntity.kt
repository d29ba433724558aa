/*
 * Holds four required string attributes and three optional ones whose JSON keys differ from the
 * Kotlin names through the "others_nextCgu" prefix.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AttributesEntity(
    val validated: String,
    val alias: String,
    val apiSession: String,
    val email: String,
    @Json(name = "others_nextCguConsultationAvailable") val nextTermsConsultationAvailable: String?,
    @Json(name = "others_nextCguPublicationDate") val nextTermsPublicationDate: String?,
    @Json(name = "others_nextCguUrl") val nextTermsUrl: String?
)
