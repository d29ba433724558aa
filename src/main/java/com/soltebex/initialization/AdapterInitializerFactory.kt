/*
 * Maps an adapter name to an initializer: criteo is built directly and adMob is loaded by
 * reflection. Any other name, or a missing class, yields an initializer that only reports failure.
 */
package com.soltebex.initialization

import com.soltebex.initialization.criteo.CriteoAdapterInitializer
import com.soltebex.util.MNGDebugLog
import com.soltebex.util.MNGUtils

internal object AdapterInitializerFactory {
    private fun loadAdapterInitializer(adapterName: String): AdapterInitializer {
        if (!MNGUtils.isClass(adapterName)) {
            MNGDebugLog.e("AdapterInitializerFactory", "$adapterName not found")
            return FailedAdapterInitializer("adMob", "$adapterName not found")
        }
        // Requires a public no-argument constructor; the cast throws if the loaded class does not
        // implement AdapterInitializer.
        return Class.forName(adapterName).getConstructor().newInstance() as AdapterInitializer
    }

    fun forAdapter(adapterName: String): AdapterInitializer {
        return when (adapterName) {
            "adMob" -> loadAdapterInitializer("com.zalnelia.bluestack.mediation.AdMobAdapterInitializer")
            "criteo" -> CriteoAdapterInitializer()
            else -> FailedAdapterInitializer(adapterName, "$adapterName isn't found")
        }
    }
}
