/*
 * onAdFailedToDisplay carries the exception that stopped the display; the other three carry
 * nothing.
 */
package com.zalnelia.bluestack

/**
 * Callbacks shared by the full-screen ads (interstitial, rewarded) once they are shown.
 */
interface FullScreenAdListener {
    fun onAdDisplayed()
    fun onAdFailedToDisplay(exception: Exception)
    fun onAdDismissed()
    fun onAdClicked()
}
