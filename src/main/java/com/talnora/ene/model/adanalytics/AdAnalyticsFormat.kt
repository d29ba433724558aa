/*
 * Names ad formats; each index equals its ordinal, 0 to 2.
 */
package com.talnora.ene.model.adanalytics

enum class AdAnalyticsFormat(val index: Int) {
    STICKY(0),
    BANNER(1),
    INTERSTITIAL(2)
}
