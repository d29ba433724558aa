/*
 * Once an answer is stored, the next resumed screen unregisters the callback. While a screen shows
 * the notice, no other screen gets one until that screen is destroyed.
 */
package cmp

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * Stand-in for the consent management platform (CMP) behind the app's ConsentService, an outside
 * service that can't be had here. It keeps the user's choice on the device and reports no consent
 * until one is given; its notice is a plain dialog with the two answers.
 */
class ConsentPlatform(private val application: Application) {

    private val prefs = application.getSharedPreferences("consent_platform", Context.MODE_PRIVATE)

    fun isChoicePending(): Boolean = !prefs.contains(KEY_CONSENT)

    fun hasConsent(): Boolean = prefs.getBoolean(KEY_CONSENT, false)

    fun showNotice(activity: Activity): AlertDialog =
        AlertDialog.Builder(activity)
            .setTitle("Your privacy")
            .setMessage("May your data be used to show ads that suit you?")
            .setPositiveButton("Accept") { _, _ -> record(true) }
            .setNegativeButton("Refuse") { _, _ -> record(false) }
            .show()

    /** Shows the notice over each screen that opens until the user has chosen. */
    fun showNoticeOnNextScreen() {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            private var noticeScreen: Activity? = null

            override fun onActivityResumed(activity: Activity) {
                if (!isChoicePending()) {
                    application.unregisterActivityLifecycleCallbacks(this)
                } else if (noticeScreen == null && !activity.isFinishing) {
                    showNotice(activity)
                    noticeScreen = activity
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (noticeScreen === activity) noticeScreen = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    private fun record(accepted: Boolean) {
        prefs.edit().putBoolean(KEY_CONSENT, accepted).apply()
    }

    private companion object {
        const val KEY_CONSENT = "consent_given"
    }
}
