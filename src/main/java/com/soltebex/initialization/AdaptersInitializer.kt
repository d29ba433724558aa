package com.soltebex.initialization

import android.content.Context
import android.util.Log

import com.soltebex.config.AdapterInitConfig
import com.soltebex.enumeration.BlueStackAdapterInitializationState
import com.soltebex.listener.SolteBexSDKFactoryListener
import com.soltebex.models.BlueStackAdapterStatus
import com.soltebex.models.BlueStackInitializationStatus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/**
 * Each instance keeps its own status map, which accumulates across every initialization run on
 * that instance.
 */
class AdaptersInitializer {
    companion object {
        /**
         * Creates a new instance of the adapter initializer.
         * @return AdaptersInitializer adapter initializer used to gracefully initialize all the Ad Networks configured for the mediation.
         */
        @JvmStatic
        fun newInstance(): AdaptersInitializer {
            return AdaptersInitializer()
        }
    }

    /**
     * Keyed by provider, so a later status replaces an earlier one and each snapshot holds at most
     * one entry per provider.
     */
    private val statuses: MutableMap<String?, BlueStackAdapterStatus?> =
        mutableMapOf<String?, BlueStackAdapterStatus?>()

    /**
     * Initializes declared ad networks in the sdk
     * @param context ApplicationContext application context
     * @param adapterInitConfigs List<AdapterInitConfig> AdapterInitConfig list of adapter initialization configuration
     * @return Flow<BlueStackInitializationStatus> flow of objects that indicate the initialization state of the SDK and the ad network adapters
     */
    fun initialize(
        context: Context,
        adapterInitConfigs: MutableList<AdapterInitConfig>
    ): Flow<BlueStackInitializationStatus?> {
        // With no configs, emits one snapshot of the statuses already stored and completes. That
        // is the "mngPerf" entry when called through initializeWithListener, and an empty list on
        // a fresh instance otherwise.
        if (adapterInitConfigs.isEmpty()) {
            return flow {
                emit(BlueStackInitializationStatus(statuses.values.toList()))
            }
        }

        val initializers: List<Flow<BlueStackAdapterStatus?>> =
            adapterInitConfigs.map { adapterInitConfig: AdapterInitConfig ->
            AdapterInitializerFactory.forAdapter(adapterInitConfig.name)
                .initialize(context, adapterInitConfig)
        }
        // merge collects all adapter flows concurrently. Every adapter status yields one full
        // snapshot: with two adapters emitting once each, the collector gets two snapshots, and
        // the second holds both.
        return MappedStatusFlow(merge(*initializers.toTypedArray()), this)
    }

    /**
     * Initializes declared ad networks in the sdk with listener
     * @param context ApplicationContext application context
     * @param adapterInitConfigs List<AdapterInitConfig> AdapterInitConfig list of adapter initialization configuration
     * @param listener SolteBexSDKFactoryListener? listener to track status of adapter initialization
     */
    fun initializeWithListener(
        context: Context,
        adapterInitConfigs: MutableList<AdapterInitConfig>,
        listener: SolteBexSDKFactoryListener?
    ) {
        // Pre-seeded as READY so every snapshot from this path includes it, even with an empty
        // config list.
        statuses["mngPerf"] =
            BlueStackAdapterStatus(
                BlueStackAdapterInitializationState.READY,
                "mngPerf",
                ""
            )

        // A new scope on the IO dispatcher per call, not tied to the caller's lifecycle.
        val scope = CoroutineScope(Dispatchers.IO)

        scope.launch {
            try {
                initialize(context, adapterInitConfigs)
                    .collect(ListenerStatusCollector(listener))
            } finally {
                // Cancels the scope once collection ends or fails.
                scope.cancel()
            }
        }
    }

    /**
     * Turns per-adapter statuses into cumulative snapshots.
     */
    private class MappedStatusFlow(
        private val upstream: Flow<BlueStackAdapterStatus?>,
        private val manager: AdaptersInitializer
    ) : Flow<BlueStackInitializationStatus?> {
        override suspend fun collect(collector: FlowCollector<BlueStackInitializationStatus?>) {
            upstream.collect(StatusEmitter(collector, manager))
        }
    }

    private class StatusEmitter(
        private val downstream: FlowCollector<BlueStackInitializationStatus?>,
        private val manager: AdaptersInitializer
    ) : FlowCollector<BlueStackAdapterStatus?> {
        override suspend fun emit(adapterInitializationStatus: BlueStackAdapterStatus?) {
            // A null status or a null provider throws, which ends the collection.
            val status: BlueStackAdapterStatus = adapterInitializationStatus!!

            manager.statuses.put(status.getProvider()!!, status)
            Log.d("AdaptersInitializer", status.getProvider())
            // toList copies the values, so a snapshot is not changed by later updates.
            downstream.emit(BlueStackInitializationStatus(manager.statuses.values.toList()))
        }
    }

    private class ListenerStatusCollector(private val listener: SolteBexSDKFactoryListener?) :
        FlowCollector<BlueStackInitializationStatus?> {
        override suspend fun emit(status: BlueStackInitializationStatus?) {
            notifyStatus(status)
        }

        private fun notifyStatus(status: BlueStackInitializationStatus?) {
            // Without a listener, statuses are dropped. A null status only throws when a listener
            // is set.
            listener?.onSolteBexSDKFactoryAdapterInitializationStatus(status!!)
        }
    }
}
