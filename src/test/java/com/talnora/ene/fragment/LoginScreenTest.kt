/*
 * Drives the login flow of AuthenticationActivity under Robolectric against an in-process
 * MailServer. The server holds the sample mailbox plus two mailboxes whose refusal makes sign-in
 * answer with the terms or the not-moved case. A test fills the form through logIn. It then waits
 * with helpers that step the main looper's clock 100 ms at a time and sleep between tries, so
 * background sign-in work and timers can finish. Started screens are read from the shadow's
 * started-activity queue and built by Robolectric from those intents. Plain views are found by
 * walking the view tree, and Compose controls by walking the semantics tree.
 */
package com.talnora.ene.fragment

import android.app.Activity
import android.hardware.biometrics.BiometricPrompt
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.session2.SessionPreferences
import com.google.android.material.textfield.TextInputLayout
import com.callara.displaysdk.ad.interstitial.SASInterstitialActivity
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.TestAccount
import com.talnora.ene.TestAccount.EMAIL
import com.talnora.ene.TestAccount.PASSWORD
import com.talnora.ene.activity.AuthenticationActivity
import com.talnora.ene.activity.MailListActivity
import com.talnora.ene.activity.TutorialActivity
import com.talnora.ene.model.TutorialItem
import java.time.Duration
import launch.Launcher
import mailserver.MailServer
import mailserver.Mailbox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog

