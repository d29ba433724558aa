/*
 * Asks Launcher.splash where a user lands and compares the class names of the intents it returns.
 * Before each test, startServer starts the server, sets the system property ApiHost.PROPERTY to
 * its url and marks the device online. stopServer hands the server to TestAccount.stop.
 */
package com.talnora.ene.activity

import androidx.test.core.app.ApplicationProvider
import app.auth.SessionResult
import app.login.SessionCreator
import app.remote.ApiHost
import app.session2.SessionPreferences
import com.talnora.ene.TestAccount
import launch.Launcher
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: the app's own MailApp and splash decide where a user lands. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val server = MailServer()

    @Before
    fun startServer() {
        server.start()
        System.setProperty(ApiHost.PROPERTY, server.url)
        TestAccount.setOnline(ApplicationProvider.getApplicationContext(), true)
    }

    @After
    fun stopServer() {
        TestAccount.stop(server)
    }

    @Test
    fun newUserLandsOnLogin() {
        // With no stored session, the only screen started is AuthenticationActivity.
        assertEquals(listOf(AuthenticationActivity::class.java.name), Launcher.splash().map { it.component?.className })
    }

    @Test
    fun rememberedSessionLandsOnMailList() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // What a sign-in with "remember me" left behind.
        val session = (SessionCreator().create(context, EMAIL, "secret") as SessionResult.SessionSuccess).data!!
        // Stores the address, the remember flag, the access token and the cookie from a session
        // the server really created.
        SessionPreferences.getInstance(context).apply {
            email = EMAIL
            isRememberMe = true
            accessToken = session.accessToken!!
            cookie = "${session.authentCookie}"
            // An interstitial was just shown, so the splash shows none before the list.
            setLastFullScreenAdShown(System.currentTimeMillis())
        }
        // With these values stored, the splash starts MailListActivity and nothing before it.
        assertEquals(listOf(MailListActivity::class.java.name), Launcher.splash().map { it.component?.className })
    }

    private companion object {
        const val EMAIL = "user@mail.example"
    }
}
