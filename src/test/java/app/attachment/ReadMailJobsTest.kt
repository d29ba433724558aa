/*
 * Drives MailDetailViewModel, built by the app's injected factory, against a test mail server. A
 * mail removed from the server gives the general error and no body. A flag toggled while the
 * server is down ends up unset both on screen and on the server. Offline, an unopened mail fails
 * while the mail opened earlier still loads.
 */
package app.attachment

import androidx.test.core.app.ApplicationProvider
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.TestAccount
import com.talnora.ene.TestAccount.await
import com.talnora.ene.activity.AuthenticationActivity
import mailserver.MailServer
import mailserver.Mailbox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The detail screen's view model, taken from the app's own graph, against the mail server
 * stand-in: a mail gone from the server, a refused flag, reading offline (the screen's jobs are in
 * ReadMailScreenTest).
 */
@RunWith(RobolectricTestRunner::class)
class ReadMailJobsTest {
    private val server = MailServer()
    private val mailbox get() = server.mailboxes.getValue(TestAccount.EMAIL)
    /**
     * Looked up on every access, which is why the uid is captured before the mail is removed.
     */
    private val report get() = mailbox.mails.single { it.subject == "Report" }
    private lateinit var detail: MailDetailViewModel

    @Before
    fun signIn() {
        val app = app()
        TestAccount.signIn(app, server)
        val factory = AuthenticationActivity().also { app.androidInjector().inject(it) }.viewModelFactory
        detail = factory.create(MailDetailViewModel::class.java)
    }

    @After
    fun stop() {
        TestAccount.stop(server)
    }

    private fun open() {
        // The offline test relies on this load having succeeded while online.
        detail.loadMailBody(report.uid, Mailbox.INBOX, true)
        await { detail.mailBody.value != null }
    }

    @Test
    fun mailGoneFromTheServerShowsAnError() {
        val uid = report.uid
        mailbox.mails.remove(report)
        detail.loadMailBody(uid, Mailbox.INBOX, true)
        await { detail.errorMessage.value != null }
        assertEquals(app().getString(R.string.general_error), detail.errorMessage.value)
        // A failed load publishes no body.
        assertEquals(null, detail.mailBody.value)
    }

    @Test
    fun refusedFlagIsTakenBack() {
        open()
        server.stop()
        detail.toggleFlag()
        await { detail.errorMessage.value != null }
        // After the refused toggle, both the shown header and the server's copy are unflagged.
        assertFalse(detail.mailBody.value!!.header!!.flagged)
        assertFalse(report.flagged)
    }

    @Test
    fun offlineTheStoredMailOpensAndAnotherShowsAnError() {
        open()
        // Takes the app offline, so the next loads cannot reach the server.
        TestAccount.setOnline(app(), false)
        val welcome = mailbox.mails.single { it.subject == "Welcome" }
        detail.loadMailBody(welcome.uid, Mailbox.INBOX, true)
        await { detail.errorMessage.value != null }
        // Cleared so that the next await waits for a fresh body rather than seeing the old one.
        detail.mailBody.value = null
        detail.loadMailBody(report.uid, Mailbox.INBOX, true)
        await { detail.mailBody.value != null }
        // This text can only come from the earlier online load of Report.
        assertTrue(detail.mailBody.value!!.message.contains("The report is attached."))
    }

    private fun app() = ApplicationProvider.getApplicationContext<MailApp>()
}
