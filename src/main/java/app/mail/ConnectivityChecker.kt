/*
 * Implements ConnectionChecker by asking the system ConnectivityManager whether the active network
 * declares the internet capability. It reflects only what the network advertises, not whether a
 * server actually answers, and gives false when there is no active network.
 */
package app.mail

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class ConnectivityChecker(private val context:Context) : ConnectionChecker {
    override fun isConnected(): Boolean {
        // Récupère le ConnectivityManager pour interagir avec la couche de connectivité de l'appareil.
        val connectivityManager = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Récupère le réseau actif de l'appareil.
        val activeNetwork = connectivityManager.activeNetwork
        // Récupère les capacités de réseau du réseau actif.
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        // Vérifie si les capacités de réseau sont disponibles et si l'appareil a une connexion Internet.
        // Si les capabilités ne sont pas disponibles, retourne "false".
        return capabilities?.hasCapability(
            NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ?: false
    }
}
