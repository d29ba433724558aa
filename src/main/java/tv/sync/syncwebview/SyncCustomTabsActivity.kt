/*
 * Opens a URL through CustomTabView and closes once the user comes back. The URL is loaded on the
 * first resume, and customTabsOpened is set at that point, so any later resume finishes the
 * activity. The flag is saved in the instance state, so a recreated activity whose tab was already
 * shown finishes straight away instead of opening the URL again.
 */
package tv.sync.syncwebview

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class SyncCustomTabsActivity : AppCompatActivity() {

    companion object {
        const val PACKAGE_NAME = "packagename"
        const val URL_TO_OPEN = "urltoopen"
        const val ALREADY_OPENED = "alreadyopened"
    }

    private var customTabView: CustomTabView? = null

    private var customTabsOpened = false
    private var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is entered whenever a saved bundle exists; a missing key reads as false, so only a
        // saved true finishes the activity.
        if (savedInstanceState?.getBoolean(ALREADY_OPENED) != null) {
            val opened = savedInstanceState.getBoolean(ALREADY_OPENED)
            if (opened) {
                finish()
                return
            }
        }

        // Missing extras become empty strings, both here and for the URL.
        val packageName = intent.getStringExtra(PACKAGE_NAME) ?: ""
        customTabView = CustomTabView(this, packageName)

        url = intent.getStringExtra(URL_TO_OPEN) ?: ""
    }

    override fun onDestroy() {
        // The view is still null if onCreate finished early, so the safe call skips it.
        customTabView?.destroy()
        customTabView = null

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Returning to this activity after the tab was shown closes it
        if (!customTabsOpened) {
            customTabView?.loadUrl(url)
            customTabsOpened = true
        } else {
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(ALREADY_OPENED, customTabsOpened)
        super.onSaveInstanceState(outState)
    }
}
