/*
 * initialize asks the location manager to broadcast updates to this receiver through one
 * PendingIntent, and stop cancels them with an equal one. onReceive stores each fix as a
 * comma-joined string in the SDK preferences. Nothing is requested without a location permission.
 */
package com.dravolin.receiver

import android.Manifest
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import com.dravolin.helper.LogHelper
import com.dravolin.helper.data.PreferenceSharedHelper

/**
 * Receives the location updates that [initialize] asks of the platform's fused location provider
 * (the network provider before Android 12) and keeps the last one.
 */
class LocationFusedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Intents that carry no location, such as provider enabled or disabled notices, are
        // ignored here.
        val location = IntentCompat.getParcelableExtra(intent, LocationManager.KEY_LOCATION_CHANGED, Location::class.java)
            ?: return
        PreferenceSharedHelper.getInstance(context)
            ?.setLastLocation("${location.latitude},${location.longitude},${location.time}")
        LogHelper.log("Location", "Received")
    }

    companion object {
        /**
         * 15 × 60 × 1000 = 900,000 ms is the minimum time between updates; the minimum distance
         * passed is 0, so time alone paces them.
         */
        private const val INTERVAL_MS = 15 * 60 * 1000L

        /**
         * Request code 0 and the same explicit intent make every call yield an equal
         * PendingIntent, which is what lets stop remove what initialize registered. It is mutable
         * so the system can add the location extra.
         */
        private fun updates(context: Context): PendingIntent = PendingIntent.getBroadcast(
            context, 0, Intent(context, LocationFusedReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )

        fun initialize(context: Context) {
            // Either the fine or the coarse permission is enough to start.
            val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
            if (!granted) {
                LogHelper.warn("Location", "No location permission")
                return
            }
            val provider = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) LocationManager.FUSED_PROVIDER
            else LocationManager.NETWORK_PROVIDER
            context.getSystemService(LocationManager::class.java)
                .requestLocationUpdates(provider, INTERVAL_MS, 0f, updates(context))
        }

        fun stop(context: Context) {
            context.getSystemService(LocationManager::class.java).removeUpdates(updates(context))
        }
    }
}
