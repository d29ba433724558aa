/*
 * Interstitial callbacks; only onAdClicked has a default, empty implementation.
 */
package app.ads

/**
 * Events of one interstitial: loaded, failed (to load or to show), shown, closed, clicked.
 */
interface AdLoadListener {
    fun onAdLoaded()
    fun onAdFailed(e: Exception)
    fun onAdShown()
    fun onAdClosed()
    fun onAdClicked() {}
}
