/*
 * Drives SettingsActivity under Robolectric through its settings screens and checks each choice
 * against the session preferences, the server's mailbox data or a view model built by the
 * activity's factory. Each test first calls open, then steps with click, menu, type and tap. Every
 * step except type drains the main looper, so navigation and listeners settle before the next
 * assertion. row and holds look through the visible view tree for a row whose text matches
 * exactly. signIn runs before each test and stop after it, and stop resets the app-wide night mode
 * so a dark mode choice never leaks into a later test.
 */
package com.talnora.ene.activity

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.hardware.biometrics.BiometricPrompt
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.attachment.MailViewModel
import app.attachment.SettingsViewModel
import app.mail.SwipeActionResolver.SwipeAction
import app.session2.SessionPreferences
import com.talnora.ene.R
import com.talnora.ene.TestAccount
import com.talnora.ene.fragment.SettingsFragment
import com.talnora.ene.model.response.DarkModeSettings
import com.talnora.ene.util.widgets.richeditor.RichEditor
import java.io.File
import kotlinx.coroutines.runBlocking
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import com.talnora.ene.TestAccount.await

/**
 * The settings screens as the home screen opens them (SettingsActivity and its navigation graph),
 * signed in against the mail server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    /**
     * JUnit builds a new instance for every test method, so each test gets its own server and
     * mailboxes.
     */
    private val server = MailServer()
    /**
     * getValue throws NoSuchElementException when the map has no entry for the test address, so
     * this getter only works once sign-in has created that mailbox.
     */
    private val mailbox get() = server.mailboxes.getValue(TestAccount.EMAIL)
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val prefs get() = SessionPreferences.getInstance(app)
    /**
     * Only open assigns this, so touching activity before open throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: ActivityController<SettingsActivity>
    /**
     * A getter rather than a stored value, so after a second open it follows the newly built
     * controller.
     */
    private val activity get() = controller.get()

    @Before
    fun signIn() {
        TestAccount.signIn(app, server)
    }

    @After
    fun stop() {
        // The default night mode is static AppCompat state that outlives the activity, so it is
        // put back to follow-system for the next test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        TestAccount.stop(server)
    }

    /** Opens the settings as HomeFragment.openSettings does, or at the screen that [screen] names. */
    private fun open(screen: SettingsActivity.SettingsArg? = null) {
        val intent = Intent(app, SettingsActivity::class.java)
        // Without a screen, no extra is added and the activity starts at its own first screen;
        // with one, the SettingsArg value goes under the key the activity reads.
        screen?.let { intent.putExtra("args_settings_key", it.value) }
        // setup takes the activity through create, start, post-create and resume, so its views
        // exist before the looper is drained.
        controller = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
    }

    /**
     * The cast to T is unchecked: asking for the wrong view type fails with ClassCastException
     * where the result is used, not here.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun click(id: Int) {
        view<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Picks the toolbar action [id] of the screen shown. */
    private fun menu(id: Int) {
        // The nav host's primaryNavigationFragment is the destination currently shown, so the
        // action reaches that screen's handler directly without going through the toolbar; both !!
        // fail if no screen is hosted.
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_settings)!!
        host.childFragmentManager.primaryNavigationFragment!!.onOptionsItemSelected(RoboMenuItem(id))
        ShadowLooper.idleMainLooper()
    }

    /**
     * Unlike the other helpers this does not idle the looper, because setText needs no posted work
     * before the next step.
     */
    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    /** The shown list row holding [text], or null. */
    private fun row(text: String, root: View = activity.window.decorView): View? = when (root) {
        is RecyclerView -> (0 until root.childCount).map { root.getChildAt(it) }.firstOrNull { holds(it, text) }
        is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { row(text, root.getChildAt(it)) }
        else -> null
    }

    /**
     * True for a shown TextView whose whole text equals text, or for a group that has one anywhere
     * below it. Inside a RecyclerView, row returns the direct child for which this is true, which
     * is the whole row and so the clickable item. The match is exact, so "Home" never matches
     * "Home 2".
     */
    private fun holds(view: View, text: String): Boolean =
        view is TextView && view.isShown && view.text.toString() == text ||
            view is ViewGroup && (0 until view.childCount).any { holds(view.getChildAt(it), text) }

    /**
     * Throws NullPointerException when no shown row holds the text.
     */
    private fun tap(text: String) {
        row(text)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun darkModeChosenRecreatesTheScreenInTheNightMode() {
        // Robolectric runs all tests in one process, and AppCompat's static list of live activities
        // still holds those of earlier tests: a night mode change would recreate them too, pausing
        // them against this test's receivers. Only this test's activity is left in the list.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        open()
        // Held on to because the activity getter moves to the recreated activity once the night
        // mode changes.
        val first = activity
        click(R.id.settings_dark_mode_textview)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, DarkModeSettings.DARK.key, 0L)
        // The item position passed above is DarkModeSettings.DARK.key, so the dialog's list order
        // matches the keys. Idling lets the choice be saved and the recreation run.
        ShadowLooper.idleMainLooper()
        assertEquals(DarkModeSettings.DARK.key, prefs.darkModeSetting)
        assertTrue(first.isDestroyed)
        // Masking uiMode keeps only the night bits, which must read UI_MODE_NIGHT_YES on the new
        // activity.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        // The recreated activity shows the same settings screen again.
        assertTrue(view<View>(R.id.settings_dark_mode_textview).isShown)
    }

    @Test
    fun fingerprintSwitchIsOfferedWithAReaderAndKeepsTheAssociation() {
        // Without a reader the switch is never shown.
        TestAccount.fingerprintReader(app, false)
        open()
        assertFalse(view<View>(R.id.switch_settings_fingerprint).isShown)
        // Finished before the second open, which replaces the controller so the getters below see
        // the new activity.
        activity.finish()

        TestAccount.fingerprintReader(app, true)
        open()
        val switch = view<CompoundButton>(R.id.switch_settings_fingerprint)
        assertTrue(switch.isShown)
        // A prompt closed by the user turns the switch back and stores nothing.
        click(R.id.switch_settings_fingerprint)
        // The prompt starts asynchronously, so the test waits for it before answering.
        await { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "cancelled")
        await { !switch.isChecked }
        assertFalse(prefs.isUseFingerprint())

        // A successful prompt both stores the setting and leaves the switch checked.
        click(R.id.switch_settings_fingerprint)
        await { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        await { prefs.isUseFingerprint() }
        assertTrue(switch.isChecked)

        click(R.id.switch_settings_fingerprint)
        // Turning the switch off needs no prompt, and the preference is cleared synchronously,
        // since it is asserted here without waiting.
        assertFalse(prefs.isUseFingerprint())
    }

    @Test
    fun consentRowAsksForTheChoiceAgain() {
        open()
        click(R.id.settings_consent_textview)
        // Accepting the dialog gives consent, which the check below reads through the
        // SettingsFragment's consentService.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_settings)!!
        assertTrue((host.childFragmentManager.primaryNavigationFragment as SettingsFragment).consentService.hasConsent())
    }

    @Test
    fun smartMessagingAndNotificationSwitchesReachTheServer() {
        // The mailbox knows push-1 and the preferences hold the same id with notifications on, so
        // the notifications switch starts checked and turning it off has a server entry to remove.
        mailbox.pushIds["push-1"] = true
        prefs.firebasePushId = "push-1"
        prefs.setNotificationEnabled(true)
        open()
        // The switch shows the server's setting first.
        val settings = activity.viewModelFactory.create(SettingsViewModel::class.java)
        // Waits until the server value has arrived and the switch shows it unchecked, so the click
        // below turns the setting on rather than off.
        await { settings.getSmartMessagingEnabled().value != null && !view<CompoundButton>(R.id.switch_settings_smart_messaging).isChecked }
        click(R.id.switch_settings_smart_messaging)
        // The server keeps the choice as the string "true" under useVirtualFolder in its DISPLAY
        // preferences.
        await { mailbox.prefs["DISPLAY"]?.get("useVirtualFolder") == "true" }

        assertTrue(view<CompoundButton>(R.id.switch_settings_notifications).isChecked)
        click(R.id.switch_settings_notifications)
        // The local flag is cleared at once, while the server removes the push id later, hence the
        // await that follows.
        assertFalse(prefs.isNotificationEnabled())
        await { "push-1" !in mailbox.pushIds }
    }

    @Test
    fun backFromASubScreenTheNotificationsSwitchAsksOnce() {
        open()
        // Going to a sub-screen and back rebuilds the main screen, which is what this test
        // exercises.
        click(R.id.settings_signature_textview)
        await { row("Default") != null }
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        // Dialogs shown so far are counted first, so that only those the click opens are compared.
        val shown = ShadowDialog.getShownDialogs().size
        click(R.id.switch_settings_notifications)
        // Exactly one new dialog is expected; two would mean the switch had answered the click
        // twice after the return.
        assertEquals(1, ShadowDialog.getShownDialogs().size - shown)
    }

    @Test
    fun dataThresholdIsKeptForTheNextVisit() {
        open()
        click(R.id.settings_threshold_textview)
        // Setting progress from code still calls the bar's change listener, so the value is kept
        // without a user drag.
        view<SeekBar>(R.id.threshold_seekbar).progress = 7
        activity.finish()

        // The second visit opens the threshold screen directly by its SettingsArg and expects the
        // stored 7 to be read back.
        open(SettingsActivity.SettingsArg.ARG_DATA_THRESHOLD)
        await { view<SeekBar>(R.id.threshold_seekbar).progress == 7 }
    }

    @Test
    fun signatureWithAnImageIsAddedMadeDefaultAndTheOldOneDeleted() {
        open()
        click(R.id.settings_signature_textview)
        await { row("Default") != null }
        // Waiting for the Default row first makes sure the list screen is the one shown when the
        // add action is picked.
        menu(R.id.action_add)

        type(R.id.sign_title_input, "Home")
        val editor = view<RichEditor>(R.id.content_writer_editor)
        editor.setHtml("<p>See you</p>")
        // Granting the storage permission up front lets the picture action start the picker
        // without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(R.id.action_picture)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // A 300-byte file, so the upload can be checked by its size.
        val image = File(app.cacheDir, "logo.png").apply { writeBytes(ByteArray(300) { it.toByte() }) }
        // Returning the file URI as the picker's result is what makes the editor insert the image.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        await { editor.getHtml()!!.contains("<img") }
        click(R.id.add_sign_button)

        await { row("Home") != null }
        val home = mailbox.signatures.single { it.name == "Home" }
        // The first non-null image slot is the uploaded picture, and its position is part of the
        // content id below.
        val pos = home.images.indexOfFirst { it != null }
        assertEquals(300, home.images[pos]!!.bytes.size)
        // The HTML refers to the image by signature id and slot: an id of 5 and slot 0 would give
        // cid:sign5_0.
        assertTrue(home.html, home.html.contains("cid:sign${home.id}_$pos"))

        tap("Home")
        await { view<View>(R.id.default_sign_switch).isShown }
        click(R.id.default_sign_switch)
        // Once Home is default, the list shows again with both rows, so the Default row is there
        // to tap next.
        await { home.default && row("Default") != null }

        tap("Default")
        await { view<View>(R.id.delete_sign_button).isShown }
        click(R.id.delete_sign_button)
        await { row("Home") != null }
        // Deleting the old default leaves Home as the server's only signature.
        assertEquals(listOf("Home"), mailbox.signatures.map { it.name })
    }

    @Test
    fun swipeActionChosenIsTheOneTheMailListUses() {
        // Opens the swipe screen directly through its SettingsArg.
        open(SettingsActivity.SettingsArg.ARG_SWIPE_CUSTOMIZATION)
        val right = view<RecyclerView>(R.id.right_swipe_options_recycler_view)
        // optionTitle is a string resource here, and !! fails if FLAG has none.
        val flag = app.getString(SwipeAction.FLAG.optionTitle!!)
        await { row(flag, right) != null }
        // The switch is looked up inside the row, because the other rows hold switches with the
        // same id.
        row(flag, right)!!.findViewById<CompoundButton>(R.id.swipe_option_switch).performClick()
        await { prefs.getRightSwipeOption() == SwipeAction.FLAG.id }
        val list = activity.viewModelFactory.create(MailViewModel::class.java)
        // A MailViewModel from the same factory reads the stored right-swipe option back as the
        // FLAG id.
        assertEquals(SwipeAction.FLAG.id, runBlocking { list.getStoredFlag() })
    }

    @Test
    fun externalAccountIsAddedEditedAndDeleted() {
        open()
        click(R.id.settings_external_account_textview)
        menu(R.id.action_add)
        type(R.id.external_account_username_edittext, "me@other.example")
        type(R.id.external_account_imap_edittext, "imap.other.example")
        type(R.id.external_account_port_edittext, "993")
        // The password is required.
        click(R.id.external_account_button)
        assertEquals(app.getString(R.string.error_message_invalid_field), ShadowToast.getTextOfLatestToast())
        // A rejected form reaches no server: the mailbox still has no external account.
        assertTrue(mailbox.externalAccounts.isEmpty())

        type(R.id.external_account_password_edittext, "pw")
        click(R.id.external_account_button)
        await { row("me@other.example") != null }
        // The IMAP host is stored on the server under serverAddress.
        assertEquals("imap.other.example", mailbox.externalAccounts.single()["serverAddress"])

        tap("me@other.example")
        // From the account's detail screen, the toolbar's edit action opens the same form again.
        menu(R.id.action_external_account_detail_edit)
        type(R.id.external_account_imap_edittext, "mail.other.example")
        // The password field is filled again before this second save.
        type(R.id.external_account_password_edittext, "pw")
        click(R.id.external_account_button)
        await { mailbox.externalAccounts.single()["serverAddress"] == "mail.other.example" && row("me@other.example") != null }

        tap("me@other.example")
        // On the detail screen the same button id deletes the account, after which the list shows
        // its empty view.
        click(R.id.external_account_button)
        await { mailbox.externalAccounts.isEmpty() && view<View>(R.id.empty_view).isShown }
    }

    @Test
    fun externalAccountNeedsAnAddressAsUsername() {
        open()
        click(R.id.settings_external_account_textview)
        menu(R.id.action_add)
        // A username with no @ is rejected, even though every other field is filled.
        type(R.id.external_account_username_edittext, "me")
        type(R.id.external_account_password_edittext, "pw")
        type(R.id.external_account_imap_edittext, "imap.other.example")
        type(R.id.external_account_port_edittext, "993")
        click(R.id.external_account_button)
        assertEquals(app.getString(R.string.error_message_invalid_field), ShadowToast.getTextOfLatestToast())

        type(R.id.external_account_username_edittext, "me@mail.other.example")
        click(R.id.external_account_button)
        await { row("me@mail.other.example") != null }
        // A valid username is stored on the server as the account's address.
        assertEquals("me@mail.other.example", mailbox.externalAccounts.single()["address"])
    }
}
