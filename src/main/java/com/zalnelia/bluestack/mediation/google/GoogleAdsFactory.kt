/*
 * Creates Google Mobile Ads objects (AdLoader builders, MediaView, NativeAdView) and the Ad
 * Manager native ad. Every method makes a direct constructor call with the given arguments, so
 * each call returns a fresh instance.
 */
package com.zalnelia.bluestack.mediation.google

import android.content.Context
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView

object GoogleAdsFactory {

    fun newAdLoaderBuilder(context: Context, adUnit: String): AdLoader.Builder {
        return AdLoader.Builder(context, adUnit)
    }

    fun mediaView(context: Context): MediaView {
        return MediaView(context)
    }

    fun nativeAdView(context: Context): NativeAdView {
        return NativeAdView(context)
    }

    fun adManagerMediationNativeAd(context: Context): AdManagerMediationNativeAd {
        return AdManagerMediationNativeAd(context)
    }
}
