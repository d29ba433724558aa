/*
 * Adds load result callbacks to the inherited full-screen ad callbacks.
 */
package com.zalnelia.bluestack.interstitial

import com.zalnelia.bluestack.FullScreenAdListener

interface InterstitialAdListener : FullScreenAdListener {
    fun onAdFailedToLoad(exception: Exception)
    fun onAdLoaded()
}
