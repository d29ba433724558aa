/*
 * Decides where the app goes after launch: it either shows a blocking update dialog, opens
 * authentication, or opens the main screen, sometimes after an interstitial ad. Control runs from
 * onCreate through the view model's updateInfo to checkOptionalUpdate and initSplash, then to the
 * rememberMeAndAuthenticated observer, checkAdvertisement and openNextActivity. The ad flow and a
 * five-second timeout share the timeoutElapsed and interstitialLoaded flags. Several paths can
 * reach openNextActivity, and its isFinishing check skips any call after the first one has called
 * finish.
 */
package com.talnora.mailanddrive.activity

import advertisement.AdvertisementService
import advertisement.InterstitialEvent
import analytics.AnalyticsEvent
import analytics.AnalyticsService
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import arguments.ArgKey
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.laposte.lapostenet.R
import com.talnora.mailanddrive.model.modelUi.MailHeaderModelUi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import links.UrlOpener
import logging.Logger
import tracking.ScreenTracker
import viewmodel.SplashViewModel

/**
 * mainDispatcher is the context for the ad Load handling, while the lateinit dispatcher runs
 * checkAdvertisement itself.
 */
class SplashActivity(
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : BaseActivity()  {

    override fun getBinding(): ViewDataBinding? = null
    /**
     * These four lateinit fields are not assigned in this class, so they must be set before
     * onCreate reads viewModel; otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: SplashViewModel
    lateinit var advertisementService: AdvertisementService
    lateinit var analyticsServices: AnalyticsService
    lateinit var dispatcher: CoroutineDispatcher

    /**
     * Started in onCreate and stopped only inside openNextActivity when navigation actually
     * happens, so it measures the time until the splash leaves.
     */
    private val splashTrace: Trace = FirebasePerformance.getInstance().newTrace("splash")

    private val interstitialShowTrace: Trace = FirebasePerformance.getInstance().newTrace("splash_interstitial_show")
    private val interstitialLoadTrace: Trace = FirebasePerformance.getInstance().newTrace("splash_interstitial_loading")

    /**
     * Set by onSplashTimeout; once true, a later Load event is ignored.
     */
    private var timeoutElapsed = false
    /**
     * Set on Load so that the timeout leaves navigation to the ad callbacks and the duration
     * timer.
     */
    private var interstitialLoaded = false

    // region lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_layout)

        splashTrace.start()

        val args = intent.extras
        if (args != null) {
            // Extras are handed over first because openNextActivity later forwards
            // viewModel.notificationMail from them.
            viewModel.handleIntentExtras(args)
        }

        initObservers()

        viewModel.loadConfig()
        viewModel.initAnalytics()
        ScreenTracker.trackScreen("Activity : Splash")
    }

    override fun onDestroy() {
        // Uses the same simple class name id that checkAdvertisement passes to
        // registerShowCallback.
        advertisementService.unregisterShowCallback(SplashActivity::class.java.simpleName)
        super.onDestroy()
    }
    // endregion

    // region init
    private fun initObservers() {
        viewModel.updateInfo.observe(this) { updateInfo ->
            Logger.debug("SplashActivity -> $updateInfo")
            // The blocking alert appears only when both conditions hold; for example,
            // isUpToDate=false with isUpdateAvailable=false falls through to the optional-update
            // path.
            if (!updateInfo.isUpToDate && updateInfo.isUpdateAvailable) {
                showUpdateAlert(updateInfo.updateUrl)
            } else {
                Logger.info("IN_APP_UPDATE INIT")
                // This lambda is one path into initSplash; onActivityResult with request code 177
                // is the other.
                checkOptionalUpdate { Logger.info("IN_APP_UPDATE DONE NO UPDATE") ; initSplash() }
                Logger.info("IN_APP_UPDATE DONE OK")
            }
        }
        viewModel.rememberMeAndAuthenticated.observe(this) {
            Logger.debug("SplashActivity -> getRememberMeAndAuthenticated")
            // The flag is reset on every emission, before either branch runs.
            viewModel.resetRememberMe()
            if (it) {
                // Because it runs in lifecycleScope, the ad check coroutine is cancelled when the
                // activity is destroyed.
                lifecycleScope.launch(dispatcher) {
                    Logger.debug("SplashActivity -> Check advertisement: Will time out in 5000ms")
                    checkAdvertisement()
                }
            } else {
                openNextActivity(this@SplashActivity, AuthenticationActivity::class.java)
            }
        }
    }

    private fun initSplash() {
        val splashInitTrace = FirebasePerformance.startTrace("splash_fun_init_splash")

        viewModel.startUpdateFlow()
        viewModel.startRememberMeCheck()
        splashInitTrace.stop()
    }
    // endregion

    // region navigation
    private fun openNextActivity(context: Context, nextActivity: Class<*>) {
        val openNextTrace = FirebasePerformance.startTrace("splash_fun_open_next_activity")
        if (!this.isFinishing) {
            val intent = Intent(context, nextActivity)
            // Notification fields are copied only when notificationMail is non-null, so the next
            // screen can open that message.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            viewModel.notificationMail?.let {
                intent.putExtra(ArgKey.ARG_MESSAGE_ID_FROM_NOTIF.key, it.id.msgId)
                intent.putExtra(ArgKey.ARG_FOLDER_FUNC_NAME_FROM_NOTIF.key, it.id.folder)
                intent.putExtra(ArgKey.ARG_MESSAGE_IS_NEWSLETTER.key, it.isNewsletter)
            }
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation)
            splashTrace.stop()
            finish()
        }

        openNextTrace.stop()
    }

    private fun openStoreToUpdate(linkToStore: String) {
        val openStoreTrace = FirebasePerformance.startTrace("splash_fun_open_store_to_update")
        if (linkToStore.contains("play.google.com/store/apps/details?id=", ignoreCase = true)) {
            // Takes everything after the first '='; for example, a link ending in
            // details?id=com.example.app gives com.example.app.
            val packageName = linkToStore.substring(linkToStore.indexOf("=") + 1)
            openUpdateOnMarket(linkToStore, packageName)
        } else {
            UrlOpener.open(this, linkToStore)
        }
        openStoreTrace.stop()
    }


    private fun openUpdateOnMarket(linkToStore: String, packageName: String) {
        val marketTrace = FirebasePerformance.startTrace("splash_fun_open_update_on_market")
        // UrlOpener.open returns false when the market link cannot be opened, and the web link is
        // then tried instead.
        if (!UrlOpener.open(this, "market://details?id=$packageName")) {
            UrlOpener.open(this, linkToStore)
        }
        marketTrace.stop()
    }
    // endregion

    // region update alert
    private fun showUpdateAlert(updateUrl: String) {
        val alertTrace = FirebasePerformance.startTrace("splash_fun_show_update_alert")
        if (!this.isFinishing) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.update_alert_title)
            builder.setMessage(R.string.update_alert_message)
            // The listener is null here and replaced after show, because getButton returns the
            // button only once the dialog is shown.
            builder.setPositiveButton(R.string.update_alert_action, null)
            // Back and outside touches cannot dismiss the dialog, so the user cannot skip the
            // required update.
            builder.setCancelable(false)
            val updateDialog = builder.create()
            updateDialog.show()


            val updateButton = updateDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            updateButton.setOnClickListener {
                // The dialog stays open after a click on this button
                openStoreToUpdate(updateUrl)
            }
        }
        alertTrace.stop()
    }
    // endregion

    // region advertisement

    private suspend fun checkAdvertisement() {
        val advertisementTrace = FirebasePerformance.startTrace("splash_fun_check_advertisement")
        Logger.info("SplashActivity => checkAdvertisement()")
        // When ads are disabled, the app goes straight to the main screen with no timeout.
        if (viewModel.isAdvertisementEnabled()) {
            interstitialShowTrace.start()
            interstitialLoadTrace.start()
            // The timeout is armed before loading starts, so a slow load still leads to navigation
            // after 5000 ms.
            scheduleTimeout()
            analyticsServices.logEvent(AnalyticsEvent.LOAD_INTERSTITIAL)
            val id = SplashActivity::class.java.simpleName
            // collect suspends until the flow completes, so advertisementTrace is stopped only
            // after that.
            advertisementService.loadInterstitial(this, id).collect {
                when (it) {
                    InterstitialEvent.Show -> {
                        Logger.info("SolteBex interstitialShow")
                        viewModel.onInterstitialShown()
                        analyticsServices.logEvent(AnalyticsEvent.SHOW_INTERSTITIAL)
                    }
                    InterstitialEvent.Load -> {
                        Logger.info("SolteBex interstitialLoad")
                        interstitialShowTrace.stop()
                        interstitialLoadTrace.stop()
                        // Both traces are already stopped even when this late Load is dropped.
                        if (timeoutElapsed) return@collect // trop tard, on ignore
                        interstitialLoaded = true
                        withContext(mainDispatcher) {
                            // Opens the next screen once the ad duration has passed
                            lifecycleScope.launch(mainDispatcher) {
                                // This fallback timer opens the main screen after the ad duration
                                // even if the show callback never fires. Whichever fires first
                                // navigates, and the later call is skipped by the isFinishing
                                // check.
                                val duration = advertisementService.getAdDuration()
                                delay(duration)
                                Logger.info("SolteBex ADVERTISMENT too long open next")
                                openNextActivity(this@SplashActivity, MainActivity::class.java)
                            }

                            Logger.info("SolteBex ADVERTISMENT show")

                            advertisementService.registerShowCallback(id) {
                                openNextActivity(this@SplashActivity, MainActivity::class.java)
                            }
                        }
                    }
                    is InterstitialEvent.Fail -> {
                        Logger.info("SolteBex interstitialFail")
                        // A failure adds one to the splash trace metric and then navigates right
                        // away.
                        splashTrace.incrementMetric("splash_interstitial_fail", 1L)
                        interstitialShowTrace.stop()
                        interstitialLoadTrace.stop()
                        Logger.info("Interstitial did fail: ${it.reason}")
                        openNextActivity(this@SplashActivity, MainActivity::class.java)
                    }
                    InterstitialEvent.Close -> {
                        Logger.info("SolteBex interstitialClose")
                        openNextActivity(this@SplashActivity, MainActivity::class.java)
                    }
                    // Idle needs no action.
                    InterstitialEvent.Idle -> { /* no-op */ }
                }
            }
        } else {
            openNextActivity(this, MainActivity::class.java)
        }
        advertisementTrace.stop()
    }

    // endregion

    // region IN-APP-UPDATE

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 177) {
            Logger.info("IN_APP_UPDATE RESULT INIT SPLASH")
            initSplash()
        }
    }

    private fun scheduleTimeout() {
        val handler = Handler(Looper.getMainLooper())
        // onSplashTimeout runs on the main thread 5000 ms later, whatever the ad flow has done by
        // then.
        handler.postDelayed({ onSplashTimeout() }, 5_000L)
    }

    private fun onSplashTimeout() {
        timeoutElapsed = true
        // Navigates only if no Load has arrived; otherwise the Load handling owns navigation.
        if (!interstitialLoaded) {
            openNextActivity(this@SplashActivity, MainActivity::class.java)
        }
    }
    // endregion
}
