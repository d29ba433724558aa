package com.soltebex.initialization

import android.content.Context

import com.soltebex.config.AdapterInitConfig
import com.soltebex.models.BlueStackAdapterStatus

import kotlinx.coroutines.flow.Flow

/**
 * Contract for a single ad network adapter. Progress is reported as a flow of statuses, so one
 * adapter may emit more than once.
 */
interface AdapterInitializer {
    /**
     * Initializes the Ad Network adapter
     * @param context ApplicationContext application context
     * @param adapterInitConfig AdapterInitConfig initialization configuration
     * @return Flow<BlueStackAdapterStatus> flow of objects that indicate the current status of the adapter
     */
    fun initialize(context: Context, adapterInitConfig: AdapterInitConfig): Flow<BlueStackAdapterStatus?>
}
