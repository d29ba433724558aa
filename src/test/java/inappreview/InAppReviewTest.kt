/*
 * Tests of the in-app review rules and of the satisfaction sheet's view model, built on a settable
 * clock, shared review prefs and remote-config defaults. Counted actions raise a score through
 * ProcessInAppReviewUxAction; TriggerInAppReview then passes only once the score meets the
 * required value and, after an earlier prompt, enough days have passed. The sheet's answers reset
 * or put off the score, and a satisfied answer goes on to the store's review flow through
 * StartInAppReviewFlow. Analytics events are collected in order so each test can check the exact
 * sequence.
 */
package inappreview

import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import analytics.AnalyticsService
import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.attachment.IarBottomSheetViewModel
import app.remoteconfig2.RemoteConfigManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import errors.InAppReviewNotEnabledException
import feedback.FeedbackViewModel
import errors.InAppReviewUxDateNotMatchedException
import errors.InAppReviewUxScoreNotMatchedException
import inappreview2.DelayInAppReview
import inappreview2.ProcessInAppReviewUxAction
import inappreview2.StartInAppReviewFlow
import inappreview2.TriggerInAppReview
import inappreview2.UserNotSatisfied
import inappreview2.UserSatisfied
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import model.ReviewTrigger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import time.Clock
import java.time.Duration

