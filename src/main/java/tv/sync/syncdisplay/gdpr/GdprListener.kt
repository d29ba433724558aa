/*
 * Single-method callback for the consent answer, usable as a lambda.
 */
package tv.sync.syncdisplay.gdpr

fun interface GdprListener {
    fun onGdprAccepted(accepted: Boolean)
}
