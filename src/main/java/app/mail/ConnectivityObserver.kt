/*
 * Reports changes of the system default network to one listener held in the companion object, so
 * every instance and caller shares it. startMonitoring registers the callback and sets the
 * connected flag, and stopMonitoring unregisters it and clears the flag, so the calls must pair in
 * that order. Each network event becomes a ConnectionStateEntity: an available network gives
 * CONNECTED, a lost one gives DISCONNECTED, and capability changes refine the transport type while
 * monitoring is on.
 */
package app.mail

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import logging.Logger
import com.talnora.ene.model.response.ConnectionStateEntity
import com.talnora.ene.model.response.ConnectionStates

class ConnectivityObserver(private val app: Application) {
    private val connectivityManager =
        app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private var connected = false

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            listener?.onConnectionStateChanged(
                ConnectionStateEntity(
                    true,
                    ConnectionStates.CONNECTED
                )
            )
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            // Capability updates are only forwarded between startMonitoring and stopMonitoring.
            if (connected) {
                // Cellular is tested before Wi-Fi, so a network with both transports is reported
                // as mobile; any other transport, such as Ethernet, falls to the unknown-network
                // state.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    listener?.onConnectionStateChanged(
                        ConnectionStateEntity(
                            true,
                            ConnectionStates.CONNECTED_UNKNOWN_MOBILE
                        )
                    )
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    listener?.onConnectionStateChanged(
                        ConnectionStateEntity(
                            true,
                            ConnectionStates.CONNECTED_WIFI
                        )
                    )
                } else {
                    listener?.onConnectionStateChanged(
                        ConnectionStateEntity(
                            true,
                            ConnectionStates.CONNECTED_UNKNOWN_NETWORK
                        )
                    )
                }
            }
        }

        override fun onLost(network: Network) {
            listener?.onConnectionStateChanged(
                ConnectionStateEntity(
                    false,
                    ConnectionStates.DISCONNECTED
                )
            )
        }
    }


    fun startMonitoring() {
        Logger.info("Pending -> onActive() Callbacks became active!!!")
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
        connected = true
    }

    fun stopMonitoring() {
        Logger.info("Pending -> onInactive() Callbackes became inactive")
        // Android throws IllegalArgumentException when unregistering a callback that is not
        // registered, so this must follow startMonitoring.
        connectivityManager.unregisterNetworkCallback(networkCallback)
        connected = false
    }

    companion object {
        /**
         * Static: replacing it redirects the events of all observers, and null silences them.
         */
        private var listener: NetworkStateListener? = null

        fun getListener(): NetworkStateListener? {
            return listener
        }

        fun setListener(listener: NetworkStateListener?) {
            this.listener = listener
        }
    }

    fun interface NetworkStateListener {
        fun onConnectionStateChanged(entity: ConnectionStateEntity)
    }
}
