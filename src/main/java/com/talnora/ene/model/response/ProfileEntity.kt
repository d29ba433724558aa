package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass
import com.talnora.mailanddrive.model.Profile
import datetime.DateParser

@JsonClass(generateAdapter = true)
class ProfileEntity(
        val user: String,
        val attributes: AttributesEntity,
        val result: ResultEntity) {

    /**
     * Attribute fields that are null leave the Profile's own defaults untouched.
     */
    fun toDomain(): Profile {
        return Profile(
                user = user,
        ).apply {
            attributes.apply {
                // Only the text "true", in any letter case, parses as true. Any other text gives
                // false.
                nextTermsConsultationAvailable?.toBoolean()?.let {
                    nextTermsConsultationAvailable = it
                }
                nextTermsPublicationDate?.let {
                    // A date that DateParser cannot read fails the whole conversion.
                    nextTermsPublicationDate = DateParser.parse(it).toDate()
                }
                nextTermsUrl?.let {
                    // Appends a query flag, so "terms" becomes "terms?light".
                    nextTermsUrl = "$it?light"
                }
            }
        }
    }
}
