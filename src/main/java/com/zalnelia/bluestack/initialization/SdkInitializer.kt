/*
 * Bridges the SolteBex factory's initialization callbacks to a single InitializationListener.
 * Constructing it registers it as the factory listener; initialize attaches the context and starts
 * the factory, or replays the cached status right away if already done. Each adapter status
 * callback replaces the stored status, and once every configured AdMob name is present it marks
 * itself initialized, notifies the listener once and drops it.
 */
package com.zalnelia.bluestack.initialization

import android.content.Context
import com.zalnelia.bluestack.BlueStackSdk
import com.soltebex.SolteBexFactory
import com.soltebex.listener.SolteBexSDKFactoryListener
import com.soltebex.models.BlueStackInitializationStatus
import com.soltebex.util.MNGDebugLog

internal class SdkInitializer : SolteBexSDKFactoryListener {

    private var listener: InitializationListener? = null
    private var initialized = false
    var status = InitializationStatus()
        private set

    private fun allAdaptersReady() : Boolean {
        // Once initialized this returns false, so later status callbacks still refresh status but
        // never notify again.
        if (initialized) return false
        // With no config the list is empty and all() is true, so the first status callback
        // completes initialization.
        val adMobNames = BlueStackSdk.config?.getAdMobNames() ?: listOf()
        return adMobNames.all { status.adapterStatusMap.containsKey(it) }
    }

    init {
        SolteBexFactory.setSolteBexSDKFactoryListener(this)
    }

    fun initialize(context: Context, appId: String) {
        BlueStackSdk.adsFactoryProvider.attach(context)
        if (initialized) {
            listener?.onInitialized(status)
        } else {
            SolteBexFactory.initialize(context, appId)
        }
    }

    fun setListener(initializationListener: InitializationListener) {
        this.listener = initializationListener
    }

    fun isInitialized() = initialized

    override fun onSolteBexSDKFactoryAdapterInitializationStatus(status: BlueStackInitializationStatus) {
        this.status = StatusMapper.toInitializationStatus(status)

        if (allAdaptersReady()) {
            initialized = true
            this.listener?.onInitialized(this.status)
            this.listener = null
        }
    }

    override fun onSolteBexSDKFactoryDidFinishInitializing() {
    }

    override fun onSolteBexSDKFactoryDidFailInitialization(e: Exception) {
        MNGDebugLog.e(TAG, "SDK failed to initialize: ${e.message}")
        this.listener?.onInitialized(status)
    }

    companion object {
        private const val TAG = "Initializer"
    }
}