/** The in-app review: when it is due, and what the sheet's answers lead to. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InAppReviewTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * One day in milliseconds, 86,400,000.
     */
    private val day = 24 * 60 * 60 * 1000L
    /**
     * A clock whose now the tests move forward by hand; it starts at day 1000.
     */
    private val clock = object : Clock() {
        var now = 1_000 * day
        override fun currentTimeMillis() = now
    }
    /**
     * The asserts read these prefs directly to see what the use cases built on score stored.
     */
    private val prefs = InAppReviewPrefs(context)
    private val score = ReviewTimingSource(prefs, clock)
    private val events = mutableListOf<AnalyticsEvent>()
    /**
     * Keeps only the event names, in the order they are logged; the params are dropped.
     */
    private val analytics = object : AnalyticsService {
        override fun log(analyticsEvent: AnalyticsEvent, params: Map<AnalyticsParam, Any?>?) {
            events += analyticsEvent
        }
    }

    /** The remote settings: enabled, asked from a score of 3, "later" puts it off by 2 actions, 30 days apart. */
    private fun config(enabled: Boolean = true): RemoteConfigReviewSource {
        // Defaults stand in for fetched values here; each call replaces the whole set, so a later
        // config(false) changes only what is passed.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(
            "android_in_app_review_enable" to enabled, "android_in_app_ux_required" to 3L,
            "android_in_app_ux_delay" to 2L, "android_in_app_ux_date_delta" to 30L
        ))
        return RemoteConfigReviewSource(RemoteConfigManager(FirebaseRemoteConfig.getInstance()))
    }

    /**
     * Empties the defaults so values set here do not carry into the next test.
     */
    @After
    fun clearSettings() = FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())

    /**
     * The view model works on Dispatchers.Main, so its results appear only once the main looper is
     * idled, which is why each call is followed by idle().
     */
    private fun sheetViewModel(flow: StartInAppReviewFlow): IarBottomSheetViewModel {
        val config = config()
        return IarBottomSheetViewModel(analytics, Dispatchers.Main, flow, DelayInAppReview(config, score),
            UserNotSatisfied(score), UserSatisfied(score))
    }

    /**
     * Runs ProcessInAppReviewUxAction count times with the Startup trigger, blocking until each
     * has updated the score.
     */
    private fun actions(count: Int) = runBlocking {
        repeat(count) { ProcessInAppReviewUxAction(score).execute(ReviewTrigger.Startup) }
    }

    /**
     * Runs the main looper and moves its clock on by 2 seconds, so work posted with a delay inside
     * that time runs as well.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun theReviewIsDueOnceTheScoreIsReachedAndEnoughDaysHavePassed() = runBlocking {
        val trigger = TriggerInAppReview(config(), score)
        // Two actions give a score of 2, below the required 3, so the trigger fails on the score.
        actions(2)
        assertThrows(InAppReviewUxScoreNotMatchedException::class.java) { runBlocking { trigger.execute() } }
        actions(1)
        assertTrue(trigger.execute()) // never asked before: no days to wait

        // A dissatisfied answer resets the score to 0.
        UserNotSatisfied(score).invoke()
        assertEquals(0, score.getUxScore())
        actions(3)
        // The score is back at 3, but the 30-day delta since the last prompt now fails the date
        // check; moving the clock on by exactly 30 days lets it pass.
        assertThrows(InAppReviewUxDateNotMatchedException::class.java) { runBlocking { trigger.execute() } }
        clock.now += 30 * day
        assertTrue(trigger.execute())
    }

    @Test
    fun laterPutsTheReviewOffAndADisabledReviewStillCountsAsAsked() = runBlocking {
        val trigger = TriggerInAppReview(config(), score)
        // Five actions, then "later": the score falls from 5 to 1, two actions short of the
        // required 3, matching the delay of 2.
        actions(5)
        DelayInAppReview(config(), score).invoke()
        assertEquals(1, score.getUxScore())
        actions(1)
        assertThrows(InAppReviewUxScoreNotMatchedException::class.java) { runBlocking { trigger.execute() } }
        actions(1)
        assertTrue(trigger.execute())

        // Same score and prefs, but with the review disabled: it fails as not enabled, yet resets
        // the score to 0 and stamps the clock's time as the last prompt.
        val disabled = TriggerInAppReview(config(enabled = false), score)
        assertThrows(InAppReviewNotEnabledException::class.java) { runBlocking { disabled.execute() } }
        assertEquals(0, score.getUxScore())
        assertEquals(clock.now, prefs.lastPromptTime())
    }

    @Test
    fun aSatisfiedUserGetsTheStoreReviewFlow() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        actions(4)
        // FakeReviewManager answers the review flow at once, so launching completes without a
        // store.
        val viewModel = sheetViewModel(StartInAppReviewFlow(ReviewManagerSource(FakeReviewManager(context), prefs, clock)))
        val satisfied = mutableListOf<Boolean>()
        val completed = mutableListOf<Boolean>()
        viewModel.satisfiedState.observeForever { satisfied += it }
        viewModel.completedState.observeForever { completed += it }

        // The satisfied answer only raises satisfiedState; the store flow starts on the separate
        // launchInAppReview call.
        viewModel.onSatisfied()
        idle()
        assertEquals(listOf(true), satisfied)
        viewModel.launchInAppReview(activity)
        idle()

        assertEquals(listOf(true), completed)
        assertEquals(listOf(AnalyticsEvent.DIALOG_SATISFACTION_YES, AnalyticsEvent.INAPP_REVIEW_LAUNCHED,
            AnalyticsEvent.INAPP_REVIEW_COMPLETED), events)
        // A launched review resets the stored count from 4 to 0 and records the clock's time as
        // the last prompt.
        assertEquals(0, prefs.promptCount())
        assertEquals(clock.now, prefs.lastPromptTime())
    }

    @Test
    fun withoutAStoreTheSheetClosesAndTheReviewIsNotCountedAsShown() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        actions(4)
        // The manager from ReviewManagerFactory has no store to reach here, so the flow fails; the
        // sheet still completes, no launch event is logged and the count of 4 is kept.
        val viewModel = sheetViewModel(StartInAppReviewFlow(ReviewManagerSource(ReviewManagerFactory.create(context), prefs, clock)))
        val completed = mutableListOf<Boolean>()
        viewModel.completedState.observeForever { completed += it }

        viewModel.launchInAppReview(activity)
        idle()

        assertEquals(listOf(true), completed)
        assertFalse(AnalyticsEvent.INAPP_REVIEW_LAUNCHED in events)
        assertEquals(4, prefs.promptCount())
    }

    @Test
    fun aDissatisfiedUserIsOfferedTheFeedbackPage() {
        val viewModel = sheetViewModel(StartInAppReviewFlow(ReviewManagerSource(FakeReviewManager(context), prefs, clock)))
        val notSatisfied = mutableListOf<Boolean>()
        viewModel.notSatisfiedState.observeForever { notSatisfied += it }
        // The observer is attached before the actions and the answer, so it sees only the true
        // from the answer.
        actions(4)

        viewModel.onNotSatisfied()
        idle()

        assertEquals(listOf(true), notSatisfied)
        // The dissatisfied answer resets the count of 4 to 0.
        assertEquals(0, prefs.promptCount())
        // The feedback sheet logs into the same list, so its event must follow the sheet's "no".
        val feedbackSheet = FeedbackViewModel(analytics)
        val openUrl = mutableListOf<Boolean>()
        feedbackSheet.openUrlEvent.observeForever { openUrl += it }
        feedbackSheet.onGiveFeedback()
        assertEquals(listOf(true), openUrl)
        assertEquals(listOf(AnalyticsEvent.DIALOG_SATISFACTION_NO, AnalyticsEvent.DIALOG_SATISFACTION_FEEDBACK), events)
    }
}
