/*
 * Splash screen that routes the user to the authentication screen or the mail list after update
 * checks, authentication and an optional interstitial ad. onCreate clears notifications, starts
 * the view model's version check and cleanup, and observes two LiveData streams. An update status
 * either opens a blocking store dialog or starts an in-app update check; its no-update callback,
 * and onActivityResult, call initializeSplash. initializeSplash asks for the authentication state,
 * and the authState observer picks the next screen. Several ad paths and a 5-second timeout can
 * each call openNextActivity, and its isFinishing check stops calls that come after the first one
 * has called finish().
 */
package com.talnora.ene.activity

import app.ads.AdEvent.Clicked
import app.ads.AdEvent.DidFail
import app.ads.AdEvent.Dismissed
import app.ads.AdEvent.Displayed
import app.ads.AdEvent.Loaded
import app.ads.AdvertisementService
import analytics.AnalyticsEvent.LOAD_INTERSTITIAL
import analytics.AnalyticsEvent.SHOW_INTERSTITIAL
import analytics.AnalyticsService
import app.mail.ArgumentKey.ARG_FOLDER_FUNC_NAME_FROM_NOTIF
import app.mail.ArgumentKey.ARG_MESSAGE_ID_FROM_NOTIF
import app.mail.ArgumentKey.ARG_MESSAGE_IS_NEWSLETTER
import app.mail.ArgumentKey.ARG_PROFILE_TERMS_CONSULTATION
import app.mail.ArgumentKey.ARG_RENEW_SESSION_IN_APP_ERROR
import extensions.openUrl
import logging.Logger
import app.utils.CrashLogger
import app.attachment.SplashViewModel
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.talnora.ene.R
import com.talnora.ene.model.InAppError
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All constructor parameters have defaults, so Kotlin also generates the no-argument constructor
 * the platform uses; mainDispatcher is the context the ad flow switches to for UI work.
 */
