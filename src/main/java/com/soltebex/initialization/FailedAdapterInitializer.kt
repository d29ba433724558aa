package com.soltebex.initialization

import android.content.Context

import com.soltebex.config.AdapterInitConfig
import com.soltebex.enumeration.BlueStackAdapterInitializationState
import com.soltebex.models.BlueStackAdapterStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Initializes a Provider Ad Network adapter with a failure
 * @property provider String adapter name
 * @property description String short description of why the initialization failed
 */
internal class FailedAdapterInitializer(
    val provider: String,
    val description: String
) : AdapterInitializer {
    /**
     * Initializes the Ad Network adapter
     * @param context ApplicationContext application context
     * @param adapterInitConfig AdapterInitConfig initialization configuration
     * @return Flow<BlueStackAdapterStatus> flow of objects that indicate the current status of the adapter
     */
    override fun initialize(
        context: Context,
        adapterInitConfig: AdapterInitConfig
    ): Flow<BlueStackAdapterStatus> {
        // Cold flow that emits exactly one NOT_READY status and completes, so a merged stream
        // still finishes and reports this provider. Context and config are ignored.
        return flow {
            emit(
                BlueStackAdapterStatus(
                    BlueStackAdapterInitializationState.NOT_READY,
                    provider,
                    description
                )
            )
        }
    }
}
