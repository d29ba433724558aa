/*
 * Wraps Google Mobile Ads startup in the AdapterInitializer flow contract. initialize returns a
 * cold flow. When the flow is collected, it calls MobileAds.initialize and suspends until the
 * completion callback fires. It then maps each adapter entry to a BlueStackAdapterStatus and emits
 * those statuses one by one, in the map's key order.
 */
package com.zalnelia.bluestack.mediation

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.AdapterStatus
import com.soltebex.config.AdapterInitConfig
import com.soltebex.enumeration.BlueStackAdapterInitializationState
import com.soltebex.initialization.AdapterInitializer
import com.soltebex.models.BlueStackAdapterStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AdMobAdapterInitializer : AdapterInitializer {

    override fun initialize(
        context: Context,
        adapterInitConfig: AdapterInitConfig
    ): Flow<BlueStackAdapterStatus?> = flow {
        emitAll(
            suspendCoroutine<List<BlueStackAdapterStatus?>> { cont ->
                val statuses: MutableList<BlueStackAdapterStatus?> = ArrayList()
                MobileAds.initialize(
                    context
                ) { initializationStatus ->
                    val statusMap = initializationStatus.adapterStatusMap
                    for (adapter in statusMap.keys) {
                        // The !! holds because the key was read from this same map.
                        val status = statusMap[adapter]!!
                        val description = status.description
                        // Only Google's READY state maps to READY; any other state gives
                        // NOT_READY.
                        var state = BlueStackAdapterInitializationState.NOT_READY
                        if (status.initializationState == AdapterStatus.State.READY) {
                            state = BlueStackAdapterInitializationState.READY
                        }
                        statuses.add(BlueStackAdapterStatus(state, adapter, description))
                    }
                    // The list is complete before resuming, so the flow emits every adapter after
                    // initialization finishes, never partial results.
                    cont.resume(statuses)
                }
            }.asFlow()
        )
    }
}
