/*
 * Reads the device advertising id afresh on every call, with no caching. Any failure is logged as
 * a warning and folded into the same empty result as limited tracking.
 */
package com.dravolin.helper

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

object AdvertisingIdProvider {
    /**
     * The device's advertising id, read off Google Play services (a blocking call: not on the main
     * thread). Empty when the user limits ad tracking or no id can be had.
     */
    fun getAdvertisingId(context: Context): String = try {
        val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        if (info.isLimitAdTrackingEnabled) "" else info.id.orEmpty()
    } catch (e: Exception) {
        LogHelper.warn("AdvertisingId", e.toString())
        ""
    }
}
