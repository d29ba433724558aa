// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it builds a native ad
// request's configuration from the network's parameters and the app's preferences. Only the
// members that the bundled ad code calls.
package com.soltebex.mediation

import android.os.Bundle
import com.soltebex.util.MNGPreference

object MediationConfigurationFactory {
    fun nativeAdMediationConfiguration(
        parameters: Map<String, String>,
        preference: MNGPreference?,
        shouldReturnUrlsForImageAsset: Boolean
    ): NativeAdMediationConfiguration {
        val serverParameters = Bundle().apply { parameters.forEach { (key, value) -> putString(key, value) } }
        val extras = preference?.let {
            Bundle().apply {
                putString("keyword", it.keyword)
                putString("contentUrl", it.contentUrl)
            }
        }
        return NativeAdMediationConfiguration(
            serverParameters,
            extras,
            NativeAdMediationConfiguration.NativeAdPreference(preference?.adChoicePosition ?: 0, shouldReturnUrlsForImageAsset)
        )
    }
}
