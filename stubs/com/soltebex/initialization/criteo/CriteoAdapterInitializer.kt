// Stand-in for the Criteo ad network's adapter (an ad service that is not rebuilt here): there is
// no network to start, so it reports itself ready at once and does nothing else.
package com.soltebex.initialization.criteo

import android.content.Context
import com.soltebex.config.AdapterInitConfig
import com.soltebex.enumeration.BlueStackAdapterInitializationState
import com.soltebex.initialization.AdapterInitializer
import com.soltebex.models.BlueStackAdapterStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class CriteoAdapterInitializer : AdapterInitializer {
    override fun initialize(context: Context, adapterInitConfig: AdapterInitConfig): Flow<BlueStackAdapterStatus> =
        flowOf(BlueStackAdapterStatus(BlueStackAdapterInitializationState.READY, "criteo", "stand-in"))
}
