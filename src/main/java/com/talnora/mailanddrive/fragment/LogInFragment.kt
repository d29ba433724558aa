/*
 * Runs the login screen as a step machine: the observer set up in initObservers reacts to each
 * value of viewModel.steps by running one stage, and each stage ends by calling
 * viewModel.goNextStep or by passing a Steps value to viewModel.steps. After a login reports
 * SUCCESS, the stages run in this order: fingerprint association, notification prompt,
 * interstitial ad, tutorial, and finally replacing the activity with MainActivity. Several stages
 * wait for outside events before moving on: a dialog button, a permission result, ad callbacks, a
 * 5 second timer or the tutorial activity. Performance traces bracket each stage, and the view
 * model and binding are created in onCreateView before the later lifecycle methods here use them.
 */
package com.talnora.mailanddrive.fragment

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import cf.LogInViewModel

import com.laposte.lapostenet.R
import com.talnora.mailanddrive.MailApp
import com.talnora.mailanddrive.activity.AuthenticationActivity
import com.talnora.mailanddrive.activity.MainActivity
import com.talnora.mailanddrive.activity.TutorialActivity
import com.talnora.mailanddrive.model.response.HTTPResponseCode
import com.talnora.mailanddrive.model.response.InAppError
import com.talnora.mailanddrive.model.response.Steps

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import pd.AnalyticsEvent
import pd.AnalyticsService
import qi.Logger
import sa.FirebasePerformance
import sf.MigrationPopup
import te.SharedPreferencesHelper
import ue.DialogUtils
import ue.LiveDataObserver
import ue.LoadingView
import vc.AdvertisementService
import vc.InterstitialCallback
import xe.PermissionUtils
import xe.ScreenTracker
import yd.LoginFragmentBinding

/**
 * Implements LoadingView so shared loading code can call showLoading, which forwards to the view
 * model.
 */
class LogInFragment : BaseFragment() , LoadingView {
    private lateinit var viewModel: LogInViewModel
    private lateinit var binding: LoginFragmentBinding

    @Inject
    lateinit var sharedPreferencesHelper: SharedPreferencesHelper

    @Inject
    lateinit var analyticsServices: AnalyticsService

    @Inject
    lateinit var advertisementService: AdvertisementService

    /**
     * Set by the timeout, and by onLoaded or onFailed. Together they decide which of the timeout
     * and the load's callback acts first; only that one moves the flow on.
     */
    private var interstitialTimedOut = false
    private var interstitialLoaded = false

    /**
     * Named traces kept for the fragment's lifetime, each started and stopped in different
     * callbacks. loginTrace runs from the STARTED step to SUCCESS, and the two interstitial traces
     * run from checkAdvertisement to onLoaded or onFailed.
     */
    private val loginTrace = FirebasePerformance.getInstance().newTrace("login")
    private val interstitialShowTrace = FirebasePerformance.getInstance().newTrace("login_interstitial_show")
    private val interstitialLoadingTrace = FirebasePerformance.getInstance().newTrace("login_interstitial_loading")
    /**
     * Started on SUCCESS and stopped on SUCCESS_ASK_NOTIFICATION, so it measures the fingerprint
     * association stage.
     */
    private val fingerprintTrace = FirebasePerformance.getInstance().newTrace("login_check_fingerprint")
    /**
     * Started just before viewModel.login and stopped in its first callback, with the number of
     * pending actions added as a metric.
     */
    private val pendingActionTrace = FirebasePerformance.getInstance().newTrace("login_check_pending_action_duration")

    /**
     * Completes a bare user name by appending the fixed domain suffix and logs that a completion
     * took place. Input that already holds '@' is returned as is. Because onLoginButtonClicked
     * writes the result back into the form, a second attempt sees the '@' and does not append the
     * suffix twice.
     */
    private fun buildEmailAddress(): String {
        return if (viewModel.loginForm.fields.email.contains("@")) {
            viewModel.loginForm.fields.email
        } else {
            analyticsServices.logEvent(AnalyticsEvent.AUTH_DOMAIN_COMPLETION)
            viewModel.loginForm.fields.email + "@mail-portal.example"
        }
    }

