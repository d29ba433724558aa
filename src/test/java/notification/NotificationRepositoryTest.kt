/*
 * Checks push registration through NotificationRepository against a local MailServer. Setup starts
 * the server, points ApiHost at it through a system property, signs in to get an access token and
 * builds the Retrofit NotificationApi with a Moshi converter. Each test then calls the repository
 * and reads the mailbox's pushIds on the server to see what was registered.
 */
package notification

import androidx.test.core.app.ApplicationProvider
import app.auth.SessionResult
import app.executors.AppExecutors
import app.login.LoginResult
import app.login.SessionCreator
import app.remote.ApiHost
import com.squareup.moshi.Moshi
import com.talnora.ene.TestAccount
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** Push registration of an account's device against the mail server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationRepositoryTest {
    private val server = MailServer()
    /**
     * Read anew on each access; getValue throws if the server has no mailbox for EMAIL.
     */
    private val mailbox get() = server.mailboxes.getValue(EMAIL)
    private lateinit var repository: NotificationRepository
    private lateinit var token: String

    @Before
    fun signIn() {
        server.start()
        // Set before ApiHost.url is read when the API is built below.
        System.setProperty(ApiHost.PROPERTY, server.url)
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The cast and the !! make setup fail outright when the session can't be created.
        token = (SessionCreator().create(context, EMAIL, "secret") as SessionResult.SessionSuccess).data!!.accessToken!!
        val api = Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .baseUrl(ApiHost.url("https://mail-api.example/"))
            .build()
            .create(NotificationApi::class.java)
        repository = NotificationRepository(AppExecutors(), api)
    }

    @After
    fun stop() {
        TestAccount.stop(server)
    }

    @Test
    fun deviceIsRegisteredThenTakenBack() {
        val login = runBlocking { repository.login(token, true, EMAIL, "push-1") }
        assertEquals("push-1", (login as LoginResult.Success).pushId)
        assertTrue("push-1" in mailbox.pushIds)

        val done = CountDownLatch(1)
        var logout: LoginResult? = null
        // The result arrives only through the callback, so the latch waits for it for at most ten
        // seconds; await returns false on timeout.
        repository.logoutInBackground(token, true, EMAIL, "push-1") { logout = it; done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertTrue(logout is LoginResult.Success)
        assertFalse("push-1" in mailbox.pushIds)
    }

    @Test
    fun failuresAreReportedAsSuch() {
        // No Firebase in this process, so no push id can be had for an account without one.
        assertEquals(LoginResult.FirebaseError, runBlocking { repository.login(token, true, EMAIL, "") })

        // With the server's sessions expired the token no longer works, for the suspending login
        // and the plain logout alike.
        server.expireSessions()
        assertTrue(runBlocking { repository.login(token, true, EMAIL, "push-1") } is LoginResult.Failure)
        assertTrue(repository.logout(token, true, EMAIL, "push-1") is LoginResult.Failure)
    }

    @Test
    fun mailboxNotMigratedRegistersWithoutSession() {
        val result = runBlocking { repository.loginNotMigrated(EMAIL, "push-2") }
        assertTrue(result is LoginResult.Success)
        // pushIds maps each push id to a flag; a registration made without a session is stored as
        // false.
        assertEquals(false, mailbox.pushIds["push-2"])
    }

    companion object {
        const val EMAIL = "user@mail.example"
    }
}
