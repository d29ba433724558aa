// Stand-in for the ad SDK's entry point (part of the ad SDK core, an ad service that is not
// rebuilt here): it starts the bundled SdkInitializer over the core stand-in. Only the called members.
package com.zalnelia.bluestack

import android.content.Context
import com.soltebex.util.MNGDebugLog
import com.zalnelia.bluestack.initialization.InitializationListener
import com.zalnelia.bluestack.initialization.SdkInitializer

object BlueStack {
    private val initializer by lazy { SdkInitializer() }

    @JvmStatic
    fun initialize(context: Context, appId: String, listener: InitializationListener) {
        initializer.setListener(listener)
        initializer.initialize(context, appId)
    }

    @JvmStatic
    fun isInitialized(): Boolean = initializer.isInitialized()

    @JvmStatic
    fun setDebugModeEnabled(enabled: Boolean) {
        MNGDebugLog.setDebugEnabled(enabled)
    }
}
