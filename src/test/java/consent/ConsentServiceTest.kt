/*
 * Robolectric test of ConsentService's notice, answered through the buttons of the latest
 * AlertDialog. A refusal must count as an answer, so the notice is no longer required yet consent
 * is absent. A later showNotice shows nothing until it is forced open, and an acceptance then
 * grants consent.
 */
package consent

import android.app.AlertDialog
import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The consent notice: no consent until the user gives it, and the choice is kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentServiceTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    /**
     * Clicks the given button of the latest AlertDialog, then idles the main looper so the click's
     * handlers have run before any check.
     */
    private fun answer(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theNoticeShowsWhenDueOrWhenReopenedAndARefusalIsKept() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val consent = ConsentService(context)
        consent.showNotice(activity)
        answer(AlertDialog.BUTTON_NEGATIVE)
        // The refusal is recorded: consent is no longer required, but it is not given.
        assertFalse(consent.isConsentRequired())
        assertFalse(consent.hasConsent())

        // Clears the shadow's record of dialogs, so a null latest dialog next proves that the
        // second showNotice opened none.
        ShadowDialog.reset()
        consent.showNotice(activity)
        assertNull(ShadowDialog.getLatestDialog())
        // forceOpen shows the notice again although it was already answered.
        consent.showNotice(activity, forceOpen = true)
        answer(AlertDialog.BUTTON_POSITIVE)
        assertTrue(consent.hasConsent())
    }
}
