/*
 * Runs SessionCreator.create against a local MailServer holding the sample mailbox and a second
 * mailbox that refuses with TERMS_VALIDATION. ApiHost is pointed at the server's URL through a
 * system property. A success carries an access token, a ticket starting with TGT- and the two
 * named cookies. A wrong password and a terms refusal come back as SessionFailure, each with its
 * own exception type.
 */
package app.login

import androidx.test.core.app.ApplicationProvider
import app.auth.SessionResult
import app.errors.AuthenticationException
import app.errors.TermsValidationException
import app.remote.ApiHost
import com.talnora.ene.TestAccount
import mailserver.MailServer
import mailserver.Mailbox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sign-in against the mail server stand-in, as BaseRepository and the session interceptors run it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionCreatorTest {
    /**
     * With this refusal set, a sign-in to this mailbox ends in a terms validation failure, whose
     * token the test expects to be terms- followed by the address.
     */
    private val terms = Mailbox("terms@mail.example", "pw", "Terms").apply { refusal = "TERMS_VALIDATION" }
    private val server = MailServer(Mailbox.sample(), terms)
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun start() {
        server.start()
        // Set before any SessionCreator is built, so its requests go to the local server;
        // TestAccount.stop clears the property again after each test.
        System.setProperty(ApiHost.PROPERTY, server.url)
    }

    @After
    fun stop() {
        TestAccount.stop(server)
    }

    @Test
    fun heldAccountGetsASessionWithTokenTicketAndCookies() {
        // The cast throws ClassCastException, failing the test, if create returns a failure
        // instead of a success.
        val result = SessionCreator().create(context, "user@mail.example", "secret") as SessionResult.SessionSuccess
        val data = result.data!!
        assertTrue(data.accessToken!!.isNotEmpty())
        assertTrue(data.tgt!!.startsWith("TGT-"))
        assertEquals(SessionCreator.AUTHENT_COOKIE, data.authentCookie!!.name)
        assertEquals(SessionCreator.SESSION_COOKIE, data.sessionCookie!!.name)
    }

    @Test
    fun refusalsBecomeTheirExceptions() {
        val wrong = SessionCreator().create(context, "user@mail.example", "nope") as SessionResult.SessionFailure
        assertTrue(wrong.exception is AuthenticationException)
        val pending = SessionCreator().create(context, "terms@mail.example", "pw") as SessionResult.SessionFailure
        assertEquals("terms-terms@mail.example", (pending.exception as TermsValidationException).token)
    }
}