    /**
     * Final stage. It does nothing unless the fragment is still attached to an activity, so a late
     * step after detaching is ignored apart from the trace.
     */
    private fun changeScreenAfterLogin() {
        val trace = FirebasePerformance.startTrace("login_fun_change_screen_after_login")
        Logger.log("LoginFragment => changeScreenAfterLogin()")
        val activity = activity
        if ((activity != null) && isAdded && !isDetached) {
            // The handler is registered before the activity finishes. When it reports more than
            // zero actions, it starts the pending actions worker on the application object, which
            // outlives this activity.
            viewModel.setPendingActionsHandler { totalActions ->
                if (totalActions > 0) {
                    val mailApp = activity.application as MailApp
                    Logger.log("MappApp -> startPendingActionsWorker -> changeScreenAfterLogin")
                    mailApp.startPendingActionsWorker()
                }
            }
            // Finishing the login activity keeps it off the back stack, so pressing back in
            // MainActivity does not return to the login screen.
            activity.finish()
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
        trace.stop()
    }

    /**
     * Moves the flow on in one of three ways. It continues at once when ads are disabled or there
     * is no context. Otherwise it loads an interstitial and lets the 5 second timeout, a failure,
     * or the shown ad's close, show callback or delay move the flow on.
     */
    private fun checkAdvertisement() {
        val trace = FirebasePerformance.startTrace("login_fun_check_advertisement")
        Logger.log("LoginFragment => checkAdvertisement()")
        interstitialShowTrace.start()
        interstitialLoadingTrace.start()
        if (!viewModel.isAdvertisementEnabled) {
            viewModel.goNextStep()
        } else {
            val context = context
            if (context != null) {
                // The timer is scheduled before the load starts, so a load that never calls back
                // still lets the flow continue after 5 seconds.
                scheduleInterstitialTimeout()
                analyticsServices.logEvent(AnalyticsEvent.LOAD_INTERSTITIAL)

                // This same key is passed to destroyInterstitial in onDestroy.
                val screenName = AuthenticationActivity::class.java.simpleName

                val callback = object : InterstitialCallback {
                    // Belongs to this one callback object. It guards only the three paths that
                    // follow a shown ad. It does not cover onFailed or the fragment-level timeout,
                    // which the two fragment flags handle instead.
                    private var adFlowAdvanced = false

                    private fun advanceAdFlowOnce() {
                        if (!adFlowAdvanced) {
                            adFlowAdvanced = true
                            viewModel.goNextStep()
                        }
                    }

                    override fun onLoaded() {
                        Logger.log("SolteBex interstitialLoad")
                        interstitialShowTrace.stop()
                        interstitialLoadingTrace.stop()
                        // The 5 s timeout may already have fired. In that case the ad is not shown
                        // and the timeout has already moved the flow on.
                        if (!interstitialTimedOut) {
                            interstitialLoaded = true
                            // A fallback for an ad that stays open: after getInterstitialTimeout
                            // the flow moves on even if the ad was never closed. Only the first of
                            // this delay, the show callback and onClosed moves the flow on.
                            viewModel.viewModelScope.launch {
                                val timeout = advertisementService.getInterstitialTimeout()
                                delay(timeout)
                                Logger.log("SolteBex ADVERTISMENT too long open next")
                                advanceAdFlowOnce()
                            }
                            Logger.log("SolteBex ADVERTISMENT show")
                            advertisementService.showInterstitial(screenName) {
                                advanceAdFlowOnce()
                            }
                        }
                    }

                    override fun onShown() {
                        Logger.log("SolteBex interstitialShow")
                        viewModel.onInterstitialShown()
                        analyticsServices.logEvent(AnalyticsEvent.SHOW_INTERSTITIAL)
                    }

                    // Once the timeout has fired, a failure only stops the traces and logs. The
                    // timeout has already moved the flow on, so calling goNextStep again here
                    // would skip a stage.
                    override fun onFailed(throwable: Exception?) {
                        Logger.log("SolteBex interstitialFail")
                        interstitialShowTrace.stop()
                        interstitialLoadingTrace.stop()
                        Logger.log("interstitial did fail: $throwable")
                        if (!interstitialTimedOut) {
                            // Marking the load as handled stops the pending 5 second timer from
                            // calling goNextStep a second time.
                            interstitialLoaded = true
                            viewModel.goNextStep()
                        }
                    }

                    override fun onClosed() {
                        Logger.log("SolteBex interstitialClose")
                        advanceAdFlowOnce()
                    }
                }

                advertisementService.loadInterstitial(context, screenName, callback)

            } else {
                // With no context the ad cannot be loaded. The flow moves on, but the two
                // interstitial traces started above are left running.
                viewModel.goNextStep()
            }
        }
        trace.stop()
    }

    /**
     * if text editor loose focus, check text fields.
     */
    val focusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        val editText = v as EditText
        val text = editText.text
        // The password check runs with true only when focus leaves a field that holds text. An
        // empty field is not checked here. The listener must be attached to EditText views,
        // because the cast above throws for any other view.
        if (text.isNotEmpty() && !hasFocus) {
            viewModel.loginForm.isPasswordValid(true)
        }

        // Gaining focus offers fingerprint setup, but only when checkFingerprintState's conditions
        // hold for the email currently in the form.
        if (hasFocus) {
            checkFingerprintState()
        }
    }

