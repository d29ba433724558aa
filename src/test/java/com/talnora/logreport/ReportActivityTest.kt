/*
 * Robolectric tests of ReportActivity, each started with an intent that carries a Java-serialized
 * object under "throwable" and an application name. One test grants storage read access, confirms
 * the dialog and checks that a chooser wraps a send intent whose text names the exception. Another
 * denies the permission and expects a toast and a finishing activity. The last feeds a serialized
 * object that is not a throwable and expects the activity's setup to fail.
 */
package com.talnora.logreport

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayOutputStream
import java.io.InvalidClassException
import java.io.ObjectOutputStream
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The report screen asks, then hands the error's report to an app that sends it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportActivityTest {
    private val application = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Java serialization of any object into a byte array, closed by use before the bytes are
     * taken, so the stream is flushed.
     */
    private fun serialized(value: Any) =
        ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(value) } }.toByteArray()

    /**
     * The extras the activity reads: the serialized bytes under "throwable" and the name under
     * "applicationName".
     */
    private fun intent(throwable: ByteArray) = Intent(application, ReportActivity::class.java)
        .putExtra("throwable", throwable)
        .putExtra("applicationName", "Mail")

    @Test
    fun reportOfTheErrorIsHandedOnToSend() {
        // Granted before the activity is built, unlike the denial test, which answers the
        // permission request itself.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(ReportActivity::class.java,
            intent(serialized(IllegalStateException("disk full")))).setup().get()

        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("An error occurred",
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
        // button1 is the dialog's positive button; the looper is idled so the work the click posts
        // runs before the chooser is read.
        dialog.findViewById<TextView>(android.R.id.button1).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the real send intent in EXTRA_INTENT; a throwable's text holds its
        // class name and message, as in "IllegalStateException: disk full".
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("IllegalStateException: disk full"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutStorageAccessItTellsAndCloses() {
        val activity = Robolectric.buildActivity(ReportActivity::class.java,
            intent(serialized(RuntimeException()))).setup().get()
        // The permission answer is delivered directly, as the system would after a request, with a
        // denial for storage read access.
        activity.onRequestPermissionsResult(10, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_DENIED))

        assertEquals("Without storage access no report can be written.", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dataHoldingAnotherClassThanAThrowableIsRefused() {
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // A serialized Date is read back as something other than a Throwable, so the failure
        // surfaces from setup() itself.
        assertThrows(InvalidClassException::class.java) {
            Robolectric.buildActivity(ReportActivity::class.java, intent(serialized(Date()))).setup()
        }
    }
}
