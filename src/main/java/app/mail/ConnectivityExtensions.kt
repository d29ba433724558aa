package app.mail

import android.content.Context

fun Context.runIfOnline(action: () -> Unit) {
    if (NetworkUtils.isOnline(this)) {
        action.invoke()
    }
}
