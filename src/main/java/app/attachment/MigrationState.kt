/*
 * Lists the states a migration and enrolment flow can report. Profile, terms URL and token are
 * carried only by the states that use them.
 */
package app.attachment

import com.talnora.ene.model.Profile

sealed class MigrationState {
    data object Started : MigrationState()
    data class PromptTermsConsultation(val profile: Profile) : MigrationState()
    data object NotMigrated : MigrationState()
    data object Connecting : MigrationState()
    data object MigratedEnrolmentSuccess : MigrationState()
    data object MigratedEnrolmentError : MigrationState()
    data object None : MigrationState()
    data class TermsValidation(val termsUrl: String, val token: String) : MigrationState()
    data class SuccessCheckTermsConsultation(val profile: Profile) : MigrationState()
    data object SuccessCheckFingerprint : MigrationState()
    data object SuccessFingerprintPopupAssociationLaunched : MigrationState()
    data object SuccessCheckAdvertisement : MigrationState()
    data object SuccessAdvertisementClosed : MigrationState()
    data object SuccessAskNotification : MigrationState()
    data object SuccessCheckTutorial : MigrationState()
    data object SuccessFinal : MigrationState()
    data object Error : MigrationState()

    /**
     * code and label live on the sealed base. On the data objects they are shared singleton
     * fields, so setting them on Error changes every Error reference. Being outside constructors,
     * equals and hashCode ignore them.
     */
    var code: Int? = null
    var label: String = ""
}
