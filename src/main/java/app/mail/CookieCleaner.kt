/*
 * Clears all WebView cookies on the main thread and logs the success flag that each removal
 * callback returns.
 */
package app.mail

import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import logging.Logger

class CookieCleaner {
    companion object {
        fun clearCookies() {
            // CookieManager's removal methods that take a callback need a thread with a Looper;
            // posting to the main looper lets clearCookies be called from any thread.
            Handler(Looper.getMainLooper()).post {
                Logger.debug("Perform clear cookie")
                // All cookies are removed first and session cookies second; each callback receives
                // whether anything was removed.
                CookieManager.getInstance()
                    .removeAllCookies(this@Companion::onAllCookiesRemoved)
                CookieManager.getInstance()
                    .removeSessionCookies(this@Companion::onSessionCookiesRemoved)
            }
        }

        private fun onSessionCookiesRemoved(removed: Boolean) {
            logSessionCookiesRemoved(removed)
        }

        private fun logAllCookiesRemoved(valueCallback: Boolean) {
            Logger.debug("BaseRepository => clearCookies() : valueCallback = $valueCallback")
        }

        private fun onAllCookiesRemoved(removed: Boolean) {
            logAllCookiesRemoved(removed)
        }

        private fun logSessionCookiesRemoved(removeSessionCookies: Boolean) {
            Logger.debug("BaseRepository => clearCookies() : removeSessionCookies = $removeSessionCookies")
        }
    }
}
