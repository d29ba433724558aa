/*
 * Only ActivityNotFoundException becomes false; any other exception from startActivity reaches the
 * caller, and Uri.parse does not check the string.
 */
package extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens url in the app that handles it; false when no installed app does.
 */
fun Context.openUrl(url: String): Boolean = try {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    true
} catch (e: ActivityNotFoundException) {
    false
}
