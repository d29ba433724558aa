/*
 * Holds a deserialized profile response and converts it to the domain Profile, copying only the
 * attributes that are present; result is not carried over.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass
import com.talnora.ene.model.Profile
import app.mail.DateFormatter

@JsonClass(generateAdapter = true)
class ProfileEntity(
        val user: String,
        val attributes: AttributesEntity,
        val result: ResultEntity) {

    fun toDomain(): Profile {
        return Profile(
                user = user,
        ).apply profile@{
            attributes.apply {
                // String.toBoolean is true only for "true" in any letter case, so any other text
                // sets false.
                nextTermsConsultationAvailable?.toBoolean()?.let {
                    this@profile.nextTermsConsultationAvailable = it
                }
                nextTermsPublicationDate?.let {
                    // A date that cannot be read fails the whole conversion.
                    this@profile.nextTermsPublicationDate = DateFormatter.parseIsoDate(it)
                }
                nextTermsUrl?.let {
                    this@profile.nextTermsUrl = "$it?light"
                }
            }
        }
    }
}
