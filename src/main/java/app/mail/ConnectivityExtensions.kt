/*
 * Context helpers for network state: one runs an action only when ConnectivityChecker reports a
 * connection, and the other tests whether the active network uses Wi-Fi.
 */
package app.mail

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

fun Context.runIfOnline(action: () -> Unit) {
    if (ConnectivityChecker(this).isConnected()) {
        action.invoke()
    }
}

/** Whether the active network goes through Wi-Fi (no mobile data used). */
fun Context.isOnWifi(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
    // With no active network the capabilities are null, which is reported as false.
    return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
}
