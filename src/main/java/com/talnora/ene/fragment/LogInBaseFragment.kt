/*
 * Runs the login screen as a step machine driven by `LoginViewModel`. `onCreateView` builds the
 * binding and view model, then `onActivityCreated` registers the observers, and from then on every
 * `MigrationState` posted on `viewModel.state` reaches `handleLoginStep`. Each step (credentials,
 * terms, fingerprint, notifications, interstitial ad, tutorial, final navigation) does its work
 * and usually calls `viewModel.advanceState()` to ask for the next one. Errors and enrolment
 * migration end in dialogs or snackbars instead. Firebase Performance traces are fields so a
 * single trace can span several steps. Two flags are shared between the ad timeout timer and the
 * ad listener.
 */
package com.talnora.ene.fragment

import analytics.AnalyticsEvent
import analytics.AnalyticsService
import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.ads.AdLoadListener
import app.ads.AdvertisementService
import com.google.firebase.perf.FirebasePerformance
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.activity.AuthenticationActivity
import com.talnora.ene.activity.MailListActivity
import com.talnora.ene.activity.TutorialActivity
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.InAppError
import com.talnora.ene.model.Profile
import consent.ConsentService
import app.dialog.ConfirmDialog
import event.Event
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import app.mail.ArgumentKey
import app.mail.Dialogs
import app.mail.RefreshCallback
import app.mail.asNonNullLiveData
import app.mail.observeNonNull
import app.session2.SessionPreferences
import app.ui.binding.LoginFragmentBinding
import app.utils.CrashLogger
import app.utils.isPermissionGranted
import app.attachment.LoginViewModel
import app.attachment.MigrationState

/**
 * This class is the base Fragment for Login management
 */
abstract class LogInBaseFragment : BaseNavFragment(), RefreshCallback {

    /**
     * Every load, show and dismiss call uses the simple name of `AuthenticationActivity` as its
     * key, so the same ad slot is addressed throughout.
     */
    @Inject
    lateinit var advertisementService: AdvertisementService

    /**
     * The ad timer and the ad listener coordinate through these two flags. Both start false and
     * are only ever set to true in this class.
     */
    private var timeoutReached = false
    private var adLoadStarted = false

    /**
     * Records events such as email domain completion and interstitial load or show.
     */
    @Inject
    lateinit var analyticsServices: AnalyticsService

    /**
     * Assigned in `onCreateView`. Reading it before then throws
     * `UninitializedPropertyAccessException`.
     */
    protected lateinit var binding: LoginFragmentBinding

    /**
     * Scoped to this fragment through `viewModelFactory` in `onCreateView`. It holds the form, the
     * login state and the flags that pick each branch below.
     */
    private lateinit var viewModel: LoginViewModel

    /**
     * Read for the per-email fingerprint setting and the "don't show" flag of the migration
     * notice. Written when an account is not migrated.
     */
    @Inject
    lateinit var sharedPreferencesHelper: SessionPreferences

    /**
     * Shows the consent notice, either from `termsLive` or on demand with `forceOpen`.
     */
    @Inject
    lateinit var consentService: ConsentService

    /**
     * Request permission to send notification if need
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // The launcher is registered in a property initializer, so registration happens while
            // the fragment is being constructed, as the Activity Result API requires. The granted
            // flag is forwarded, and the flow advances whatever the answer.
            onNotificationPermissionResult(
                isGranted = it
            )
        }
    /**
     * Exposes the same lateinit binding to the base class, so it must not be called before
     * `onCreateView`.
     */
    override fun getBinding(): ViewDataBinding = binding

    @Suppress("LongMethod")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        CrashLogger.logMessage("Fragment : Login")
        // The layout is inflated without attaching it to the container; the framework attaches the
        // returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false)
        // Using `this` as the owner keeps the view model alive across configuration changes of
        // this fragment only.
        viewModel = ViewModelProvider(this, viewModelFactory)[LoginViewModel::class.java]
        binding.setViewModel(viewModel)

