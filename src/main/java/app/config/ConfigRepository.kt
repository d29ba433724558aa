/*
 * Turns the raw Long values of three remote keys into the types callers use: whole seconds become
 * a Duration, and the daily count becomes an Int.
 */
package app.config

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * The limits of the full-screen ads, from the remote settings (defaults in [RemoteConfigDefaults]).
 */
class ConfigRepository(private val remoteConfigDataSource: RemoteConfigDataSource) {

    /** The least time between two full-screen ads. */
    fun getAdDelay(): Duration = remoteConfigDataSource.getLong(AD_DELAY).seconds

    /** How long a screen waits on a shown full-screen ad before it moves on. */
    suspend fun getAdDelayConfig(): Duration = remoteConfigDataSource.getLong(AD_DISPLAY_TIMEOUT).seconds

    /** The most full-screen ads shown in one day. */
    fun getMaxAdDisplays(): Int = remoteConfigDataSource.getLong(AD_MAX_DISPLAYS).toInt()

    /**
     * These keys are shared with RemoteConfigDefaults. With those defaults, AD_DELAY's 300 reads
     * as a 300-second Duration and AD_MAX_DISPLAYS's 3 reads as Int 3.
     */
    companion object {
        const val AD_DELAY = "android_ad_delay"
        const val AD_DISPLAY_TIMEOUT = "android_ad_display_timeout"
        const val AD_MAX_DISPLAYS = "android_ad_max_displays"
    }
}
