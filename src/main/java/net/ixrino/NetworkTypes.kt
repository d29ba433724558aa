/*
 * Classifies the current connection as Wi-Fi or a cellular generation, and reports whether a
 * usable network is up. connectionType gets the context from AppContext and checks Wi-Fi first
 * through isWifiConnected. Only when Wi-Fi is absent does it ask TelephonyManager for the data
 * network type. isNetworkConnected and isWifiConnected both inspect the transports of the active
 * network through ConnectivityManager.
 */
package net.ixrino

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appcontext.AppContext

object NetworkTypes{

    /**
     * Each constant carries an integer code in declaration order, from 0 for UNKNOWN up to 6 for
     * WIFI.
     */
    enum class ConnectionType(val value: Int) {
        NETWORK_CONNECTION_TYPE_UNKNOWN(0),
        NETWORK_CONNECTION_TYPE_2G(1),
        NETWORK_CONNECTION_TYPE_3G(2),
        NETWORK_CONNECTION_TYPE_3G_PLUS(3),
        NETWORK_CONNECTION_TYPE_H_PLUS(4),
        NETWORK_CONNECTION_TYPE_4G(5),
        NETWORK_CONNECTION_TYPE_WIFI(6),
    }

    @JvmStatic
    val connectionType: ConnectionType
        get() {
            // UNKNOWN is returned only when no context is available, because the Wi-Fi branch sets
            // WIFI and every cellular path below assigns some other type.
            var type = ConnectionType.NETWORK_CONNECTION_TYPE_UNKNOWN
            val context: Context? = AppContext.current()
            if (context == null) return type

            if (isWifiConnected(context)) {
                type = ConnectionType.NETWORK_CONNECTION_TYPE_WIFI
            } else {
                // If the telephony lookup throws, dataType stays 0, which matches none of the
                // named types, so the result falls through to 2G.
                var dataType = 0
                try {
                    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as android.telephony.TelephonyManager
                    dataType = tm.dataNetworkType
                } catch (_: Throwable) {
                }

                if (type == ConnectionType.NETWORK_CONNECTION_TYPE_UNKNOWN &&
                    dataType == android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
                ) {
                    type = ConnectionType.NETWORK_CONNECTION_TYPE_H_PLUS
                }

                if (type == ConnectionType.NETWORK_CONNECTION_TYPE_UNKNOWN &&
                    dataType == android.telephony.TelephonyManager.NETWORK_TYPE_LTE
                ) {
                    type = ConnectionType.NETWORK_CONNECTION_TYPE_4G
                }

                if (type == ConnectionType.NETWORK_CONNECTION_TYPE_UNKNOWN) {
                    // Any value not listed here also reports 2G; for example, a dataType of 0
                    // lands in else and yields 2G.
                    type = when (dataType) {
                        android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA,
                        android.telephony.TelephonyManager.NETWORK_TYPE_HSPA,
                        android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA -> ConnectionType.NETWORK_CONNECTION_TYPE_3G_PLUS
                        android.telephony.TelephonyManager.NETWORK_TYPE_UMTS -> ConnectionType.NETWORK_CONNECTION_TYPE_3G
                        android.telephony.TelephonyManager.NETWORK_TYPE_EDGE,
                        android.telephony.TelephonyManager.NETWORK_TYPE_GPRS -> ConnectionType.NETWORK_CONNECTION_TYPE_2G
                        else -> ConnectionType.NETWORK_CONNECTION_TYPE_2G
                    }
                }
            }
            return type
        }

    /**
     * Returns true only when the active network has a Wi-Fi, cellular or Ethernet transport; no
     * active network, missing capabilities or another transport gives false.
     */
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return try {
            val network = cm.activeNetwork ?: return false
            val caps = cm.getNetworkCapabilities(network) ?: return false
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } catch (_: Throwable) {
            // On any exception this reports connected, unlike isWifiConnected, which reports false
            // on failure.
            true
        }
    }

    @JvmStatic
    fun isWifiConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return try {
            val network = cm.activeNetwork ?: return false
            val caps = cm.getNetworkCapabilities(network) ?: return false
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        } catch (_: Throwable) {
            false
        }
    }
}
