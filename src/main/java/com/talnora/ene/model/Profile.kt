/*
 * Parcelable user profile whose upcoming-terms fields default to not consultable, an epoch
 * publication date and a blank URL.
 */
package com.talnora.ene.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class Profile(
    internal val user: String,
    var nextTermsConsultationAvailable: Boolean = false,
    var nextTermsPublicationDate: Date = Date(0),
    var nextTermsUrl: String = "",
) : Parcelable