/**
 * The login screen as the splash opens it for a new user, against the mail server stand-in: the
 * form, the sign-in's answers, the terms, the web pages, the tutorial and the fingerprint.
 */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    /**
     * A mailbox's refusal value makes the server answer its sign-in with that code.
     */
    private val server = MailServer(Mailbox.sample(), Mailbox(TERMS, "terms-secret", "T").apply { refusal = "TERMS_VALIDATION" },
        Mailbox(MOVING, "moving-secret", "M").apply { refusal = "NOT_MIGRATED" })
    private val app get() = ApplicationProvider.getApplicationContext<MailApp>()

    @Before
    fun start() {
        TestAccount.serve(app, server)
        // The fingerprint reader starts switched off; only the fingerprint tests turn it on.
        TestAccount.fingerprintReader(app, false)
    }

    @After
    fun stop() {
        TestAccount.stop(server)
    }

    @Test
    fun aFirstLoginGoesThroughTheTutorialToTheMailList() {
        // The splash's launch for a new user must yield exactly one intent, the login screen's.
        val login = Robolectric.buildActivity(AuthenticationActivity::class.java, Launcher.splash().single()).setup()
        login.get().logIn(EMAIL, PASSWORD)
        answerNotificationOffer()
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, login.get().started(TutorialActivity::class.java)).setup().get()
        // The first two Buttons in tree order are taken as close and then next.
        val (close, next) = views<Button>(tutorial.window.decorView)
        // Reaching the last page takes one click fewer than there are pages: with four items,
        // three clicks.
        repeat(enumValues<TutorialItem>().size - 1) {
            next.performClick()
            idle()
        }
        // The last page: its button closes the tutorial.
        assertEquals(View.GONE, next.visibility)
        assertEquals(tutorial.getString(R.string.tutorial_close), close.text)
        close.performClick()
        assertTrue(tutorial.isFinishing)
        // The login comes back to the front when the tutorial closes, and hands on to the list.
        login.pause().resume()
        // started takes queued intents until it finds the list's; the tutorial's intent was
        // already taken above.
        login.get().started(MailListActivity::class.java)
        // Stay logged in: the password is kept for the next sessions.
        assertEquals(PASSWORD, SessionPreferences.getInstance(app).userKey)
    }

    @Test
    fun aReturningUserSeesTheInterstitialThenTheMailList() {
        SessionPreferences.getInstance(app).apply {
            // A saved address and a shown tutorial make this user a returning one, so no tutorial
            // is started.
            email = EMAIL
            isTutorialShown = true
        }
        val login = loginScreen()
        login.logIn(EMAIL, PASSWORD)
        answerNotificationOffer()
        val ad = Robolectric.buildActivity(SASInterstitialActivity::class.java, login.started(SASInterstitialActivity::class.java)).setup()
        views<Button>(ad.get().window.decorView).single { it.text == "Close" }.performClick()
        ad.pause().stop().destroy()
        login.started(MailListActivity::class.java)
        // The interstitial counts one display in the session preferences.
        assertEquals(1, SessionPreferences.getInstance(app).adDisplays)
    }

    @Test
    fun withoutStayLoggedInThePasswordIsNotKept() {
        val login = loginScreen()
        // The screen's only checkbox is clicked once, turning "stay logged in" off.
        views<CheckBox>(login.window.decorView).single().performClick()
        login.logIn(EMAIL, PASSWORD)
        // No offer to be told of new mails on the way.
        login.started(TutorialActivity::class.java)
        assertFalse(SessionPreferences.getInstance(app).isRememberMe)
        // With "stay logged in" off, the kept password stays empty.
        assertEquals("", SessionPreferences.getInstance(app).userKey)
    }

    @Test
    fun aWrongPasswordShowsTheServersRefusal() {
        val login = loginScreen()
        login.logIn(EMAIL, "wrong-secret")
        waitUntil("the refusal") { dialogText().contains(login.getString(R.string.error_authentication_unauthorized_user)) }
    }

    @Test
    fun theFormRefusesAShortPassword() {
        val login = loginScreen()
        login.logIn(EMAIL, "")
        // Twenty idles move the looper clock by two seconds, so a sign-in would have finished by
        // then.
        repeat(20) { idle() }
        assertEquals("", SessionPreferences.getInstance(app).accessToken)
        // The form refuses before any request: no token is stored and no generic error dialog
        // shows.
        assertFalse(dialogText().contains(login.getString(R.string.error_authentication_generic_title)))
    }

    @Test
    fun aShortPasswordIsToldAsItsFieldIsLeft() {
        val login = loginScreen()
        // The first EditText in tree order is the address and the second is the password.
        val (email, password) = views<EditText>(login.window.decorView)
        password.requestFocus()
        password.setText("abc")
        // Moving focus off the password field runs its check.
        email.requestFocus()
        idle()
        // Index 1 is the second TextInputLayout, the one around the password.
        assertEquals(login.getString(R.string.error_too_short), views<TextInputLayout>(login.window.decorView)[1].error)
    }

    @Test
    fun pendingTermsAreAcceptedAndTheLoginGoesOn() {
        val login = loginScreen()
        login.logIn(TERMS, "terms-secret")
        waitUntil("the terms screen") { login.current() is TermsFragment }
        composeClick(login.current().requireView(), login.getString(R.string.terms_mandatory_validation_accept))
        answerNotificationOffer()
        login.started(TutorialActivity::class.java)
        // Accepting the terms clears the mailbox's refusal on the server.
        assertEquals("", server.mailboxes.getValue(TERMS).refusal)
    }

    @Test
    fun aMailboxNotMovedYetIsOfferedNoticeUntilThatIsRefused() {
        val login = loginScreen()
        login.logIn(MOVING, "moving-secret")
        // After the offer is declined once, the same login shows a note instead of the offer.
        clickDialogButton(login.getString(R.string.error_not_migrated_account_no))
        login.logIn(MOVING, "moving-secret")
        waitUntil("the note instead of the offer") {
            views<TextView>(login.window.decorView).any { it.text == login.getString(R.string.error_move_mail_general) }
        }
    }

    @Test
    fun theHelpPageOpensInTheAppAndKeepsItsLinks() {
        val login = loginScreen()
        views<Button>(login.window.decorView).single { it.text == login.getString(R.string.help) }.performClick()
        waitUntil("the help page") { login.current() is WebviewFragment }
        idle()
        val page = views<WebView>(login.current().requireView()).single()
        assertEquals(login.getString(R.string.help), login.supportActionBar?.title)
        assertTrue(shadowOf(page).lastLoadedUrl.startsWith("https://help."))
        // A true return means the page's client handles the link, and the next line shows it was
        // loaded in this same WebView.
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://help.webmail.example/faq"))
        assertEquals("https://help.webmail.example/faq", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun aFingerprintAssociatedAtLoginLogsInTheNextTime() {
        TestAccount.fingerprintReader(app, true)
        val first = loginScreen()
        first.logIn(EMAIL, PASSWORD)
        // Answering yes to the offer to use the fingerprint brings up the biometric prompt.
        clickDialogButton(first.getString(R.string.action_yes))
        fingerprint()
        answerNotificationOffer()
        first.started(TutorialActivity::class.java)

        // The next login: the address is filled in, the fingerprint stands for the password.
        val second = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        val fields = views<EditText>(second.window.decorView)
        assertEquals(EMAIL, fields[0].text.toString())
        // Focusing the password field brings up the fingerprint prompt in place of typing.
        fields[1].requestFocus()
        fingerprint()
        answerNotificationOffer()
        second.started(MailListActivity::class.java)
    }

    @Test
    fun aFingerprintThatFailsToAssociateLetsTheLoginGoOn() {
        TestAccount.fingerprintReader(app, true)
        val login = loginScreen()
        login.logIn(EMAIL, PASSWORD)
        clickDialogButton(login.getString(R.string.action_yes))
        waitUntil("the fingerprint prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // A lockout error ends the prompt, and the login must still go on to the tutorial.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts")
        answerNotificationOffer()
        login.started(TutorialActivity::class.java)
    }

    private fun loginScreen(): AuthenticationActivity =
        Robolectric.buildActivity(AuthenticationActivity::class.java, Launcher.splash().single()).setup().get()

    private fun AuthenticationActivity.current(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.main_content) as NavHostFragment).childFragmentManager.fragments.first()

    private fun AuthenticationActivity.logIn(email: String, password: String) {
        val fields = views<EditText>(window.decorView)
        fields[0].setText(email)
        fields[1].setText(password)
        views<Button>(window.decorView).single { it.text == getString(R.string.action_sign_in) }.performClick()
    }

    private fun fingerprint() {
        waitUntil("the fingerprint prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
    }

    /** The offer to be told of new mails, which a login that stays logged in makes: declined. */
    private fun answerNotificationOffer() = clickDialogButton(app.getString(R.string.action_no))

    /**
     * The label is matched without regard to case, and only on a dialog that is showing.
     */
    private fun clickDialogButton(label: String) {
        var button: Button? = null
        waitUntil("a dialog with $label") {
            button = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
                ?.let { views<Button>(it.window!!.decorView).firstOrNull { b -> b.text.toString().equals(label, true) } }
            button != null
        }
        button!!.performClick()
    }

    private fun dialogText(): String = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.let { views<TextView>(it.window!!.decorView).joinToString("\n") { v -> v.text.toString() } }.orEmpty()

    /** Clicks the Compose control labelled [label] in [view]. */
    private fun composeClick(view: View, label: String) {
        // This local extension lists a node and all nodes below it, depth first.
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        var target: SemanticsNode? = null
        waitUntil("the control $label") {
            // Compose roots are found among the views as ViewRootForTest. The target must carry
            // the label as text and have a click action.
            target = views<View>(view).filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.rootSemanticsNode.all() }
                .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true &&
                    node.config.getOrNull(SemanticsActions.OnClick) != null }
            target != null
        }
        // The click action is invoked directly on the node, without a touch event.
        target!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** The screens that [this] started, up to [screen]'s start: its intent. */
    private fun Activity.started(screen: Class<*>): android.content.Intent {
        var intent: android.content.Intent? = null
        waitUntil("${screen.simpleName} started") {
            // generateSequence stops at the first null. Intents for other screens are taken off
            // the queue and dropped.
            intent = generateSequence { shadowOf(this).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }
            intent != null
        }
        return intent!!
    }

    private inline fun <reified T : View> views(view: View): List<T> = all(view).filterIsInstance<T>()

    /**
     * The view is listed before its children, so the order of the results follows the tree.
     */
    private fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())

    /** Runs the main looper, its clock moving on (the login's timers), until [done] holds. */
    private fun waitUntil(what: String, done: () -> Boolean) {
        // Up to 300 tries, each moving the looper clock by 100 ms and sleeping 20 ms: about 30 s
        // of looper time and 6 s of real time before failing.
        repeat(300) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out: $what")
    }

    /**
     * idleFor runs all main-looper tasks due within the 100 ms it moves the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private companion object {
        const val TERMS = "terms@mail.example"
        const val MOVING = "moving@mail.example"
    }
}