    /**
     * Registered as a property initializer, which meets the AndroidX rule that result launchers be
     * registered before the fragment is created. Granted or denied, the flow continues; a denial
     * only adds a toast.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                Toast.makeText(
                    requireContext(),
                    R.string.notification_permission_denied,
                    Toast.LENGTH_LONG,
                ).show()
            }
            viewModel.goNextStep()
        }

    /**
     * Skips straight to the notification step when the fingerprint is already associated or was
     * declined. Otherwise it starts setup through the view model, and no step is advanced here.
     */
    private fun checkFingerprintAssociation() {
        val trace = FirebasePerformance.startTrace("login_fun_check_fingerprint_association")
        if (viewModel.isFingerprintAssociated || viewModel.isFingerprintDeclined) {
            viewModel.steps.n(Steps.SUCCESS_ASK_NOTIFICATION)
        } else {
            setupFingerprintAuthentication()
        }
        trace.stop()
    }

    /**
     * Starts fingerprint setup only when preferences mark fingerprint as activated for this email
     * but the view model reports it as not registered for that email.
     */
    private fun checkFingerprintState() {
        val trace = FirebasePerformance.startTrace("login_fun_check_fingerprint_state")
        val email = viewModel.loginForm.fields.email
        if (sharedPreferencesHelper.isFingerprintActivated(email) && !viewModel.isFingerprintRegistered(email)) {
            setupFingerprintAuthentication()
        }
        trace.stop()
    }

