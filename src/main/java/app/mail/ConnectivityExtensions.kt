package app.mail

import android.content.Context

fun Context.runIfOnline(action: () -> Unit) {
    if (ConnectivityChecker(this).isConnected()) {
        action.invoke()
    }
}