        // Subclasses run after `binding` and `viewModel` are both set, so they can use them in
        // `setupContent`.
        setupContent()
        return binding.root
    }

    /**
     * Traces are created once per fragment. This one starts on login click and stops at
     * `SuccessCheckTermsConsultation` or when the terms are refused.
     */
    private val loginTrace = FirebasePerformance.getInstance().newTrace("login")
    /**
     * Both interstitial traces start in `checkAdvertisement` and stop in `onAdLoaded` or
     * `onAdFailed`.
     */
    private val interstitialShowTrace = FirebasePerformance.getInstance().newTrace("login_interstitial_show")
    private val interstitialLoadTrace = FirebasePerformance.getInstance().newTrace("login_interstitial_loading")
    /**
     * Spans `SuccessCheckFingerprint` to `SuccessAskNotification`.
     */
    private val fingerprintTrace = FirebasePerformance.getInstance().newTrace("login_check_fingerprint")
    /**
     * Started when the form is valid and stopped inside the pending-actions callback.
     */
    private val pendingActionsTrace = FirebasePerformance.getInstance().newTrace("login_check_pending_action_duration")

    /**
     * Validates the password when the field loses focus and checks the fingerprint state when it gains focus
     */
    val passwordFocusListener = View.OnFocusChangeListener { view, hasFocus ->
        val text: CharSequence = (view as EditText).text
        // A non-empty field is validated only when the user leaves it, so an empty field is never
        // flagged on blur.
        if (text.length > 0 && !hasFocus) {
            viewModel.loginForm.isPasswordValid(true)
        }
        if (hasFocus) {
            // Gaining focus offers fingerprint login for whatever email is currently in the form.
            checkFingerprintState()
        }
    }

    /**
     * Setup the View content
     */
    protected abstract fun setupContent()


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity ?: return).run {
            // The layout receives this fragment, so its expressions can reach the fragment's
            // public members. `executePendingBindings` applies that immediately rather than on the
            // next frame.
            binding.setFragment(this@LogInBaseFragment)
            binding.executePendingBindings()

            // Observers are registered after the binding is ready. The view already exists here,
            // so `viewLifecycleOwner` is valid.
            initObservers()
        }
    }

    override fun onDestroy() {
        // The ad is dismissed under the same key it was loaded with, before the fragment is torn
        // down.
        advertisementService.dismissAd(AuthenticationActivity::class.java.simpleName)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity).supportActionBar?.hide()
        if (viewModel.isAwaitingState)
            // A step the view model left waiting, for example while another screen was in front,
            // is resumed when this fragment returns to the foreground.
            viewModel.advanceState()
    }

    /**
     * Openning Need Help link
     */
    @Suppress("unused")
    fun openHelpPage() =
        openUrl(
            WEBSITE_URL_HELP,
            getString(R.string.help)
        )

    /**
     * Opening Sign Up Page link
     */
    @Suppress("unused")
    fun openCreateAccountPage() =
        openUrl(
            WEBSITE_URL_SIGN_UP,
            getString(R.string.create_an_account)
        )

    /**
     * Opening Password Forgotten link
     */
    @Suppress("unused")
    fun openForgotPasswordPage() =
        openUrl(
            WEBSITE_URL_FORGOT_PASSWORD,
            getString(R.string.forgot_password)
        )

    private fun setupReport() {
        val trace = FirebasePerformance.startTrace("login_fun_setup_report")
        binding.rememberCheckBox.setOnLongClickListener {
            activity
            true
        }
        trace.stop()
    }

    /**
     * All three observers are tied to the view lifecycle, so they stop when the view is destroyed
     * and are added again with a new view. The state observer drives the whole step machine
     * through `handleLoginStep`.
     */
    private fun initObservers() {
        val trace = FirebasePerformance.startTrace("login_fun_init_observers")
        viewModel.termsLive.observe(viewLifecycleOwner, ::onConsentResult)
        val data = viewModel.state.asNonNullLiveData()
        data.observeNonNull(viewLifecycleOwner, ::handleLoginStep)
        val fingerprintAssociationPending = viewModel.fingerprintAssociationPendingLive.asNonNullLiveData()
        fingerprintAssociationPending.observeNonNull(viewLifecycleOwner, ::onFingerprintChanged)
        trace.stop()
    }

    private fun onConsentResult(event: Event<Boolean>) {
        // Only a true value taken from the event shows the notice. Null, meaning already handled,
        // or false does nothing.
        val shouldShowNotice = event.getContentIfNotHandled()
        if (shouldShowNotice != null && shouldShowNotice) {
            activity?.let { consentService.showNotice(it) }
        }
    }

    /**
     * Fingerprint authentication
     */
    private fun setupFingerprintAuthentication() {
        val trace = FirebasePerformance.startTrace("login_fun_setup_fingerprint_authentication")
        // Nothing happens when the fragment has no activity.
        activity?.let {
            viewModel.onFingerprintLoginRequested(it)
        }
        trace.stop()
    }

    /**
     * Show the Consent Notice
     */
    @Suppress("unused")
    fun showConsentNotice() {
        val trace = FirebasePerformance.startTrace("login_fun_show_consent_notice")
        activity?.let {
            // `forceOpen` is set here, unlike the automatic call in `onConsentResult`.
            consentService.showNotice(it, forceOpen = true)
        }
        trace.stop()
    }

    private fun openUrl(url: String, title: String) {
        // Opens the in-app web view destination with the given URL and title. The error dialogs
        // pass an empty title.
        val directions = LogInFragmentDirections.actionLogInFragmentToWebviewFragment(url, title)
        navController.navigate(directions)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupReport()

        // Pre-fills the email with the last logged-in user when one is known.
        if (viewModel.previousLoggedUser.isNotEmpty()) {
            viewModel.loginForm.fields.email = viewModel.previousLoggedUser
        }
        val inAppError: InAppError? = arguments?.let { args ->
            val key = ArgumentKey.ARG_RENEW_SESSION_IN_APP_ERROR.key
            // On API 33 and later the typed `getParcelable` overload is used. Older versions read
            // an untyped value and safe-cast it, so a value of another type gives null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable(key, InAppError::class.java)
            } else {
                args.getParcelable<Parcelable>(key) as? InAppError
            }
        }
        val profile: Profile? = arguments?.let { args ->
            val key = ArgumentKey.ARG_PROFILE_TERMS_CONSULTATION.key
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable(key, Profile::class.java)
            } else {
                args.getParcelable<Parcelable>(key) as? Profile
            }
        }
        // Arguments are cleared after reading so a recreated fragment does not replay the same
        // error or profile.
        arguments?.clear()

        // When both values are present, only the error is handled.
        if (inAppError != null) {
            viewModel.handleTermsError(inAppError)
        } else if (profile != null) {
            viewModel.postProfileLoaded(profile)
        }

        // Terms validation screen result callback
        setFragmentResultListener("termsResultRequest", ::onTermsResult)
    }

    /**
     * Resumes the login when the terms were accepted, cancels it otherwise
     */
    private fun onTermsResult(@Suppress("UNUSED_PARAMETER") requestKey: String, bundle: Bundle) {
        // A missing "termsAcceptance" entry defaults to true and counts as acceptance. For
        // example, an empty result bundle advances the login.
        if (bundle.getBoolean("termsAcceptance", true)) {
            viewModel.advanceState()
        } else {
            // On refusal the state is not advanced. The password is cleared, so the user has to
            // log in again.
            loginTrace.stop()
            viewModel.clearPassword()
        }
    }

    override fun onRefresh() {
        // A refresh logs in again with remember-me set to true.
        viewModel.loginWithRememberMe(true)
    }

    private fun onLoginButtonClicked() {
        val trace = FirebasePerformance.startTrace("login_fun_login_button_clicked")
        loginTrace.start()
        // The email is completed before validation, so both the form check and the pending-actions
        // comparison below see the full address.
        viewModel.loginForm.fields.email = resolveEmail()

        if (viewModel.loginForm.isValid()) {
            pendingActionsTrace.start()
            // The callback receives the pending actions and a separate count. A failed check falls
            // back to a plain login.
            viewModel.checkPendingActions({ pendingActionsList, numberOfPendingActions ->

                pendingActionsTrace.incrementMetric(
                    "pending-action_number",
                    pendingActionsList.size.toLong()
                )
                pendingActionsTrace.stop()
                val user = viewModel.previousLoggedUser

                // Pending actions belonging to a different previous user open a dialog instead of
                // logging in. For example, with previous user "a@x", typed "b@x" and two actions,
                // the dialog is shown. With the same user or an empty list, the login goes ahead.
                if (pendingActionsList.isNotEmpty() && user != viewModel.loginForm.fields.email) {
                    activity?.let {
                        Dialogs.showPendingFragmentDialog(this, it, pendingActionsList, user)
                    }
                } else {
                    pendingActionsTrace.incrementMetric(
                        "pending-action_number",
                        numberOfPendingActions.toLong()
                    )
                    pendingActionsTrace.stop()
                    viewModel.loginWithRememberMe(false)
                }

            }, failed = {
                viewModel.loginWithRememberMe(false)
            })
        }
        trace.stop()
    }


    /**
     * Only a true value triggers association. It also needs an attached activity.
     */
    private fun onFingerprintChanged(shouldAssociate: Boolean) {
        if (shouldAssociate) {
            activity?.let { viewModel.associateFingerprint(it) }
        }
    }

    private fun resolveEmail(): String {
        // Any "@" keeps the input as typed. Otherwise the default domain is appended, so "jdoe"
        // becomes "jdoe" plus `DEFAULT_EMAIL_DOMAIN`, and the completion is logged.
        return if (viewModel.loginForm.fields.email.contains("@")) {
            viewModel.loginForm.fields.email
        } else {
            analyticsServices.logEvent(AnalyticsEvent.AUTH_DOMAIN_COMPLETION)
            "${viewModel.loginForm.fields.email}$DEFAULT_EMAIL_DOMAIN"
        }
    }

    private fun startTimeoutTimer() {
        // Runs on the main thread after 5000 ms. With auto-login enabled it advances only when no
        // ad has started loading. With auto-login disabled it never advances itself, and
        // `onAdLoaded` does so when the ad arrives late. For example, with auto-login off and the
        // ad loading at 6 s, the timer does nothing and `onAdLoaded` advances.
        Handler(Looper.getMainLooper()).postDelayed({
            timeoutReached = true
            // Si la pub n'a pas commencé à charger, on avance
            if (!adLoadStarted) {
                if (viewModel.isAutoLoginEnable) {
                    viewModel.advanceState()
                }
                // Si elle commence à charger, le callback onAdLoaded prendra le relais
            }
        }, 5000) // 5000 ms = 5 secondes
    }

    /**
     * Three outcomes are possible: no full-screen ad wanted, no context, or load the ad with the
     * timer running. The first two advance immediately.
     */
    private fun checkAdvertisement() {
        val trace = FirebasePerformance.startTrace("login_fun_check_advertisement")
        Logger.tree.log("LoginFragment => ${::checkAdvertisement.name}()")
        interstitialShowTrace.start()
        interstitialLoadTrace.start()

        if (viewModel.shouldShowFullScreenAuth) {
            val ctx = context
            if (ctx != null) {
                startTimeoutTimer()

                analyticsServices.logEvent(AnalyticsEvent.LOAD_INTERSTITIAL)

                advertisementService.loadAd(
                    ctx,
                    AuthenticationActivity::class.java.simpleName,
                    object : AdLoadListener {
                        // The delay coroutine, the `showAd` callback and `onAdClosed` can each end
                        // the ad. The guard lets only the first of them advance the state.
                        private var advanced = false

                        private fun advanceOnce() {
                            if (!advanced) {
                                advanced = true
                                viewModel.advanceState()
                            }
                        }

                        override fun onAdLoaded() {
                            Logger.tree.log("SolteBex interstitialLoad")
                            interstitialShowTrace.stop()
                            interstitialLoadTrace.stop()

                            // The timeout has already fired, so the ad is skipped and the login
                            // advances here unless the timeout already advanced it. adLoadStarted
                            // is set only after this check, so a late ad never marks itself as
                            // started.
                            if (timeoutReached) {
                                // L'utilisateur voit déjà autre chose, on ne montre pas la pub
                                if (!viewModel.isAutoLoginEnable) {
                                    viewModel.advanceState()
                                }
                                return
                            }

                            // On change le drapeau SEULEMENT ICI
                            adLoadStarted = true

                            // On utilise le fetchAdDelay de votre service
                            viewModel.viewModelScope.launch {
                                // Caps the time spent on the ad: after the delay from
                                // fetchAdDelay, the flow advances unless the ad already
                                // advanced it.
                                val adDelay = advertisementService.fetchAdDelay()
                                delay(adDelay)
                                Logger.tree.log("SolteBex ADVERTISMENT too long open next")
                                advanceOnce()
                            }

                            Logger.tree.log("SolteBex ADVERTISMENT show")
                            // Completion of `showAd` ends the ad step through the same once-only
                            // guard.
                            advertisementService.showAd(
                                AuthenticationActivity::class.java.simpleName
                            ) {
                                advanceOnce()
                            }
                        }

                        // A failed load stops both ad traces and moves on to the next step.
                        override fun onAdFailed(e: Exception) {
                            Logger.tree.log("SolteBex interstitialFail")
                            interstitialShowTrace.stop()
                            interstitialLoadTrace.stop()
                            Logger.tree.log("interstitial did fail: $e")
                            viewModel.advanceState()
                        }

                        // Showing the ad only records analytics. Advancing is left to closing, the
                        // show callback or the delay.
                        override fun onAdShown() {
                            Logger.tree.log("SolteBex interstitialShow")
                            viewModel.sendInterstitialAnalytics()
                            analyticsServices.logEvent(AnalyticsEvent.SHOW_INTERSTITIAL)
                        }

                        override fun onAdClosed() {
                            Logger.tree.log("SolteBex interstitialClose")
                            advanceOnce()
                        }
                    }
                )
            } else {
                viewModel.advanceState()
            }
        } else {
            viewModel.advanceState()
        }
        trace.stop()
    }

    /**
     * Fingerprint login is offered only when it is enabled for this email in preferences and the
     * email is not flagged by the view model.
     */
    private fun checkFingerprintState() {
        val trace = FirebasePerformance.startTrace("login_fun_check_fingerprint_state")
        val email = viewModel.loginForm.fields.email
        if (sharedPreferencesHelper.isUseFingerprint(email)) {
            if (viewModel.isEmailFlagged(email).not()) {
                setupFingerprintAuthentication()
            }
        }
        trace.stop()
    }

    private fun checkFingerprintAssociation() {
        val trace = FirebasePerformance.startTrace("login_fun_check_fingerprint_association")
        // If fingerprint is already enabled or the email is saved, the fingerprint step is
        // skipped. Posting `SuccessAskNotification` reaches `handleLoginStep` asynchronously on
        // the main thread.
        if (viewModel.isFingerprintEnabled || viewModel.isEmailSaved) {
            viewModel.state.postValue(MigrationState.SuccessAskNotification)
        } else {
            setupFingerprintAuthentication()
        }
        trace.stop()
    }

    /**
     * Checking if Notification Permission is need
     */
    private fun checkNotifications() {
        val trace = FirebasePerformance.startTrace("login_fun_check_notifications")
        val tag = "LoginFragment"
        Logger.tree.log("$tag => ${::checkNotifications.name}()")

        when {
            // Three cases. If remember-me is checked but the notification prompt was not shown
            // yet, ask about notifications. If remember-me is checked and either stay-logged-in is
            // set or the stored login matches, register without asking. Otherwise just advance.
            !viewModel.isNotificationPromptShown && viewModel.rememberMeLive.value == true -> {
                val currentActivity = activity
                if (currentActivity != null) {
                    // Both buttons set the biometric flag. Any other `which` value leaves the step
                    // unadvanced.
                    val onClick = DialogInterface.OnClickListener { _, which ->
                        when (which) {
                            DialogInterface.BUTTON_POSITIVE -> {
                                Logger.tree.log("$tag => ${::checkNotifications.name}() : User pressed \"Allow\"")
                                viewModel.registerNotificationId()
                                // Only API 33 and later have a runtime notification permission. On
                                // older versions the notification ID is registered and the flow
                                // advances.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    val permission = POST_NOTIFICATIONS
                                    if (currentActivity.isPermissionGranted(permission)) {
                                        viewModel.advanceState()
                                    } else {
                                        // The advance for this path happens in
                                        // `onNotificationPermissionResult` once the user answers.
                                        permissionLauncher.launch(POST_NOTIFICATIONS)
                                    }
                                } else {
                                    viewModel.advanceState()
                                }
                                viewModel.setBiometricFlag(true)
                            }

                            DialogInterface.BUTTON_NEGATIVE -> {
                                viewModel.advanceState()
                                viewModel.setBiometricFlag(true)
                                Logger.tree.log("$tag => ${::checkNotifications.name}() : User pressed \"Don't allow\"")
                            }
                        }
                    }
                    Dialogs.showNotificationDialog(currentActivity, onClick)
                } else {
                    Logger.tree.log("$tag => ${::checkNotifications.name}() : Activity was NULL")
                    // Without an activity the dialog cannot be shown, so the flow continues
                    // without asking.
                    viewModel.advanceState()
                }
            }

            viewModel.rememberMeLive.value == true &&
                (viewModel.isStayLoggedIn || viewModel.savedEmail == viewModel.loginForm.fields.email) -> {
                viewModel.registerNotificationId()
                viewModel.advanceState()
            }

            else -> {
                Logger.tree.log("$tag => ${::checkNotifications.name}() : Notification already allowed")
                viewModel.advanceState()
            }
        }
        trace.stop()
    }

    private fun onNotificationPermissionResult(isGranted: Boolean) {
        // A refusal shows a long toast. The flow advances whether or not the permission was
        // granted.
        if (!isGranted) {
            val message = getString(R.string.notification_permission_denied)
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        }
        viewModel.advanceState()
    }

    private fun checkTutorial() {
        val trace = FirebasePerformance.startTrace("login_fun_check_tutorial")
        val tag = "LoginFragment"
        Logger.tree.log("$tag => ${::checkTutorial.name}()")
        // With auto-login the tutorial is skipped. Otherwise the terms are marked accepted and the
        // tutorial starts for a result under `TUTORIAL_RESULT`.
        if (viewModel.isAutoLoginEnable) {
            viewModel.advanceState()
        } else {
            viewModel.setTermsAccepted(true)
            val intent = Intent(context, TutorialActivity::class.java)
            startActivityForResult(intent, TUTORIAL_RESULT)
        }
        trace.stop()
    }

    /**
     * Opens terms screen
     */
    private fun showTermsScreen(cguUrl: String, validationRequired: Boolean, token: String = "") {
        // `validationRequired` is true for mandatory terms and false for an optional consultation.
        // The token defaults to empty for consultations.
        val direction =
            LogInFragmentDirections.actionLogInFragmentToTermsFragment(
                cguUrl,
                validationRequired,
                token
            )
        navController.navigate(direction)
    }


    /**
     * This callback is used to open Mail List screen
     */
    private fun changeScreenAfterLogin() {
        val trace = FirebasePerformance.startTrace("login_fun_change_screen_after_login")
        val tag = "LoginFragment"
        Logger.tree.log("$tag => ${::changeScreenAfterLogin.name}()")

        // Navigation runs only while the fragment is added and not detached. Otherwise only the
        // trace is recorded.
        activity?.takeIf { isAdded && !isDetached }?.apply {

            // The worker is started through the application object, so it does not depend on this
            // activity, which is finished just below.
            viewModel.checkPendingActionsWithResult { nb ->
                if (nb > 0) {
                    val app = application as MailApp
                    Logger.tree.log("MappApp -> startPendingActionsWorker -> ${::changeScreenAfterLogin.name}")
                    app.startPendingActionsWorker()
                }
            }

            // The current activity is finished before the mail list is started, and the transition
            // fades between the two.
            finish()

            val intent = Intent(this, MailListActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
        trace.stop()
    }

    private fun showLoading(show: Boolean) {
        viewModel.loading.set(show)
    }

    private fun handleLoginError(steps: MigrationState) {
        // The code carried by the error step picks the dialog: an authentication HTTP failure,
        // three specific in-app error codes, or a generic error for everything else.
        when (steps.code) {
            HTTPResponseCode.FAILED_AUTHENT.code -> {
                showUnauthorizedUserError()
            }

            InAppError.PartialMailbox.code -> {
                showAliasLoginError()
            }

            InAppError.SabotedAccount.code -> {
                showSabotedAccountError()
            }

            InAppError.TemporaryAccount.code -> {
                showTemporaryAccountError()
            }

            else -> {
                showGenericError()
            }
        }
    }

    private fun showUnauthorizedUserError() {
        // This dialog and the next three share one pattern: a dialog that renders HTML and opens
        // any tapped link in the in-app web view with an empty title.
        Dialogs.showHtmlDialog(
            this,
            getString(R.string.error_authentication_unauthorized_user_title),
            getString(R.string.error_authentication_unauthorized_user),
            getString(R.string.action_close),
            actionLink = { linkText: String ->
                openUrl(linkText, "")
            }
        )
    }

    private fun showAliasLoginError() {
        Dialogs.showHtmlDialog(
            this,
            message = getString(R.string.error_message_alias_login),
            actionText = getString(R.string.action_close),
            actionLink = { linkText: String ->
                openUrl(linkText, "")
            }
        )
    }

    private fun showTemporaryAccountError() {
        Dialogs.showHtmlDialog(
            this,
            getString(R.string.error_temporary_account_title),
            getString(R.string.error_temporary_account_descr),
            getString(R.string.action_close),
            actionLink = { linkText: String ->
                openUrl(linkText, "")
            }
        )
    }

    private fun showSabotedAccountError() {
        Dialogs.showHtmlDialog(
            this,
            getString(R.string.error_saboted_account_title),
            getString(R.string.error_saboted_account_descr),
            getString(R.string.action_close),
            actionLink = { linkText: String ->
                openUrl(linkText, "")
            }
        )
    }

    private fun showGenericError() {
        // Unlike the HTML dialogs, this one uses resource IDs and has no listeners.
        // `requireContext` throws if the fragment is detached.
        Dialogs.showResourceDialog(
            requireContext(),
            R.string.error_authentication_generic_title,
            R.string.error_authentication_generic,
            R.string.action_ok,
            null, null
        )
    }

    private fun showEnrolmentMigrationPopup() {
        val trace = FirebasePerformance.startTrace("login_fun_show_enrolment_migration_notification_popup")
        // Unless the user opted out, a confirm dialog is shown. Confirming shows loading and
        // checks the email currently typed, while denying stores the opt-out. After an opt-out
        // only an error snackbar appears.
        if (sharedPreferencesHelper.isNotificationDontShow().not()) {
            context?.let {
                val startMigration = {
                    showLoading(true)
                    viewModel.checkEmailRegistered(binding.emailInput.text.toString())
                }
                val dontShowAgain = { sharedPreferencesHelper.setNotificationDontShow(true) }
                ConfirmDialog(
                    context = it,
                    confirm = startMigration,
                    deny = dontShowAgain
                ).createDialog().show()
            }
        } else {
            showErrorSnackbarRes(R.string.error_move_mail_general)
        }
        trace.stop()
    }

    /**
     * Most success steps turn loading on and delegate to a check method that eventually calls
     * `advanceState`. Error and migration steps turn loading off. Unlisted states are only logged.
     */
    private fun handleLoginStep(step: MigrationState) {
        when (step) {
            MigrationState.Started -> {
                // `Started` re-enters the login-button logic, so the login begins from a state
                // change rather than a direct click handler.
                onLoginButtonClicked()
            }
            // If terms need to be accepted
            is MigrationState.TermsValidation -> {
                showTermsScreen(step.termsUrl, true, step.token)
            }

            // If has not postponed terms consultation, login is 100% successful
            is MigrationState.SuccessCheckTermsConsultation -> {
                viewModel.loading.set(true)
                loginTrace.stop() //First trace before opening interstitial
                // The consultation prompt needs both the profile's availability flag and the view
                // model's due check. If either is false, the flow advances.
                if (step.profile.nextTermsConsultationAvailable && viewModel.isTermsPromptDue()) {
                    showTermsConsultation(step.profile)
                } else {
                    viewModel.advanceState()
                }
            }

            MigrationState.SuccessCheckFingerprint -> {
                viewModel.loading.set(true)
                fingerprintTrace.start()
                checkFingerprintAssociation()
            }

            MigrationState.SuccessAskNotification -> {
                fingerprintTrace.stop()
                viewModel.loading.set(true)
                checkNotifications()
            }

            MigrationState.SuccessCheckAdvertisement -> {
                viewModel.loading.set(true)
                checkAdvertisement()
            }

            MigrationState.SuccessCheckTutorial -> {
                viewModel.loading.set(true)
                checkTutorial()
            }

            MigrationState.SuccessFinal -> {
                viewModel.loading.set(true)
                changeScreenAfterLogin()
            }

            MigrationState.Error -> {
                viewModel.loading.set(false)
                handleLoginError(step)
            }

            MigrationState.MigratedEnrolmentSuccess -> {
                showLoading(false)
                showErrorSnackbarRes(R.string.error_not_migrated_account_success)
                // After a successful enrolment the migration notice is disabled, so it is not
                // shown again.
                sharedPreferencesHelper.setNotificationDontShow(true)
            }

            MigrationState.MigratedEnrolmentError -> {
                showLoading(false)
                showErrorSnackbarRes(R.string.error_move_mail_general)
            }

            MigrationState.NotMigrated -> {
                // The saved email is stored in preferences before the migration notice is shown.
                sharedPreferencesHelper.email = viewModel.savedEmail
                viewModel.loading.set(false)
                showEnrolmentMigrationPopup()
            }

            is MigrationState.PromptTermsConsultation -> {
                viewModel.loading.set(true)
                showTermsConsultation(step.profile)
            }
            MigrationState.None -> {
                viewModel.loading.set(false)
            }

            MigrationState.Connecting -> {
                viewModel.loading.set(true)
            }

            else -> Logger.tree.log("No enum value found for steps $step")
        }
    }

    /**
     * Show terms consultation popup
     */
    private fun showTermsConsultation(profile: Profile) {
        // The dialog passes back the button constant, which `onTermsConsultationResult` compares
        // with `BUTTON_POSITIVE`.
        Dialogs.showMessageDialog(
            requireContext(),
            getString(R.string.terms_consultation_dialog_message),
            getString(R.string.terms_consultation_dialog_positive),
            getString(R.string.terms_consultation_dialog_negative),
            { result: Int ->
                onTermsConsultationResult(result, profile)
            }
        )
    }

    private fun onTermsConsultationResult(result: Int, profile: Profile) {
        // Accepting stores the next publication date and opens the terms without validation. Any
        // other result stores the current date and lets the login continue.
        if (result == DialogInterface.BUTTON_POSITIVE) {
            viewModel.saveTermsPromptDate(profile.nextTermsPublicationDate)
            showTermsScreen(profile.nextTermsUrl, validationRequired = false)
        } else {
            viewModel.saveCurrentTermsPromptDate()
            // Avancer l'état pour débloquer le processus de connexion
            viewModel.advanceState()
        }
    }

    /**
     * `TUTORIAL_RESULT` is the request code for the tutorial. `DEFAULT_EMAIL_DOMAIN` is public and
     * appended by `resolveEmail`. The URL constants feed `openUrl`.
     */
    companion object {
        private const val TUTORIAL_RESULT = 17
        const val DEFAULT_EMAIL_DOMAIN = "@webmail.example"
        private const val WEBSITE_URL_HELP = "https://help.webmail.example/?p=application"
        private const val WEBSITE_URL_SIGN_UP =
            "https://www.webmail.example/inscription?origin=mobileapp"
        private const val WEBSITE_URL_FORGOT_PASSWORD =
            "https://www.webmail.example/mot-de-passe-oublie"
    }
}
