/*
 * Starts SplashActivity from Launcher.launchIntent against a served mailbox and watches which
 * screen it starts next. Remote-config values and the store's update service are replaced per
 * test. StoreUpdates shadows AppUpdateManagerFactory.create, and instrumentedPackages lets
 * Robolectric shadow that library class. As a result the app's update checker gets either a
 * manager a test set up beforehand or a fresh FakeAppUpdateManager with no update. next advances
 * the main looper clock in quarter-second steps and checks the splash for a started activity after
 * each step. stopServer puts the manager and the remote-config defaults back, so no test's setup
 * reaches the next.
 */
package com.talnora.ene.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.config.RemoteConfigDefaults
import app.session2.SessionPreferences
import com.callara.displaysdk.ad.interstitial.SASInterstitialActivity
import com.google.android.play.core.appupdate.AppUpdateManager
import com.soltebex.SolteBexFactory
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.TestAccount
import consent.ConsentService
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import launch.Launcher
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog

/**
 * The gates of the app's own start (MailApp and its splash, against the mail server stand-in): the
 * forced update, the in-app update offer, the consent notice and the splash interstitial.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartGatesTest.StoreUpdates::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class StartGatesTest {
    private val server = MailServer()
    private val app get() = ApplicationProvider.getApplicationContext<MailApp>()
    private val prefs get() = SessionPreferences.getInstance(app)

    /** The store's update service, as the app's update checker gets it: the library's fake, or none. */
    @Implements(AppUpdateManagerFactory::class)
    class StoreUpdates {
        companion object {
            /**
             * Static and so shared by every test in the process, which is why stopServer sets it
             * back to null.
             */
            var manager: AppUpdateManager? = null

            @JvmStatic
            @Implementation
            fun create(context: Context): AppUpdateManager = manager ?: FakeAppUpdateManager(context)
        }
    }

    @Before
    fun startServer() {
        TestAccount.serve(ApplicationProvider.getApplicationContext(), server)
    }

    @After
    fun stopServer() {
        TestAccount.stop(server)
        StoreUpdates.manager = null
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(RemoteConfigDefaults.instance.defaults())
    }

    /**
     * Map plus pairs: a value given here replaces the default under the same key, and the other
     * defaults stay.
     */
    private fun settings(vararg values: Pair<String, Any>) =
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(RemoteConfigDefaults.instance.defaults() + values)

    private fun rememberedSession() {
        // The remember flag is set after sign-in so that the splash treats the session as one to
        // resume.
        TestAccount.signIn(app)
        prefs.isRememberMe = true
    }

    private fun splash(): Activity = Robolectric.buildActivity(SplashActivity::class.java, Launcher.launchIntent()).setup().get()

    /** Runs the start, the clock running ahead, until [from] opens a screen; that screen's intent, or null. */
    private fun next(from: Activity, seconds: Int = 12): Intent? {
        // Four 250 ms steps per second of looper time, so the default of 12 gives 48 steps.
        repeat(seconds * 4) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            // A non-local return out of the inline repeat, handing back the first screen started.
            shadowOf(from).nextStartedActivity?.let { return it }
            // A short real pause between steps gives work on other threads, such as server
            // replies, time to finish.
            Thread.sleep(20)
        }
        return null
    }

    /**
     * The view itself followed by all of its descendants, depth first.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun anObsoleteVersionHoldsTheStartAtTheUpdateAlert() {
        // A minimum version of 99.0 puts the running app below it.
        settings("android_min_app_version" to "99.0", "android_app_update_url" to "https://store.example/app")
        val splash = splash()
        // Nothing is started within four seconds of looper time: the alert holds the start.
        assertEquals(null, next(splash, seconds = 4))

        val alert = ShadowDialog.getShownDialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>().single()
        alert.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button opens the configured store address as the started activity's data.
        assertEquals("https://store.example/app", shadowOf(splash).nextStartedActivity.dataString)
        assertTrue("the alert stays: no way past it", alert.isShowing)
    }

    @Test
    fun anUpdateOfferedByTheStoreShowsItsPopupAtStart() {
        settings("android_in_app_update_enable" to true)
        // The fake store reports an update of version code 2, flexible type.
        val store = FakeAppUpdateManager(app).apply { setUpdateAvailable(2, AppUpdateType.FLEXIBLE) }
        StoreUpdates.manager = store
        val splash = splash()
        // One second of looper time lets the update check run and show the store's confirmation
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(store.isConfirmationDialogVisible)
        assertEquals("the start waits for the answer", null, next(splash, seconds = 2))
    }

    @Test
    fun theConsentNoticeShowsOverTheFirstScreenAndKeepsTheChoice() {
        // On fresh state the notice is required, so the splash must show it.
        assertTrue(ConsentService(app).isConsentRequired())
        splash()
        // The notice is a framework AlertDialog, unlike the appcompat one of the update alert.
        val notice = ShadowDialog.getShownDialogs().filterIsInstance<android.app.AlertDialog>().single()
        notice.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ConsentService(app).hasConsent())
    }

    @Test
    fun theSplashShowsTheInterstitialThenTheMailList() {
        rememberedSession()
        val splash = splash()
        // With a remembered session, the first screen the splash starts is the interstitial.
        val adScreen = next(splash)!!
        assertEquals(SASInterstitialActivity::class.java.name, adScreen.component?.className)

        val adController = Robolectric.buildActivity(SASInterstitialActivity::class.java, adScreen).setup()
        val ad = adController.get()
        val adEvents = server.mailboxes.getValue(TestAccount.EMAIL).adEvents
        TestAccount.await("ad analytics sent") { adEvents.isNotEmpty() }
        assertEquals("2", adEvents.single()["format"]) // the interstitial's
        // Showing the interstitial counts one ad display for the day.
        assertEquals(1, prefs.adDisplays)
        // The close button is found by its visible text among all of the ad screen's views.
        ad.window.decorView.all().filterIsInstance<Button>().single { it.text == "Close" }.performClick()
        assertTrue(ad.isFinishing)
        // Taking the ad activity to destroyed is what lets the splash go on, which happens within
        // two seconds.
        adController.pause().stop().destroy()
        val list = next(splash, seconds = 2)!!
        assertEquals(MailListActivity::class.java.name, list.component?.className)
    }

    @Test
    fun theMailListShowsTheBanner() {
        rememberedSession()
        prefs.setLastFullScreenAdShown(System.currentTimeMillis()) // no interstitial on the way
        val list = next(splash())!!
        val home = Robolectric.buildActivity(MailListActivity::class.java, list).setup().get()
        TestAccount.await("banner shown") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            // The looper is idled inside the condition so that the banner's load can progress
            // between checks.
            home.findViewById<ViewGroup>(R.id.advertisement)?.all()?.any { it is TextView && it.text == "Ad" } == true
        }
        assertEquals("1", server.mailboxes.getValue(TestAccount.EMAIL).adEvents.last()["format"]) // the banner's
    }

    @Test
    fun withoutAnAdTheSplashGoesOnToTheMailList() {
        rememberedSession()
        SolteBexFactory.initialize(app, "another-app") // the ad SDK serves no placement of this app
        try {
            // Sooner than the splash's own five-second wait for an ad.
            assertEquals(MailListActivity::class.java.name, next(splash(), seconds = 4)?.component?.className)
        } finally {
            // The ad SDK is set up again in finally, so a failing assertion cannot leave later
            // tests with the other app's placements.
            SolteBexFactory.initialize(app, "YOUR_APP_ID")
        }
    }

    @Test
    fun aSessionThatTheServerEndedStillHandsTheStartOn() {
        rememberedSession()
        // With the password stored as the user key and every server session expired, the splash
        // still starts some screen rather than stopping.
        prefs.userKey = TestAccount.PASSWORD
        server.expireSessions()
        assertNotNull(next(splash()))
    }

    @Test
    fun overTheDailyCapTheSplashGoesStraightToTheMailList() {
        rememberedSession()
        // Three displays already today reach the cap.
        prefs.adDisplays = 3
        // ten minutes ago, but no earlier than today's midnight: the cap counts the ads of one day
        val today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // maxOf keeps the time inside today: at 00:05 ten minutes ago would fall on the previous
        // day, so midnight is used instead.
        prefs.setLastFullScreenAdShown(maxOf(today, System.currentTimeMillis() - 600_000))
        assertEquals(MailListActivity::class.java.name, next(splash())?.component?.className)
    }
}
