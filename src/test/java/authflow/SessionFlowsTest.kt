/*
 * Starts Koin with only sessionModule and takes the flows and state from it, so they share the
 * SessionPreferences and SessionState the module wires together. A sign-in to the local MailServer
 * supplies a real session, stored by hand. The login flow then reports Ok. The logout flow,
 * started in a coroutine, ends once the session is marked expired, leaving the callback told
 * Expired, no session and a blank token.
 */
package authflow

import androidx.test.core.app.ApplicationProvider
import app.auth.SessionResult
import app.login.SessionCreator
import app.remote.ApiHost
import app.session2.SessionPreferences
import com.talnora.ene.TestAccount
import com.talnora.util.SessionStatus
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import session.GetSessionUseCase
import session.SessionState
import startup.sessionModule

/** The session flows as the session screens' Koin module joins them, against the mail server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionFlowsTest {
    private val server = MailServer()
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var koin: Koin

    @Before
    fun start() {
        server.start()
        System.setProperty(ApiHost.PROPERTY, server.url)
        stopKoin() // the Koin that MailApp starts in an earlier test's application
        koin = startKoin { androidContext(app); modules(sessionModule) }.koin
    }

    @After
    fun stop() {
        stopKoin()
        TestAccount.stop(server)
    }

    @Test
    fun storedSessionOpensAndItsExpiryClosesAndForgetsIt() = runBlocking {
        // The session that a sign-in with the stand-in's account stores, as BaseRepository stores it.
        val data = (SessionCreator().create(app, "user@mail.example", "secret") as SessionResult.SessionSuccess).data!!
        val prefs = koin.get<SessionPreferences>()
        // Cookie, ticket and token are saved before the flows run, so the login flow finds a
        // complete stored session.
        prefs.saveCookie(data.sessionCookie)
        prefs.tgt = data.tgt!!
        prefs.accessToken = data.accessToken!!
        val getSession = koin.get<GetSessionUseCase>()
        var told: SessionStatus? = null
        // The callback records the last status GetSessionUseCase reports, checked after logout as
        // Expired.
        getSession.setCallback { told = it }
        val state = koin.get<SessionState>()

        koin.get<LoginFlowProvider>().runFlow()
        assertEquals(SessionStatus.Ok, state.getLastKnownState())

        // async inside runBlocking shares its single thread. yield lets the logout flow run until
        // it suspends, and only then is sessionExpire called, after which logout.await can return.
        val logout = async { koin.get<LogoutFlowProvider>().runFlow() }
        yield()
        state.sessionExpire()
        logout.await()
        assertEquals(SessionStatus.Expired, told)
        assertNull(getSession.getSession())
        assertEquals("", prefs.accessToken)
    }
}
