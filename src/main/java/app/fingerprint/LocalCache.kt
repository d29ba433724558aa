/*
 * getFingerprintId decides whether fingerprint login is offered, and promptAssociation asks the
 * user once with a dialog. authenticate wraps one BiometricPrompt in a suspending call that
 * resumes exactly once from its callbacks. The value from getFingerprintId feeds authenticate, and
 * a null falls back to BIOMETRIC_STRONG. Cancelling the calling coroutine dismisses the prompt.
 */
package app.fingerprint

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.result.Outcome
import com.talnora.ene.R
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The fingerprint service: whether this device can identify its user by fingerprint, the offer to
 * log in that way next time, and the fingerprint prompt itself (the platform's biometric prompt).
 * What a success unlocks (the stored password of the address) stays with the caller.
 */
class LocalCache(private val context: Context) {

    /**
     * The authenticators that the prompts use, when the device has a fingerprint enrolled; null
     * when fingerprint login can't be offered here.
     */
    fun getFingerprintId(): Int? =
        BIOMETRIC_STRONG.takeIf { BiometricManager.from(context).canAuthenticate(it) == BiometricManager.BIOMETRIC_SUCCESS }

    /**
     * Offers to log in with the fingerprint from now on: [onAccept] or [onDecline] with the
     * answer.
     */
    fun promptAssociation(activity: FragmentActivity, onAccept: () -> Unit, onDecline: () -> Unit) {
        // Not cancelable, so back presses and outside taps do nothing and the dialog closes only
        // through its buttons, each calling its own callback.
        AlertDialog.Builder(activity)
            .setTitle(R.string.settings_fingerprint_title)
            .setMessage(R.string.settings_fingerprint_description)
            .setPositiveButton(R.string.action_yes) { _, _ -> onAccept() }
            .setNegativeButton(R.string.action_no) { _, _ -> onDecline() }
            .setCancelable(false)
            .show()
    }

    /**
     * Asks for the fingerprint of the user of [email]: Idle when it was recognised, Failure with
     * the prompt's message when the prompt gave up, Cancelled when the user closed it. With
     * [association] the prompt says that it links the fingerprint to the address.
     */
    suspend fun authenticate(
        activity: FragmentActivity,
        fingerprintId: Int?,
        email: String,
        association: Boolean = false,
    ): Outcome = suspendCancellableCoroutine { continuation ->
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            // A finger that doesn't match calls onAuthenticationFailed, which is not overridden
            // here, so the prompt stays up and the call keeps waiting.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                // isActive guards against a second resume, which would throw, and against resuming
                // after cancellation.
                if (continuation.isActive) continuation.resume(Outcome.Idle)
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                // The user's cancel, the negative button and a system cancel all count as
                // Cancelled. Any other code, such as a lockout, becomes Failure with the
                // platform's text.
                val cancelled = errorCode == BiometricPrompt.ERROR_USER_CANCELED ||
                    errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON || errorCode == BiometricPrompt.ERROR_CANCELED
                if (continuation.isActive) {
                    continuation.resume(if (cancelled) Outcome.Cancelled else Outcome.Failure(errString.toString()))
                }
            }
        }
        // The callbacks run on the activity's main executor, so the coroutine resumes from the
        // main thread.
        val prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback)
        // With biometric-only authenticators such as BIOMETRIC_STRONG, build throws unless
        // negative button text is set.
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(if (association) R.string.settings_fingerprint_title else R.string.action_sign_in))
            .setSubtitle(email)
            .setAllowedAuthenticators(fingerprintId ?: BIOMETRIC_STRONG)
            .setNegativeButtonText(activity.getString(R.string.cancel))
            .build()
        prompt.authenticate(info)
        // Cancelling the waiting coroutine dismisses the prompt; the error callback that follows
        // finds the continuation inactive and does nothing.
        continuation.invokeOnCancellation { prompt.cancelAuthentication() }
    }
}