class SplashActivity(
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : BaseActivity(),
    KoinComponent {
    /**
     * No data binding is used; the layout is set with setContentView in onCreate.
     */
    override fun getBinding(): ViewDataBinding? = null

    /**
     * These lateinit fields are not assigned in this class, and viewModel is read in onCreate, so
     * it must be set before then or access throws UninitializedPropertyAccessException; dispatcher
     * is the context checkAdvertisement is launched on.
     */
    lateinit var viewModel: SplashViewModel
    lateinit var advertisementService: AdvertisementService
    lateinit var analyticsServices: AnalyticsService
    lateinit var dispatcher: CoroutineDispatcher

    // Resolved through Koin on first access; not read by this screen
    private val koinDependency: Any by inject()
    private val secondKoinDependency: Any by inject()
    /**
     * Shared between the scheduleTimeout callback and the ad Loaded branch, so an ad that loads
     * after the timeout is not shown.
     */
    private var timeoutElapsed = false
    private var interstitialLoaded = false
    /**
     * Spans the whole splash: started in onCreate and stopped in openNextActivity just before
     * finish().
     */
    private val splashTrace: Trace = FirebasePerformance.getInstance().newTrace("splash")
    private val interstitialShowTrace: Trace =
        FirebasePerformance.getInstance().newTrace("splash_interstitial_show")
    private val interstitialLoadTrace: Trace =
        FirebasePerformance.getInstance().newTrace("splash_interstitial_loading")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_layout)
        splashTrace.start()
        cancelNotifications()
        observeViewModel()
        viewModel.checkAppVersion()
        viewModel.startSmartClean()
        CrashLogger.logMessage("Activity : Splash")
        // Passes the launch extras to the view model, which openNextActivity later reads back
        // through headerModel and profile.
        viewModel.handleJmapBundle(intent.extras)
    }

    override fun onDestroy() {
        // Uses the same class-name key that checkAdvertisement passes as lockName and to showAd.
        advertisementService.dismissAd(SplashActivity::class.java.simpleName)
        super.onDestroy()
    }

    /**
     * Suspends while it collects the ad flow, so the closing trace.stop() runs only once that flow
     * completes, or straight after the else branch.
     */
    private suspend fun checkAdvertisement() {
        val trace: Trace = FirebasePerformance.startTrace("splash_fun_check_advertisement")
        Logger.log("SplashActivity => checkAdvertisement()")

        if (viewModel.canShowInterstitialAd()) {
            interstitialShowTrace.start()
            interstitialLoadTrace.start()
            // Scheduled before collection starts, so the 5 seconds count from the start of the
            // load request.
            scheduleTimeout()
            analyticsServices.trackEvent(LOAD_INTERSTITIAL)
            val key = SplashActivity::class.java.simpleName

            advertisementService.createAdFlow(context = this, lockName = key).collect { adEvent ->
                when (adEvent) {
                    Loaded -> {
                        Logger.log("SolteBex interstitialLoad")
                        interstitialShowTrace.stop()
                        interstitialLoadTrace.stop()
                        // If the timeout has already fired, the mail list was opened (when nothing
                        // had loaded), so a late ad is skipped.
                        if (!timeoutElapsed) {
                            interstitialLoaded = true
                            withContext(mainDispatcher) {
                                // Sets a fallback: after the delay from fetchAdDelay(), the mail
                                // list opens even if the ad never reports being closed. It runs
                                // beside the collector, which goes on to the ad's next events.
                                lifecycleScope.launch(mainDispatcher) {
                                    val adDelay: Long = advertisementService.fetchAdDelay()
                                    delay(adDelay)
                                    Logger.log("SolteBex ADVERTISMENT too long open next")
                                    openNextActivity(this@SplashActivity, MailListActivity::class.java)
                                }

                                Logger.log("SolteBex ADVERTISMENT show")
                                // The callback opens the mail list. Together with Dismissed and
                                // the delayed fallback, this can request navigation more than
                                // once, and openNextActivity acts only on the first call.
                                advertisementService.showAd(key) {
                                    openNextActivity(this@SplashActivity, MailListActivity::class.java)
                                }
                            }
                        }
                    }

                    // Clicks need no handling; navigation waits for Dismissed or the showAd
                    // callback.
                    Clicked -> {}

                    is DidFail -> {
                        // A failed load or show ends both ad traces, counts one failure on the
                        // splash trace and moves on to the mail list without an ad.
                        Logger.log("SolteBex interstitialFail")
                        splashTrace.incrementMetric("splash_interstitial_fail", 1L)
                        interstitialShowTrace.stop()
                        interstitialLoadTrace.stop()
                        Logger.log("Interstitial did fail: ${adEvent.exception}")
                        openNextActivity(this@SplashActivity, MailListActivity::class.java)
                    }

                    Displayed -> {
                        Logger.log("SolteBex interstitialShow")
                        // Runs only when the ad reports it was displayed, so loads that are never
                        // shown do not report a show.
                        viewModel.sendInterstitialAd()
                        analyticsServices.trackEvent(SHOW_INTERSTITIAL)
                    }

                    Dismissed -> {
                        Logger.log("SolteBex interstitialClose")
                        openNextActivity(this@SplashActivity, MailListActivity::class.java)
                    }
                }
            }
        } else {
            openNextActivity(this, MailListActivity::class.java)
        }
        trace.stop()
    }

    /**
     * Any result from the update request, accepted or not, continues the splash through
     * initializeSplash.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == APP_UPDATE_REQUEST_CODE) {
            Logger.log("IN_APP_UPDATE RESULT INIT SPLASH")
            initializeSplash()
        }
    }

    private fun cancelNotifications() {
        // cancelAll removes every notification this app has posted.
        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager.cancelAll()
    }

    private fun observeViewModel() {
        viewModel.updateStatus.observe(this) { updateState ->
            Logger.info("SplashActivity -> $updateState")
            // A forced update is shown only when the network is available. For example,
            // internetNotAvailable=true with shouldForceUpdate=true takes the in-app update path.
            if (!updateState.internetNotAvailable && updateState.shouldForceUpdate) {
                showUpdateAlert(updateState.url)
            } else {
                Logger.log("IN_APP_UPDATE INIT")
                checkForInAppUpdate { handleNoUpdateAvailable() }
                Logger.log("IN_APP_UPDATE DONE OK")
            }
        }
        // authState is filled after checkAuthenticationState in initializeSplash, so navigation
        // happens only after the update step.
        viewModel.authState.observe(this) { isAuthenticated -> handleAuthenticationResult(isAuthenticated) }
    }

    private fun handleNoUpdateAvailable() {
        Logger.log("IN_APP_UPDATE DONE NO UPDATE")
        initializeSplash()
    }

    /**
     * Only starts the checks; the result comes back asynchronously through the authState observer.
     */
    private fun initializeSplash() {
        val trace: Trace = FirebasePerformance.startTrace("splash_fun_init_splash")
        viewModel.initMailFolderSeparator()
        viewModel.checkAuthenticationState()
        trace.stop()
    }

    private fun handleAuthenticationResult(isAuthenticated: Boolean) {
        Logger.info("SplashActivity -> isAuthenticated")
        viewModel.resendPendingActions()
        // The ad path runs only when isAuthenticated is true and isSessionValid() returns false;
        // every other case opens AuthenticationActivity.
        if (isAuthenticated && !viewModel.isSessionValid()) {
            lifecycleScope.launch(dispatcher) {
                Logger.info("SplashActivity -> Check advertisement: Will time out in 5000ms")
                checkAdvertisement()
            }
        } else {
            openNextActivity(this, AuthenticationActivity::class.java)
        }
    }

    /**
     * Builds the intent for the next screen from notification data, any renew-session error and
     * the profile. It then stops splashTrace and finishes, and the isFinishing check makes later
     * calls do nothing but stop their own trace.
     */
    private fun openNextActivity(packageContext: Context, myClass: Class<*>) {
        val trace: Trace = FirebasePerformance.startTrace("splash_fun_open_next_activity")
        if (!isFinishing) {
            val nextIntent = Intent(packageContext, myClass)
            // FLAG_ACTIVITY_CLEAR_TASK clears the existing task when the next activity starts, so
            // back navigation cannot return to the splash.
            nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // Set only when the view model has a header model from the launch bundle, such as an
            // opened notification.
            viewModel.headerModel?.let { model ->
                nextIntent.putExtra(
                    ARG_MESSAGE_ID_FROM_NOTIF.key,
                    model.id.msgId
                )
                nextIntent.putExtra(
                    ARG_FOLDER_FUNC_NAME_FROM_NOTIF.key,
                    model.id.folder
                )
                nextIntent.putExtra(
                    ARG_MESSAGE_IS_NEWSLETTER.key,
                    model.isNewsletter
                )
            }
            val renewSessionKey = ARG_RENEW_SESSION_IN_APP_ERROR.key
            // API 33 and above use the typed lookup. Older versions read an untyped Parcelable and
            // the safe cast turns any other type into null, so only an InAppError is forwarded.
            val renewAppError: InAppError? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(renewSessionKey, InAppError::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>(renewSessionKey) as? InAppError
            }
            if (renewAppError != null) {
                nextIntent.putExtra(ARG_RENEW_SESSION_IN_APP_ERROR.key, renewAppError)
            }
            viewModel.profile?.let { profile ->
                nextIntent.putExtra(ARG_PROFILE_TERMS_CONSULTATION.key, profile)
            }
            startActivity(nextIntent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation)
            splashTrace.stop()
            finish()
        }
        trace.stop()
    }

    private fun openStoreToUpdate(url: String) {
        val trace: Trace = FirebasePerformance.startTrace("splash_fun_open_store_to_update")
        // The case-insensitive check finds Play Store links, and the package name is the text
        // after the first "=". For example, "...details?id=com.example.app" gives
        // "com.example.app".
        if (url.contains("play.google.com/store/apps/details?id=", true)) {
            val index = url.indexOf("=", startIndex = 0, ignoreCase = false)
            val packageName = url.substring(index + 1)
            openUpdateOnMarket(url, packageName)

            if (!openUrl("market://details?id=$packageName")) {
                openUrl(url)
            }
        } else {
            openUrl(url)
        }
        trace.stop()
    }

    /**
     * Tries the market: scheme first, and opens the given web URL when openUrl returns false.
     */
    private fun openUpdateOnMarket(url: String, packageName: String) {
        val trace: Trace = FirebasePerformance.startTrace("splash_fun_open_update_on_market")
        if (!openUrl("market://details?id=$packageName")) {
            openUrl(url)
        }
        trace.stop()
    }

    private fun showUpdateAlert(url: String) {
        val trace: Trace = FirebasePerformance.startTrace("splash_fun_show_update_alert")
        if (!isFinishing) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.update_alert_title)
            builder.setMessage(R.string.update_alert_message)
            // The button gets no listener here. The click listener is set after show(), which
            // keeps the dialog open after a tap, and with setCancelable(false) the user cannot
            // leave the dialog.
            builder.setPositiveButton(R.string.update_alert_action, null)
            builder.setCancelable(false)
            val dlg: AlertDialog = builder.create()
            dlg.show()
            dlg.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { openStoreToUpdate(url) }
        }
        trace.stop()
    }

    // Falls back to the mail list if no interstitial has loaded within 5 seconds
    private fun scheduleTimeout() {
        // Runs on the main looper after 5000 ms and is not cancelled. When no ad has loaded it
        // opens the mail list; otherwise it only sets timeoutElapsed.
        Handler(Looper.getMainLooper()).postDelayed({
            timeoutElapsed = true
            if (!interstitialLoaded) {
                openNextActivity(this, MailListActivity::class.java)
            }
        }, 5000L)
    }
}
