package app.attachment

import androidx.test.core.app.ApplicationProvider
import app.auth.SessionResult
import app.login.SessionCreator
import app.remote.ApiHost
import app.session2.SessionPreferences
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.TestAccount
import com.talnora.ene.activity.AuthenticationActivity
import io.realm.Realm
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
import org.robolectric.shadows.ShadowLooper

/**
 * The detail screen's view model, taken from the app's own graph, against the mail server
 * stand-in: a mail gone from the server, a refused flag, reading offline (the screen's jobs are in
 * ReadMailScreenTest).
 */
@RunWith(RobolectricTestRunner::class)
class ReadMailJobsTest {
    private val server = MailServer()
    private val mailbox get() = server.mailboxes.getValue(EMAIL)
    private val report get() = mailbox.mails.single { it.subject == "Report" }
    private lateinit var detail: MailDetailViewModel

    @Before
    fun signIn() {
        server.start()
        System.setProperty(ApiHost.PROPERTY, server.url)
        val app = ApplicationProvider.getApplicationContext<MailApp>()
        // The local store outlives an app's run in this process: each test starts with it empty.
        Realm.deleteRealm(Realm.getDefaultConfiguration()!!)
        TestAccount.setOnline(app(), true)
        val session = (SessionCreator().create(app, EMAIL, "secret") as SessionResult.SessionSuccess).data!!
        SessionPreferences.getInstance(app).apply {
            email = EMAIL
            accessToken = session.accessToken!!
            cookie = "${session.authentCookie}"
        }
        val factory = AuthenticationActivity().also { app.androidInjector().inject(it) }.viewModelFactory
        detail = factory.create(MailDetailViewModel::class.java)
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(ApiHost.PROPERTY)
    }

    private fun open() {
        detail.loadMailBody(report.uid, Mailbox.INBOX, true)
        waitFor { detail.mailBody.value != null }
    }

    @Test
    fun mailGoneFromTheServerShowsAnError() {
        val uid = report.uid
        mailbox.mails.remove(report)
        detail.loadMailBody(uid, Mailbox.INBOX, true)
        waitFor { detail.errorMessage.value != null }
        assertEquals(app().getString(R.string.general_error), detail.errorMessage.value)
        assertEquals(null, detail.mailBody.value)
    }

    @Test
    fun refusedFlagIsTakenBack() {
        open()
        server.stop()
        detail.toggleFlag()
        waitFor { detail.errorMessage.value != null }
        assertFalse(detail.mailBody.value!!.header!!.flagged)
        assertFalse(report.flagged)
    }

    @Test
    fun offlineTheStoredMailOpensAndAnotherShowsAnError() {
        open()
        TestAccount.setOnline(app(), false)
        val welcome = mailbox.mails.single { it.subject == "Welcome" }
        detail.loadMailBody(welcome.uid, Mailbox.INBOX, true)
        waitFor { detail.errorMessage.value != null }
        detail.mailBody.value = null
        detail.loadMailBody(report.uid, Mailbox.INBOX, true)
        waitFor { detail.mailBody.value != null }
        assertTrue(detail.mailBody.value!!.message.contains("The report is attached."))
    }

    private fun app() = ApplicationProvider.getApplicationContext<MailApp>()

    private companion object {
        const val EMAIL = "user@mail.example"
    }
}