    /**
     * Has three outcomes. It shows the app's own dialog before the system prompt when
     * notifications are enabled and have not been asked yet. It marks them as asked when they are
     * already set up for this account. Otherwise it continues.
     */
    private fun checkNotifications() {
        val trace = FirebasePerformance.startTrace("login_fun_check_notifications")
        Logger.log("LoginFragment => checkNotifications()")

        // Check if we should ask for permission via pop-up
        val shouldAskSystemPermission = !viewModel.isNotificationAsked && viewModel.notificationsEnabled.value == true

        if (shouldAskSystemPermission) {
            // First case : user has not declined the notification system popup yet and the activation status is on.
            val activity = activity
            if (activity != null) {
                DialogUtils.showNotificationDialog(activity) { _, which ->
                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> {
                            Logger.log("LoginFragment => checkNotifications() : User pressed \"Allow\"")
                            viewModel.setNotificationAsked()

                            // 33 = Build.VERSION_CODES.TIRAMISU
                            if (android.os.Build.VERSION.SDK_INT >= 33) {
                                // When the system says to show a rationale, the permission request
                                // is not launched and the flow just continues. The runtime
                                // permission exists only from API 33, so older versions go
                                // straight on.
                                if (!PermissionUtils.shouldShowRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                                } else {
                                    viewModel.goNextStep()
                                }
                            } else {
                                viewModel.goNextStep()
                            }
                            // The prompt is recorded as shown on both buttons, whichever path the
                            // positive button took.
                            viewModel.setNotificationPromptShown(true)
                        }

                        DialogInterface.BUTTON_NEGATIVE -> {
                            viewModel.goNextStep()
                            viewModel.setNotificationPromptShown(true)
                            Logger.log("LoginFragment => checkNotifications() : User pressed \"Don't allow\"")
                        }
                    }
                }
            } else {
                Logger.log("LoginFragment => checkNotifications() : Activity was NULL")
                viewModel.goNextStep()
            }
        } else if (viewModel.notificationsEnabled.value == true &&
            (viewModel.isNotificationRegistered || viewModel.notificationEmail == viewModel.loginForm.fields.email)
        ) {
            // Notifications are on and already set up for this account: mark as asked and continue.
            viewModel.setNotificationAsked()
            viewModel.goNextStep()
        } else {
            // This branch is reached when notifications are not enabled, or when they were already
            // asked but are neither registered nor tied to the email in the form.
            Logger.log("LoginFragment => checkNotifications() : Notification already allowed")
            viewModel.goNextStep()
        }
        trace.stop()
    }

    /**
     * Request code 17 starts the tutorial. When the fragment resumes, onResume calls goNextStep if
     * viewModel.isNavigationPending() reports true.
     */
    private fun checkTutorial() {
        val trace = FirebasePerformance.startTrace("login_fun_check_tutorial")
        Logger.log("LoginFragment => checkTutorial()")
        if (!viewModel.isTutorialDone) {
            viewModel.setTutorialPending(true)
            startActivityForResult(Intent(context, TutorialActivity::class.java), 17)
        } else {
            viewModel.goNextStep()
        }
        trace.stop()
    }

    /**
     * Compares the error code against the three codes in order, and the first match picks a
     * dedicated link dialog. Any other code, including one with no special case, shows the step's
     * own message.
     */
    private fun handleStepError(steps: Steps) {
        val errorCode = steps.errorCode

        if (errorCode == HTTPResponseCode.FAILED_AUTHENT.code) {
            showAuthenticationError()
        } else if (errorCode == InAppError.PARTIAL_MAILBOX.code) {
            showAliasError()
        } else if (errorCode == InAppError.SABOTED_ACCOUNT.code) {
            showSabotedAccountError()
        } else {
            showErrorMessage(steps.message)
        }
    }

    private fun initObservers() {
        val trace = FirebasePerformance.startTrace("login_fun_init_observers")
        // Only an explicit false opens the privacy center and marks consent as handled. Null or
        // true does nothing.
        viewModel.consentState.observe(viewLifecycleOwner) { r ->
            val consentState = r.getData()
            
            if (consentState == false) {
                launchPrivacyCenter()
                viewModel.onConsentHandled()
            }
        }
        // Observed with viewLifecycleOwner, so step changes reach this code only while the view
        // exists. Each success step runs exactly one stage method.
        LiveDataObserver.observe(
            LiveDataObserver.toLiveData(viewModel.steps),
            viewLifecycleOwner
        ) { steps -> 
             when (steps) {
                Steps.STARTED -> onLoginButtonClicked()
                Steps.SUCCESS -> {
                    viewModel.loadingState.j(true)
                    loginTrace.stop()
                    fingerprintTrace.start()
                    checkFingerprintAssociation()
                }
                Steps.SUCCESS_ASK_NOTIFICATION -> {
                    fingerprintTrace.stop()
                    viewModel.loadingState.j(true)
                    checkNotifications()
                }
                Steps.SUCCESS_CHECK_ADVERTISEMENT -> {
                    viewModel.loadingState.j(true)
                    checkAdvertisement()
                }
                Steps.SUCCESS_CHECK_TUTORIAL -> {
                    viewModel.loadingState.j(true)
                    checkTutorial()
                }
                Steps.SUCCESS_FINAL -> {
                    viewModel.loadingState.j(true)
                    changeScreenAfterLogin()
                }
                Steps.NONE -> viewModel.loadingState.j(false)
                Steps.ERROR -> {
                    viewModel.loadingState.j(false)
                    handleStepError(steps)
                }
                Steps.CONNECTING -> viewModel.loadingState.j(true)
                Steps.NOT_MIGRATED -> {
                    // viewModel.aliasEmail is saved as the stored email address before the
                    // migration popup appears.
                    sharedPreferencesHelper.saveEmailAddress(viewModel.aliasEmail)
                    viewModel.loadingState.j(false)
                    showEnrolmentMigrationPopup()
                }
                // Success is reported through showErrorResId with a success string, and migration
                // is then marked completed in preferences.
                Steps.MIGRATED_ENROLMENT_SUCCESS -> {
                    setLoading(false)
                    showErrorResId(R.string.error_not_migrated_account_success)
                    sharedPreferencesHelper.setMigrationCompleted(true)
                }
                Steps.MIGRATED_ENROLMENT_ERROR -> {
                    setLoading(false)
                    showErrorResId(R.string.error_move_mail_general)
                }
                else -> {
                    Logger.log("No enum value found for steps $steps")
                }
            }
         }

        // Observed with the fragment itself as the lifecycle owner, not the view, so this observer
        // lasts beyond the view's lifetime.
        LiveDataObserver.observe(LiveDataObserver.toLiveData(viewModel.showPrivacyCenter), this) { show ->
            if (show) {
                val activity = activity
                if (activity != null) {
                    viewModel.presentPrivacyCenter(activity)
                }
            }
        }
        trace.stop()
    }

    private fun launchPrivacyCenter() {
        val trace = FirebasePerformance.startTrace("login_fun_launch_privacy_center")
        val context = context
        if (context != null) {
            advertisementService.openPrivacyCenter(context)
        }
        trace.stop()
    }

    /**
     * loginTrace starts even when the form turns out invalid. An invalid form makes no login call
     * and leaves loading unchanged.
     */
    private fun onLoginButtonClicked() {
        val trace = FirebasePerformance.startTrace("login_fun_login_button_clicked")
        loginTrace.start()
        // The completed address is written back into the form before validation, so isValid checks
        // the final address.
        viewModel.loginForm.fields.email = buildEmailAddress()
        if (viewModel.loginForm.isValid) {
            pendingActionTrace.start()
            viewModel.login({ pendingActions, totalActions ->
                pendingActionTrace.incrementMetric("pending-action_number", pendingActions.size.toLong())
                pendingActionTrace.stop()
                val savedMail = viewModel.getSavedEmail()
                // The pending actions dialog appears only when there are pending actions and they
                // belong to a saved email different from the one logging in. Otherwise loading is
                // turned off.
                if (pendingActions.isNotEmpty() && (savedMail != viewModel.loginForm.fields.email)) {
                    val activity = activity
                    if (activity != null) {
                        DialogUtils.showPendingActionsDialog(this@LogInFragment, activity, pendingActions, savedMail)
                    }
                } else {
                    pendingActionTrace.incrementMetric("pending-action_number", totalActions.toLong())
                    pendingActionTrace.stop()
                    viewModel.setLoading(false)
                }
            }, {
                // The second lambda only turns off loading.
                viewModel.setLoading(false)
            })
        }
        trace.stop()
    }

    /**
     * Setup fingerprint authentication.
     */
    private fun setupFingerprintAuthentication() {
        val trace = FirebasePerformance.startTrace("login_fun_setup_fingerprint_authentication")
        activity?.let { viewModel.setupFingerprint(it) }
        trace.stop()
    }

    private fun setupReport() {
        val trace = FirebasePerformance.startTrace("login_fun_setup_report")
        binding.reportTrigger.setOnLongClickListener {
            activity
            true
        }
        trace.stop()
    }

    /**
     * Each error dialog passes openUrl as its link handler, so a tapped link opens in the app
     * through the navigation action.
     */
    private fun showAliasError() {
        DialogUtils.showLinkDialog(
            this,
            message = getString(R.string.error_message_alias_login),
            buttonText = getString(R.string.action_close),
        ) { openUrl(it) }
    }

    private fun showAuthenticationError() {
        DialogUtils.showLinkDialog(
            this,
            getString(R.string.error_authentication_general_title),
            getString(R.string.error_authentication_general),
            getString(R.string.action_close),
        ) { openUrl(it) }
    }

    private fun showEnrolmentMigrationPopup() {
        val trace = FirebasePerformance.startTrace("login_fun_show_enrolment_migration_notification_popup")
        // We check if the popup has already been closed before showing it
        if (!sharedPreferencesHelper.hasMigrationPopupBeenShown()) {
            val context = context
            if (context != null) {
                // The primary button migrates using the raw text of the email field, not the
                // completed address from buildEmailAddress. The secondary button only marks
                // migration as completed.
                MigrationPopup(context,
                    primaryClickListener = {
                        setLoading(true)
                        viewModel.migrateEmail(binding.emailInput.text.toString())
                    },
                    secondaryClickListener = { sharedPreferencesHelper.setMigrationCompleted(true) }
                ).build().show()
            }
        } else {
            // Once the popup has been shown before, a second NOT_MIGRATED shows the general error
            // instead.
            showErrorResId(R.string.error_move_mail_general)
        }
        trace.stop()
    }

    private fun showSabotedAccountError() {
        DialogUtils.showLinkDialog(
            this,
            getString(R.string.error_saboted_account_title),
            getString(R.string.error_saboted_account_descr),
            getString(R.string.action_close),
        ) { openUrl(it) }
    }

    private fun scheduleInterstitialTimeout() {
        // Posted to the main looper, so the flags are set on the UI thread, the same thread that
        // runs the fragment callbacks. After 5000 ms without a loaded or failed ad, the flow moves
        // on.
        Handler(Looper.getMainLooper()).postDelayed({
            this.interstitialTimedOut = true
            // Example: if the ad loads at 3 s, interstitialLoaded is already true, so at 5 s
            // nothing more happens. If it loads at 6 s, this timer calls goNextStep at 5 s first,
            // and onLoaded then skips showing the ad.
            if (!this.interstitialLoaded) {
                this.viewModel.goNextStep()
            }
        }, 5000L)
    }

    /**
     * Each page opener builds a link navigation action from a fixed URL and a title from a string
     * resource, then navigates with the base class's navigator.
     */
    fun openRegistrationPage() {
        val str = getString(R.string.create_an_account)
        val link = LogInFragmentDirections.actionOpenLink("https://www.mail-portal.example/inscription?origin=app", str)
        navigator.navigate(link)
    }

    fun openForgotPasswordPage() {
        val str = getString(R.string.forgot_password)
        val link = LogInFragmentDirections.actionOpenLink("https://www.mail-portal.example/mot-de-passe-oublie", str)
        navigator.navigate(link)
    }

    fun openHelpPage() {
        val str = getString(R.string.help)
        val link = LogInFragmentDirections.actionOpenLink("https://help.mail-portal.example/?p=application", str)
        navigator.navigate(link)
    }

    fun goToPrivacyCenter() {
        val trace = FirebasePerformance.startTrace("login_fun_go_to_privacy_center")
        launchPrivacyCenter()
        trace.stop()
    }

    fun openUrl(str: String) {
        // Links coming from dialogs carry an empty title.
        val uri = LogInFragmentDirections.actionOpenLink(str, "")
        navigator.navigate(uri)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        if (activity != null) {
            // Runs after onCreateView, so the lateinit binding and viewModel are already set.
            // Observers are attached only when an activity is present.
            binding.setFragment(this)
            binding.z()
            initObservers()
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        ScreenTracker.trackScreen("Fragment : Login")
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_login, viewGroup, false)
        // The view model is scoped to this fragment, so it survives configuration changes but not
        // removal of the fragment.
        viewModel = ViewModelProvider(this, viewModelFactory).get(LogInViewModel::class.java)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onDestroy() {
        val screenName = AuthenticationActivity::class.java.simpleName
        // Releases the interstitial under the same screen name key that checkAdvertisement loaded
        // it with.
        advertisementService.destroyInterstitial(screenName)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        (activity as androidx.appcompat.app.AppCompatActivity?)!!.supportActionBar?.k()
        // Returning from the tutorial or another activity resumes the step flow when the view
        // model reports a pending navigation.
        if (viewModel.isNavigationPending()) {
            viewModel.goNextStep()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setupReport()
        val savedMail = viewModel.getSavedEmail()
        // Pre-fills the form with a saved email. An empty saved value leaves the field as it is.
        if (savedMail.isNotEmpty()) {
            viewModel.loginForm.fields.email = savedMail
        }
    }

    override fun getBinding(): ViewDataBinding = binding

    /**
     * LoadingView entry point. Loading state is kept in the view model rather than in the
     * fragment.
     */
    override fun showLoading() {
        viewModel.setLoading(true)
    }
}
