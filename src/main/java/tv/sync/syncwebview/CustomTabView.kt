/*
 * Launches URLs in a Custom Tab from a held activity, which destroy releases.
 */
package tv.sync.syncwebview

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/** Opens URLs in a Custom Tab of the browser [packageName], or of the default browser when it is empty. */
class CustomTabView(private var activity: Activity?, private val packageName: String) {

    fun loadUrl(url: String) {
        // After destroy, loadUrl does nothing.
        val activity = activity ?: return
        val customTabsIntent = CustomTabsIntent.Builder().build()
        if (packageName.isNotEmpty()) customTabsIntent.intent.setPackage(packageName)
        // If no app can open the address, launching throws ActivityNotFoundException, which is not
        // caught here.
        customTabsIntent.launchUrl(activity, Uri.parse(url))
    }

    fun destroy() {
        activity = null
    }
}
