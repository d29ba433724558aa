/*
 * Starts each session screen with Robolectric after TestAccount.serve has started the local
 * MailServer and emptied the store, without signing in. SessionState comes from the global Koin
 * that the application starts and is looked up fresh on each use. The sign-in test checks that the
 * screen hands off to AuthenticationActivity, then logs in through the view model and waits for
 * Ok. The home test checks that with no token the session is reported expired.
 */
package com.talnora.ene.activity

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.talnora.ene.R
import com.talnora.ene.TestAccount
import com.talnora.util.SessionStatus
import java.util.concurrent.TimeUnit
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import session.SessionState

/** The session screens, each started as the host starts a declared activity, against the mail server stand-in. */
@RunWith(RobolectricTestRunner::class)
class EneScreensTest {
    private val server = MailServer()
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each read asks the current global Koin instead of holding an instance from
     * before the activity ran.
     */
    private val session get() = GlobalContext.get().get<SessionState>()

    @Before
    fun start() {
        TestAccount.serve(app, server)
    }

    @After
    fun stop() {
        TestAccount.stop(server)
    }

    @Test
    fun signInFlowOpensTheSignInScreenAndEndsWithTheAccountsSession() {
        val activity = Robolectric.buildActivity(ENEAuthenticationActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Logs in through the view model directly, so the test does not depend on the sign-in
        // screen that was started.
        activity.loginViewModel.login(TestAccount.EMAIL, TestAccount.PASSWORD, false)
        TestAccount.await("the account's session") {
            // The flow looks for the stored session every half second.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            session.getLastKnownState() == SessionStatus.Ok
        }
    }

    @Test
    fun homeShowsItsComposeViewAndEndsASessionWithoutToken() {
        val activity = Robolectric.buildActivity(ENEHomeActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertNotNull(activity.findViewById<View>(R.id.composeView))
        // No sign-in ran and no token is stored, so opening home marks the session Expired.
        assertEquals(SessionStatus.Expired, session.getLastKnownState())
    }
}
