package com.zalnelia.bluestack.error

/**
 * An interstitial was asked to show a second time.
 */
class AlreadyShownInterstitialError : Exception("Interstitial has already been shown")
