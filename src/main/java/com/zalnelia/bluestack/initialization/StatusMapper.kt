/*
 * Converts the SolteBex initialization models into the SDK's own status types, turning each
 * reported adapter into an AdapterStatus keyed by its name.
 */
package com.zalnelia.bluestack.initialization

import com.soltebex.enumeration.BlueStackAdapterInitializationState
import com.soltebex.models.BlueStackAdapterStatus
import com.soltebex.models.BlueStackInitializationStatus

internal object StatusMapper {
    @JvmStatic
    fun toAdapterState(state: BlueStackAdapterInitializationState) = when(state) {
        BlueStackAdapterInitializationState.READY -> AdapterStatus.AdapterState.READY
        else -> AdapterStatus.AdapterState.NOT_READY
    }

    @JvmStatic
    fun toAdapterStatus(blueStackAdapterStatus: BlueStackAdapterStatus) : AdapterStatus {
        // The Google Mobile Ads class name becomes "adMob" and other providers keep their raw
        // name; this name is the map key SdkInitializer checks the configured AdMob names against.
        val name = when (blueStackAdapterStatus.provider) {
            "com.google.android.gms.ads.MobileAds" -> "adMob"
            else -> blueStackAdapterStatus.provider
        }
        return AdapterStatus(name, toAdapterState(blueStackAdapterStatus.state), blueStackAdapterStatus.descriptionStatus)
    }

    @JvmStatic
    fun toInitializationStatus(blueStackInitializationStatus: BlueStackInitializationStatus) : InitializationStatus {
        val adapterStatusMap = mutableMapOf<String, AdapterStatus>()
        val adapterStatus = blueStackInitializationStatus.adapterStatus
        // Adapters that map to the same name overwrite earlier entries, so the last one reported
        // wins.
        adapterStatus.forEach {
            toAdapterStatus(it).apply {
                adapterStatusMap[this.name] = this
            }
        }
        return InitializationStatus(adapterStatusMap)
    }
}
