/*
 * Parcelable set of in-app error cases, each with a fixed numeric code from 1001 to 1005; only the
 * terms case also carries a token.
 */
package com.talnora.ene.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class InAppError(val code: Int) : Parcelable {
    @Parcelize
    data object PartialMailbox : InAppError(1001)

    @Parcelize
    data object NotMigratedMailbox : InAppError(1002)

    @Parcelize
    data object SabotedAccount : InAppError(1003)

    @Parcelize
    data object TemporaryAccount : InAppError(1004)

    @Parcelize
    data class TermsValidationMandatory(val token: String) : InAppError(1005)
}
