/*
 * Runs the advertisement service under Robolectric, with remote settings read live from a mutable
 * copy of the defaults so each test can change caps and delays mid-test. The tests cover three
 * things: an interstitial from failure through load, display and dismissal; a banner once the ad
 * SDK is up; and the screen, cap and delay rules against the stored display history.
 */
package app.ads

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.config.ConfigRepository
import app.config.RemoteConfigDataSource
import app.config.RemoteConfigDefaults
import app.executors.AppExecutors
import app.session2.SessionPreferences
import com.callara.displaysdk.ad.interstitial.SASInterstitialActivity
import com.zalnelia.bluestack.BlueStack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The splash and login interstitials, the list banner and the rules that let an ad show. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdvertisementServiceTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The fake data source reads this map on every call, so assignments below take effect
     * immediately.
     */
    private val settings = RemoteConfigDefaults.instance.defaults().toMutableMap()
    private val remoteConfig = object : RemoteConfigDataSource {
        override fun fetchAndActivate() = Unit
        // Missing or wrongly typed keys fall back to 0, "" or false, because the safe casts give
        // null.
        override fun getLong(key: String) = settings[key] as? Long ?: 0L
        override fun getString(key: String) = settings[key] as? String ?: ""
        override fun getBoolean(key: String) = settings[key] as? Boolean ?: false
    }
    /**
     * Holds the display count and last display time that the tests set and check.
     */
    private val preferences = SessionPreferences.getInstance(app)
    private val service = AdvertisementService(BlueStackAds(app, AppExecutors()), ConfigRepository(remoteConfig), preferences)

    /**
     * Robolectric runs posted main-looper tasks only when idled, so each step that posts work is
     * followed by this call.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun interstitialFailsWithoutTheSdkThenLoadsShowsAndCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = mutableListOf<AdEvent>()
        // Unconfined starts collecting on the test thread right away, so events are recorded as
        // they are emitted.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { service.createAdFlow(activity, "Splash").collect { events += it } }
        idle()
        // Before preloadAd the SDK is not started, so the only event is DidFail.
        assertTrue(events.single() is AdEvent.DidFail)

        events.clear()
        // Starts the SDK. The second flow then emits Loaded, and its collector shows the ad
        // straight away.
        service.preloadAd()
        scope.launch {
            service.createAdFlow(activity, "Splash").collect {
                events += it
                // DidFail is added only if showing fails, and the expected list below has none.
                if (it == AdEvent.Loaded) service.showAd("Splash") { events += AdEvent.DidFail(null) }
            }
        }
        idle()
        // Setting up the activity that the interstitial launched is what produces Displayed.
        val adScreen = Robolectric.buildActivity(SASInterstitialActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        assertEquals(listOf(AdEvent.Loaded, AdEvent.Displayed), events)
        assertEquals(1L, preferences.adDisplays)

        // Tearing down the ad activity produces Dismissed as the last event.
        adScreen.pause().stop().destroy()
        idle()
        assertEquals(AdEvent.Dismissed, events.last())
        scope.cancel()
    }

    @Test
    fun bannerLoadsAsAViewOnceTheSdkIsUp() {
        service.preloadAd()
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to five seconds, because the SDK starts asynchronously and loadAd needs it
        // running.
        while (!BlueStack.isInitialized() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        var banner: View? = null
        service.loadAd(app, 320, 50, "MailListFragment", object : AdShowListener {
            override fun onLoaded(view: View, i: Int) { banner = view }
            // Rethrows, so a load failure fails the test instead of leaving banner null.
            override fun onFailed(exception: Exception) = throw exception
            override fun onResized(size: Pair<Int, Int>) = Unit
        })
        idle()
        assertTrue(banner != null)
    }

    @Test
    fun adsShowOnlyOnTheirScreensWithinTheDailyCapAndAfterTheDelay() {
        assertTrue(service.canShowOnScreen(AdScreen.FULL_SCREEN_AUTHENTICATION))
        assertTrue(service.canShowOnScreen(AdScreen.USER_FOLDER_MAIL_LIST))
        assertFalse(service.canShowOnScreen(AdScreen.MAIL_DETAIL_SCREEN))

        // A cap of one display and a delay of 60. The 61,000 ms shift below shows the delay is
        // counted in seconds.
        settings[ConfigRepository.AD_MAX_DISPLAYS] = 1L
        settings[ConfigRepository.AD_DELAY] = 60L
        assertTrue(service.shouldShowAd())
        service.recordAdShown()
        assertFalse("the delay has not passed", service.shouldShowAd())

        // The last display was 61 seconds ago, which clears the delay. The one recorded display is
        // under a cap of 2 but not under a cap of 1.
        preferences.setLastFullScreenAdShown(System.currentTimeMillis() - 61_000)
        settings[ConfigRepository.AD_MAX_DISPLAYS] = 2L
        assertTrue(service.shouldShowAd())
        settings[ConfigRepository.AD_MAX_DISPLAYS] = 1L
        assertFalse("the second ad of the day is over the cap", service.shouldShowAd())

        // Twenty-four hours back moves the last display to an earlier day, so the test expects the
        // daily count to stop applying.
        preferences.setLastFullScreenAdShown(System.currentTimeMillis() - 86_400_000L)
        assertTrue("a new day starts a new count", service.shouldShowAd())
    }
}
