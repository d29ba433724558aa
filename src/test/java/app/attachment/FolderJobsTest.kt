package app.attachment

import androidx.test.core.app.ApplicationProvider
import app.auth.SessionResult
import app.login.SessionCreator
import app.remote.ApiHost
import app.session2.SessionPreferences
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.activity.AuthenticationActivity
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The folder options' view model, taken from the app's own graph, when the server can't be reached
 * (the jobs themselves run through their dialogs in DrawerJobsTest).
 */
@RunWith(RobolectricTestRunner::class)
class FolderJobsTest {
    private val server = MailServer()
    private val mailbox get() = server.mailboxes.getValue(EMAIL)
    private lateinit var options: FolderViewModel2

    @Before
    fun signIn() {
        server.start()
        System.setProperty(ApiHost.PROPERTY, server.url)
        val app = ApplicationProvider.getApplicationContext<MailApp>()
        val session = (SessionCreator().create(app, EMAIL, "secret") as SessionResult.SessionSuccess).data!!
        SessionPreferences.getInstance(app).apply {
            email = EMAIL
            accessToken = session.accessToken!!
            cookie = "${session.authentCookie}"
        }
        // The factory that the app's graph hands to its screens.
        val factory = AuthenticationActivity().also { app.androidInjector().inject(it) }.viewModelFactory
        options = factory.create(FolderViewModel2::class.java)
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(ApiHost.PROPERTY)
    }

    @Test
    fun serverErrorLeavesFoldersAsTheyWere() {
        server.stop()
        var failed = false
        options.renameFolder("UF_Work", "Office", { _, _ -> }, { failed = true })
        waitFor { failed }
        assertEquals(R.string.general_error, options.errorMessage.value)
        assertFalse(options.loading.value!!)
        assertEquals("Work", mailbox.folders.getValue("UF_Work").name)
    }

    private companion object {
        const val EMAIL = "user@mail.example"
    }
}
