// Stand-in for the ad SDK's shared state (part of the ad SDK core, an ad service that is not
// rebuilt here): the server configuration (none: the stand-in fetches nothing), the factory
// provider and the privacy preferences. Only the called members.
package com.zalnelia.bluestack

import com.soltebex.config.BlueStackConfig
import com.zalnelia.bluestack.privacy.PrivacyPreferences

object BlueStackSdk {
    var config: BlueStackConfig? = null

    val adsFactoryProvider = AdsFactoryProvider()

    private val privacyPreferences = PrivacyPreferences()

    fun getPrivacyPreferences(): PrivacyPreferences = privacyPreferences
}
