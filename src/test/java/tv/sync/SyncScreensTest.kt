/*
 * Drives three sync SDK screens under Robolectric. Each entry point starts an activity from the
 * application context. The test takes that intent from the shadow application, builds the activity
 * with it and acts as the user or the system. It then idles the main looper and checks that the
 * caller got the answer and that the activity is finishing.
 */
package tv.sync

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tv.sync.syncdisplay.R
import tv.sync.syncdisplay.gdpr.GdprActivity
import tv.sync.syncdisplay.gdpr.GdprImpl
import tv.sync.syncpermissions.PermissionResultObserver
import tv.sync.syncpermissions.SyncPermissions
import tv.sync.syncpermissions.SyncPermissionsActivity
import tv.sync.syncwebview.SyncCustomTabsActivity

/** The sync SDK's screens: permission request, consent page and campaign link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncScreensTest {
    private val application = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun permissionsAskedFromAnyContextComeBackToTheObserver() {
        var granted: IntArray? = null
        // The request comes from the application context, not from an activity, so the SDK has to
        // start its own activity to ask.
        SyncPermissions.getInstance(application).requestPermissions(application,
            arrayOf(Manifest.permission.RECORD_AUDIO), object : PermissionResultObserver {
                override fun handleRequestPermissionsResult(permissions: Array<String>?, grantResults: IntArray?) {
                    granted = grantResults
                }
            })

        // nextStartedActivity removes the recorded intent; it is null if nothing was started.
        val started = shadowOf(application).nextStartedActivity
        val activity = Robolectric.buildActivity(SyncPermissionsActivity::class.java, started).setup().get()
        // setup() ran create, start and resume, during which the activity asked for the
        // permissions; the shadow keeps that request and its code.
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions)

        // Plays the system's answer with the same request code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Runs anything posted to the main looper before the observer's result is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertArrayEquals(intArrayOf(PackageManager.PERMISSION_GRANTED), granted)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun consentPageReportsTheAnswer() {
        var accepted: Boolean? = null
        GdprImpl(application).open("https://consent.example/page") { accepted = it }

        val started = shadowOf(application).nextStartedActivity
        val activity = Robolectric.buildActivity(GdprActivity::class.java, started).setup().get()
        // The shadow WebView records the last URL passed to loadUrl.
        assertEquals("https://consent.example/page",
            shadowOf(activity.findViewById<WebView>(R.id.sync_gdpr_page)).lastLoadedUrl)

        activity.findViewById<View>(R.id.sync_gdpr_accept).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, accepted)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun campaignLinkOpensInACustomTabAndClosesOnReturn() {
        val intent = Intent(application, SyncCustomTabsActivity::class.java)
            .putExtra(SyncCustomTabsActivity.PACKAGE_NAME, "com.browser.example")
            .putExtra(SyncCustomTabsActivity.URL_TO_OPEN, "https://campaign.example/offer")
        val controller = Robolectric.buildActivity(SyncCustomTabsActivity::class.java, intent).setup()

        // The view intent is started during setup by the activity itself, so it is read from the
        // activity's shadow.
        val tab = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(Uri.parse("https://campaign.example/offer"), tab.data)
        assertEquals("com.browser.example", tab.`package`)
        assertFalse(controller.get().isFinishing)

        // Pausing and resuming plays the return from the tab; only then does the activity finish.
        controller.pause().resume()
        assertTrue(controller.get().isFinishing)
    }
}
