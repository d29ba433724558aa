package com.talnora.mailanddrive.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import parcel.TimestampParceler
import time.Timestamp

// The publication date is written to and read from the parcel by TimestampParceler.
@Parcelize
@TypeParceler<Timestamp, TimestampParceler>()
/**
 * By default the next terms cannot be consulted and their publication date is epoch zero. The user
 * field is visible only inside this module.
 */
data class Profile(
    internal val user: String,
    var nextTermsConsultationAvailable: Boolean = false,
    var nextTermsPublicationDate: Timestamp = Timestamp.fromEpoch(0),
    var nextTermsUrl: String = "",
) : Parcelable
