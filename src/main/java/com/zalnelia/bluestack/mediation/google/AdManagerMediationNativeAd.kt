/*
 * Loads a Google native ad through Ad Manager. load turns the mediation configuration into an
 * AdManagerAdRequest and passes it to the given AdLoader. The request takes the server parameter
 * contentUrl when AdsUtils accepts it. AdsUtils then adds keywords, custom targeting and possibly
 * a content URL from the mediation extras.
 */
package com.zalnelia.bluestack.mediation.google

import android.content.Context
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.soltebex.mediation.NativeAdMediationConfiguration

class AdManagerMediationNativeAd(context: Context) :
    GoogleMediationNativeAd(context) {

    private fun createRequest(mediationNativeAdConfiguration: NativeAdMediationConfiguration): AdManagerAdRequest.Builder {
        val builder = AdManagerAdRequest.Builder()

        val serverParameters = mediationNativeAdConfiguration.serverParameters
        // A missing parameter becomes "", which isValidContentUrl rejects.
        val contentUrl = serverParameters.getString("contentUrl", "")

        if (AdsUtils.isValidContentUrl(contentUrl)) {
            builder.setContentUrl(contentUrl)
        }

        // This runs after the server URL is set, so a valid contentUrl in the extras replaces it.
        AdsUtils.configureAdRequest(
            builder,
            mediationNativeAdConfiguration.mediationExtras,
            context
        )
        return builder
    }

    override fun load(
        adLoader: AdLoader,
        nativeAdMediationConfiguration: NativeAdMediationConfiguration
    ) {
        adLoader.loadAd(createRequest(nativeAdMediationConfiguration).build())
    }
}
