package app.attachment

import android.app.Application
import app.ads.AdScreen
import app.ads.AdvertisementService
import consent.ConsentService
import event.Event
import app.expiry.DateSaver
import app.expiry.ExpiryChecker
import app.fingerprint.LocalCache
import app.login.LoginResult
import app.session2.SessionPreferences
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.LiveData
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.talnora.ene.data.repository.AliasFromRepository
import com.talnora.ene.data.repository.AnalyticsRepository
import com.talnora.ene.data.repository.LoginRepository
import com.talnora.ene.data.repository.SettingsRepository
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.adanalytics.AdAnalyticsFormat
import com.talnora.ene.model.login.LoginForm
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.PendingEmailEntity
import com.talnora.ene.model.response.PreferenceType
import com.talnora.ene.model.InAppError
import com.talnora.ene.model.Profile
import app.result.Outcome
import notification.NotificationRepository
import notification.NotificationRepository.NotificationResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime
import java.util.Date
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn

/**
 * View model for the login view
 * Exposes fields and operations needed for login and associated operations
 */
class LoginViewModel(
    application: Application,
    private val loginRepository: LoginRepository,
    private val notificationRepository: NotificationRepository,
    private val advertisementService: AdvertisementService,
    private val consentService: ConsentService,
    private val analyticsRepository: AnalyticsRepository,
    private val aliasFromRepository: AliasFromRepository,
    private val settingsRepository: SettingsRepository,
    private val sharedPreferencesHelper: SessionPreferences,
    private val dispatcher: CoroutineDispatcher,
    private val firebasePerformance: FirebasePerformance,
    private val fingerprintService: LocalCache,
    private val shouldPromptTermsConsultationUseCase: ExpiryChecker,
    private val saveLastTermsPromptDateUseCase: DateSaver
) : ServerErrorViewModel(application) {

    val loginForm: LoginForm = LoginForm()

    val loading = ObservableBoolean(false)
    val getLoading: ObservableBoolean
        get() = loading

    /**
     * Consent is read once when the view model is built; isConsentGranted returns this cached
     * value and never queries consentService again.
     */
    private val consentGranted: Boolean = consentService.hasConsent()
    val isConsentGranted: Boolean
        get() = consentGranted

    /**
     * Central state machine observed by the screen; it starts at None and advanceState moves it
     * one step at a time.
     */
    val state = MediatorLiveData<MigrationState>().apply { value = MigrationState.None }
    /**
     * One trace instance for the view model's lifetime; completeLogin starts it before removing
     * pending actions and stops it in the removal callback.
     */
    private val removePendingActionsTrace: Trace = firebasePerformance.newTrace("login_remove_pending_action_duration")

    // true while the fingerprint association popup is shown
    private var fingerprintAssociationPending = MutableLiveData<Boolean>().apply { value = false }
    val fingerprintAssociationPendingLive: LiveData<Boolean> = fingerprintAssociationPending

    /**
     * Filled from the repository in init; login falls back to true when it is still null.
     */
    private var rememberMe = MutableLiveData<Boolean>()
    val rememberMeLive: MutableLiveData<Boolean>
        get() = rememberMe
    val isStayLoggedIn: Boolean
        get() = sharedPreferencesHelper.isRememberMe

    private val terms = MutableLiveData<Event<Boolean>>()
    val termsLive: MutableLiveData<Event<Boolean>>
        get() = terms

    val isNotificationPromptShown: Boolean
        get() = sharedPreferencesHelper.isNotificationShown()

    val realmKey: String
        get() = sharedPreferencesHelper.realmKey

    val previousLoggedUser: String
        get() = loginRepository.getPreviouseLoginedUser()

    val isAutoLoginEnable: Boolean
        get() = sharedPreferencesHelper.isTutorialShown

    /**
     * The terms event is emitted only when consent was already granted at construction; otherwise
     * termsLive stays empty.
     */
    init {
        rememberMe.value = loginRepository.isRememberMe()
        if (consentGranted) terms.value = Event(true)
    }

    /**
     * Check if there are pending actions in the repository
     */
    fun checkPendingActions(success: (List<PendingEmailEntity>, Int) -> Unit, failed: () -> Unit) {
        // Passes the repository's success and failure through unchanged, so callers get both the
        // pending mails and their count.
        loginRepository.checkPendingActionsAvailability(
            success = { pendingMails, size -> success(pendingMails, size) },
            failed = { failed() }
        )
    }

    /**
     * Failure is reported as 0, so the caller cannot tell a failed check from an empty one.
     */
    fun checkPendingActionsWithResult(result: (Int) -> Unit) {
        loginRepository.checkPendingActionsAvailability(
            success = { _, size -> result(size) },
            failed = { result(0) }
        )
    }

    /**
     * True only while the flow sits at the tutorial step; any later or earlier state gives false.
     */
    val isAwaitingState: Boolean
        get() = state.value == MigrationState.SuccessCheckTutorial

    /**
     * Handle biometric login action
     */
    fun onFingerprintLoginRequested(fragmentActivity: FragmentActivity) {

        // Three outcomes: no stored fingerprint id skips straight to the notification step; an
        // enabled fingerprint starts authentication; otherwise the association popup is shown and
        // the pending flag is raised for the UI.
        val fingerprintId = fingerprintService.getFingerprintId()
        when {
            fingerprintId == null -> {
                state.value = MigrationState.SuccessAskNotification
            }

            isFingerprintEnabled -> {
                authenticateFingerprint(fragmentActivity, fingerprintId)
            }

            else -> {
                state.value = MigrationState.SuccessFingerprintPopupAssociationLaunched
                fingerprintAssociationPending.value = true
            }
        }
    }

    /**
     * Ask the user to associate the fingerprint with the entered email
     */
    fun associateFingerprint(fragmentActivity: FragmentActivity) {
        // The id may be null here and is passed to authenticate as is; the first callback runs
        // authentication, the second treats the popup as declined.
        val fingerprintId = fingerprintService.getFingerprintId()
        fingerprintService.promptAssociation(fragmentActivity, {
            // Both callbacks clear the pending flag first so the popup state does not outlive the
            // user's choice.
            fingerprintAssociationPending.value = false
            viewModelScope.launch {
                val result = fingerprintService.authenticate(fragmentActivity, fingerprintId, loginForm.fields.email, true)
                when (result) {
                    is Outcome.Idle -> {
                        // On success fingerprint use is turned on, the email's cancel and failure
                        // flags are cleared, and the typed password is stored as the user key
                        // before moving on.
                        setUseFingerprint(true)
                        setCancelAssociationFingerprint(loginForm.fields.email, false)
                        setEmailFlag(loginForm.fields.email, false)
                        sharedPreferencesHelper.userKey = loginForm.fields.password
                        advanceState()
                    }

                    is Outcome.Failure -> {
                        // Error is set and the previous state restored at once; both are
                        // synchronous setValue calls, so observers see the error, and advanceState
                        // then runs from the restored step, since it has no Error branch and would
                        // otherwise stop.
                        val prevState = state.value
                        state.value = MigrationState.Error.apply { label = result.errorMsg; code = null }
                        state.value = prevState
                        setCancelAssociationFingerprint(loginForm.fields.email, true)
                        advanceState()
                    }

                    is Outcome.Cancelled -> {
                        // A cancelled prompt still records the refusal for this email and
                        // continues the flow.
                        setCancelAssociationFingerprint(loginForm.fields.email, true)
                        advanceState()
                    }
                }
            }
        }, {
            fingerprintAssociationPending.value = false
            // Declining the popup has the same effect as cancelling authentication: the refusal is
            // stored and the flow continues.
            setCancelAssociationFingerprint(loginForm.fields.email, true)
            advanceState()
        })
    }

    /**
     * Authenticate with biometrics for the entered email
     */
    private fun authenticateFingerprint(activity: FragmentActivity, fingerprintId: Int) {
        // On success the stored password is filled in and the state is reset to Started; failure
        // posts an error and cancel only marks the email, leaving the state untouched.
        viewModelScope.launch {
            val result = fingerprintService.authenticate(activity, fingerprintId, loginForm.fields.email)
            when (result) {
                is Outcome.Idle -> {
                    setUseFingerprint(true)
                    setCancelAssociationFingerprint(loginForm.fields.email, false)
                    setEmailFlag(loginForm.fields.email, false)
                    fillPasswordFromEmail()
                }

                is Outcome.Failure -> {
                    showError(result.errorMsg)
                    setEmailFlag(loginForm.fields.email, true)
                }

                is Outcome.Cancelled -> {
                    setEmailFlag(loginForm.fields.email, true)
                }
            }
        }
    }

    /**
     * Fill the password stored for the entered email and restart the flow
     */
    private fun fillPasswordFromEmail() {
        // Reads the key stored for this specific email, then restarts the flow so the filled form
        // can be used.
        loginForm.fields.password = sharedPreferencesHelper.getUserKey(loginForm.fields.email)
        resetState()
    }

    private fun setCancelAssociationFingerprint(email: String, cancelled: Boolean) =
        sharedPreferencesHelper.setCancelAssociationFingerprint(email, cancelled)

    fun setUseFingerprint(flag: Boolean) = sharedPreferencesHelper.setUseFingerprint(flag)

    /***
     * Process login to backend with [email] and [password]
     */
    fun login(email: String, password: String, activated: Boolean) {
        // Remember defaults to true when the live value was never set; each callback routes to
        // completeLogin, handleServerError or handleInAppError.
        loginRepository.login(
            username = email,
            password = password,
            remember = rememberMe.value ?: true,
            success = { profile ->
                completeLogin(profile, activated)
            },
            server = { serverError ->
                handleServerError(serverError)
            },
            error = { inAppError ->
                handleInAppError(inAppError)
            }
        )
    }

    /**
     * Reset state to Start, login again
     */
    fun resetState() {
        // postValue lets this be called from any thread; the new state reaches observers later on
        // the main thread.
        state.postValue(MigrationState.Started)
    }

    /**
     * Initiate login with the entered email and password
     */
    fun loginWithRememberMe(activated: Boolean) {
        // Connecting is set synchronously before the network call so the UI shows progress at
        // once.
        state.value = MigrationState.Connecting
        login(loginForm.fields.email, loginForm.fields.password, activated)
    }

    /**
     * Restore the saved credentials when terms validation is mandatory for a remembered user,
     * then handle the error
     */
    fun handleTermsError(inAppError: InAppError) {
        // Restores the saved credentials only for a remembered user facing mandatory terms, so
        // that the later loginWithRememberMe from the TermsValidation step has an email and
        // password to send.
        if (rememberMe.value == true && inAppError is InAppError.TermsValidationMandatory) {
            loginForm.fields.email = sharedPreferencesHelper.email
            loginForm.fields.password = sharedPreferencesHelper.userKey
        }
        handleInAppError(inAppError)
    }

    /**
     * Handle errors returned through LoginRepository, by changing state
     */
    private fun handleInAppError(error: InAppError) {
        // NotMigratedMailbox is matched by equality, while TermsValidationMandatory is matched by
        // type because it carries a token passed to the TermsValidation state.
        if (error == InAppError.NotMigratedMailbox) {
            state.postValue(MigrationState.NotMigrated)
            return
        }
        if (error is InAppError.TermsValidationMandatory) {
            state.postValue(MigrationState.TermsValidation("https://www.webmail.example/cgu?light", error.token))
            return
        }

        // Every other error is posted with an empty message and the error's code for the UI to
        // resolve.
        showError("", error.code)
    }


    /**
     * Complete login by posting to following state of onboarding or normal
     * display of elements
     */
    private fun completeLogin(profile: Profile, activated: Boolean) {

        // Display preferences are fetched on the injected dispatcher without being awaited; the
        // login flow continues in parallel and the result is not used here.
        viewModelScope.launch(dispatcher) {
            settingsRepository.getGenericPrefs(PreferenceType.DISPLAY)
        }

        aliasFromRepository.loadAliasesFromListAtNetwork()

        // For an activated account the next state is posted only after pending actions are removed
        // and the trace stopped; otherwise it is posted immediately.
        if (activated) {
            removePendingActionsTrace.start()
            loginRepository.removePendingActions(result = {
                removePendingActionsTrace.stop()
                state.postValue(MigrationState.SuccessCheckTermsConsultation(profile))
            })
        } else state.postValue(MigrationState.SuccessCheckTermsConsultation(profile))
    }

    /**
     * Handle server errors
     */
    private fun handleServerError(serverError: ServerError) {
        // No network shows the message derived from the error, a failed authentication passes only
        // its code, and any other code is replaced by the general error message.
        when (serverError.code) {
            HTTPResponseCode.NO_NETWORK.code -> showError(
                getErrorMessage(
                    serverError
                )
            )

            HTTPResponseCode.FAILED_AUTHENT.code -> showError("", serverError.code)
            else -> showError(
                getErrorMessage(
                    ServerError(
                        HTTPResponseCode.GENERAL_ERROR.code
                    )
                )
            )
        }
    }

    /**
     * Post the error state with the given message and code
     */
    private fun showError(message: String, code: Int? = null) {
        // MigrationState.Error is a single shared instance, so each call overwrites the label and
        // code seen by anyone holding it.
        val errorState: MigrationState = MigrationState.Error
        errorState.label = message
        errorState.code = code
        state.postValue(errorState)
    }

    /**
     * Call API for registering pushid to api
     */
    fun registerNotificationId() {
        // Stay logged in is set to true first, which writes the notification-enabled preference,
        // before the push registration runs on the dispatcher.
        setStayLoggedIn(true)
        viewModelScope.launch(dispatcher) {
            loginRepository.checkNotificationIdAndRegisterPushService()
        }
    }

    /**
     * Enrol the email with the push id and post the enrolment result
     */
    fun checkEmailRegistered(email: String) {
        viewModelScope.launch(dispatcher) {
            // Without a push id no enrolment is tried and the shared Error state is posted with
            // whatever label and code it last held.
            val result = notificationRepository.fetchPushId()
            state.postValue(
                if (result is NotificationResult.SuccessResult) {
                    when (notificationRepository.loginNotMigrated(
                        email,
                        result.pushId
                    )) {
                        is LoginResult.Success -> MigrationState.MigratedEnrolmentSuccess
                        is LoginResult.Failure -> MigrationState.MigratedEnrolmentError
                        else -> MigrationState.MigratedEnrolmentError // Catch-all for unexpected cases
                    }
                } else {
                    MigrationState.Error
                }
            )
        }
    }

    /**
     * Mark as stay logged in after login
     */
    fun setStayLoggedIn(flag: Boolean) =
        sharedPreferencesHelper.setNotificationEnabled(flag)

    val savedEmail: String
        get() = sharedPreferencesHelper.email

    val isFingerprintEnabled: Boolean
        get() = sharedPreferencesHelper.isUseFingerprint()

    fun setBiometricFlag(flag: Boolean) =
        sharedPreferencesHelper.setMobileSignature(flag)

    /**
     * Writes the same preference that isAutoLoginEnable reads.
     */
    fun setTermsAccepted(flag: Boolean) {
        sharedPreferencesHelper.isTutorialShown = flag
    }

    /**
     * Preload ad and sends analytics
     */
    fun sendInterstitialAnalytics() {
        advertisementService.preloadAd()
        analyticsRepository.sendAdAnalytics(AdAnalyticsFormat.INTERSTITIAL)
    }

    val shouldShowFullScreenAuth: Boolean
        get() {
            // An ad is shown only when the screen allows full-screen authentication ads and the
            // service agrees now.
            return advertisementService.canShowOnScreen(AdScreen.FULL_SCREEN_AUTHENTICATION) && advertisementService.shouldShowAd()
        }

    val isEmailSaved: Boolean
        get() {
            // Returns the stored cancel-association flag for the saved email.
            return sharedPreferencesHelper.isCancelAssociationFingerprint(savedEmail)
        }

    /**
     * Flags live only in this in-memory map, so they are lost with the view model; an unknown
     * email reads as false.
     */
    fun isEmailFlagged(email: String): Boolean {
        return emailFlags[email] ?: false
    }

    private val emailFlags = mutableMapOf<String, Boolean>()
    private fun setEmailFlag(email: String, flagged: Boolean) {
        emailFlags[email] = flagged
    }

    /**
     * Handle to move from one state to the other identified and resolved
     */
    fun advanceState() {
        // Reads state.value synchronously, so a value still waiting from postValue is not seen
        // yet. For example, after completeLogin the chain runs SuccessCheckTermsConsultation,
        // SuccessCheckFingerprint, popup launched, SuccessAskNotification, SuccessCheckTutorial,
        // SuccessCheckAdvertisement, SuccessFinal; any other state, including Error, is left
        // unchanged.
        state.value.let { prevState ->
            when {
                // After terms validation the login is retried without removing pending actions.
                prevState is  MigrationState.TermsValidation -> {
                    loginWithRememberMe(false)
                }

                // States that carry data are matched with is, while singleton states are compared
                // with ==.
                prevState is MigrationState.SuccessCheckTermsConsultation -> {
                    state.value = MigrationState.SuccessCheckFingerprint
                }

                prevState == MigrationState.SuccessCheckFingerprint -> {
                    state.value = MigrationState.SuccessFingerprintPopupAssociationLaunched
                }

                prevState == MigrationState.SuccessFingerprintPopupAssociationLaunched -> {
                    state.value = MigrationState.SuccessAskNotification
                }

                prevState == MigrationState.SuccessAskNotification -> {
                    state.value = MigrationState.SuccessCheckTutorial
                }

                prevState == MigrationState.SuccessCheckTutorial -> {
                    state.value = MigrationState.SuccessCheckAdvertisement
                }

                // A profile loaded through postProfileLoaded also jumps straight to SuccessFinal.
                prevState == MigrationState.SuccessAdvertisementClosed
                        || prevState == MigrationState.SuccessCheckAdvertisement
                        || prevState is MigrationState.PromptTermsConsultation -> {
                    state.value = MigrationState.SuccessFinal
                }
            }
        }
    }

    fun postProfileLoaded(profile: Profile) {
        state.postValue(MigrationState.PromptTermsConsultation(profile))
    }

    /**
     * Returns the flow to None and empties the password so the form cannot be resubmitted with it.
     */
    fun clearPassword() {
        state.value = MigrationState.None
        loginForm.fields.password = ""
    }

    fun isTermsPromptDue(): Boolean = shouldPromptTermsConsultationUseCase.isExpired()

    fun saveTermsPromptDate(publicationDate: Date) {
        // The date is converted to a calendar date in the system time zone; for example, 23:30 UTC
        // is saved as the next day on a device set to UTC+2.
        saveLastTermsPromptDateUseCase.saveDate(
            Instant.fromEpochMilliseconds(publicationDate.time).toLocalDateTime(TimeZone.currentSystemDefault()).date
        )
    }

    // Saves today's date, in the system time zone, as the last terms prompt date
    fun saveCurrentTermsPromptDate() {
        saveLastTermsPromptDateUseCase.saveDate(
            Clock.System.todayIn(TimeZone.currentSystemDefault())
        )
    }
}
