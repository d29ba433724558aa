/*
 * Drives the splash screen's startup work: it restores login state, checks the app version, and
 * turns a notification bundle into a mail header. It also launches background jobs. Results reach
 * the screen through two LiveData streams, updateStatus and authState, plus the headerModel and
 * profile fields. Jobs on viewModelScope end with the view model, while jobs on externalScope keep
 * running after it is cleared. isSessionValid reads the profile that checkAuthenticationState
 * stores, so it gives false until that profile fetch has succeeded.
 */
package app.attachment

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ads.AdScreen
import app.ads.AdvertisementService
import app.expiry.ExpiryChecker
import app.mail.AccountColors
import app.mail.ConnectionChecker
import app.mail.ConnectivityChecker
import app.session2.SessionPreferences
import com.squareup.moshi.Moshi
import com.talnora.ene.MailApp
import com.talnora.ene.data.repository.AnalyticsRepository
import com.talnora.ene.data.repository.LoginRepository
import com.talnora.ene.data.repository.MailRepository
import com.talnora.ene.model.adanalytics.AdAnalyticsFormat
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.Priority
import com.talnora.mail.core.model.Email
import com.talnora.mail.core.model.Jmap
import com.talnora.ene.model.Profile
import inappreview2.ProcessInAppReviewUxAction
import inappupdate.LaunchInAppUpdateUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import model.ReviewTrigger
import notification.NotificationRepository
import smartclean.RunSmartClean
import app.interceptor.Interceptor2
import versioncheck.CheckAppVersionUseCase
import versionstatus.AppVersionStatus

class SplashViewModel(
    application: Application,
    private var mailRepository: MailRepository,
    private val loginRepository: LoginRepository,
    private val shouldPromptTermsConsultationUseCase: ExpiryChecker,
    private val checkAppVersionUseCase: CheckAppVersionUseCase,
    private val runSmartClean: RunSmartClean,
    notificationRepository: NotificationRepository,
    private val advertisementService: AdvertisementService,
    private val analyticsRepository: AnalyticsRepository,
    private val sharedPreferencesHelper: SessionPreferences,
    private val processInAppReviewUxAction: ProcessInAppReviewUxAction,
    private val internetManager: ConnectionChecker,
    private val dispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
    private val externalScope: CoroutineScope,
    private val launchInAppUpdateUseCase: LaunchInAppUpdateUseCase,
    private val startupTask: Interceptor2?,
) : AndroidViewModel(application) {

    /**
     * Kept so handleJmapBundle can build a ConnectivityChecker from the application context.
     */
    private val appContext: Application = application

    /**
     * Set only by handleJmapBundle; stays null unless a bundle with a parsable "jmap" string has
     * arrived.
     */
    var headerModel: MailHeaderModelUi? = null
        private set

    /**
     * Filled by a successful profile fetch in checkAuthenticationState; null before that or after
     * a failure.
     */
    var profile: Profile? = null

    /**
     * Receives one SplashScreenModel per checkAppVersion call, either the offline result or a
     * version result.
     */
    private val updateStatusLiveData = MutableLiveData<SplashScreenModel>()
    val updateStatus: LiveData<SplashScreenModel> = updateStatusLiveData

    private val authStateLiveData = MutableLiveData<Boolean>()
    val authState: LiveData<Boolean> = authStateLiveData

    /**
     * Runs once when the view model is built; the review trigger is launched on the injected
     * dispatcher and not awaited.
     */
    init {
        notificationRepository.initFirebaseToken()
        viewModelScope.launch(dispatcher) {
            processInAppReviewUxAction.execute(ReviewTrigger.Startup)
        }
    }

    /**
     * Gives the toString forms joined by commas with no spaces, so a list of a, b, c gives
     * "a,b,c"; an empty list gives an empty string.
     */
    private fun List<Email>.joinEmailAddresses(): String {
        // Each entry but the last already carries its trailing comma
        return this.mapIndexed { index, email ->
            if (index == this.size - 1) {
                email.toString()
            } else {
                "$email,"
            }
        }.joinToString(separator = "")
    }

    /**
     * Needs all three: a loaded profile, its flag set to true, and the checker reporting expiry;
     * with a null profile the result is false.
     */
    fun isSessionValid(): Boolean {
        return profile?.nextTermsConsultationAvailable == true && shouldPromptTermsConsultationUseCase.isExpired()
    }

    fun startSmartClean() {
        // Launched on externalScope so the clean keeps running after the splash view model is
        // gone.
        externalScope.launch(dispatcher) {
            runSmartClean.execute()
        }
    }

    fun resendPendingActions() {
        externalScope.launch(dispatcher) {
            Logger.log("MappApp -> startPendingActionsWorker -> checkAndResendPendingActions splash")
            (getApplication<Application>() as MailApp).startPendingActionsWorker()
        }
    }

    /**
     * Posts true only when remember-me is on, the user is authenticated, and the profile fetch
     * succeeds; every other path posts false.
     */
    fun checkAuthenticationState() {
        viewModelScope.launch(dispatcher) {
            if (sharedPreferencesHelper.isRememberMe) {
                if (sharedPreferencesHelper.isAuthenticated) {
                    loginRepository.getProfile(sharedPreferencesHelper.email, {
                        Logger.log("SplashViewModel -> checkAuthenticationState -> getProfile success")
                        this@SplashViewModel.profile = it
                        authStateLiveData.value = true
                    }, {
                        Logger.log("SplashViewModel -> checkAuthenticationState -> getProfile failed")
                        authStateLiveData.value = false
                    })
                } else {
                    authStateLiveData.value = false
                }
            } else {
                authStateLiveData.value = false
            }
        }
    }

    fun checkAppVersion() {
        viewModelScope.launch(dispatcher) {
            // When offline, no version request is made and the model carries internetNotAvailable
            // with no forced update.
            if (!internetManager.isConnected()) {
                updateStatusLiveData.value = SplashScreenModel(
                    shouldForceUpdate = false, internetNotAvailable = true
                )
                return@launch
            }
            // An Active status means no forced update, while an Inactive status forces the update
            // and passes along the status url.
            when (val status = checkAppVersionUseCase.execute("1.19.9")) {
                is AppVersionStatus.Active -> {
                    Logger.log("checkUpdate -> AppVersionStatus.Active")
                    updateStatusLiveData.value = SplashScreenModel(
                        shouldForceUpdate = false
                    )
                }

                is AppVersionStatus.Inactive -> {
                    Logger.log("checkUpdate -> AppVersionStatus.Inactive")
                    updateStatusLiveData.value = SplashScreenModel(
                        shouldForceUpdate = true, url = status.url
                    )
                }
            }
        }
    }

    fun handleJmapBundle(bundle: Bundle?) {
        val moshi = Moshi.Builder().build()
        val jsonAdapter = moshi.adapter(Jmap::class.java)

        // A null bundle, a missing "jmap" key, or a null parse result leaves headerModel and the
        // repository untouched; malformed JSON that makes Moshi throw is not caught here.
        bundle?.getString("jmap")?.let { jsonString ->
            val jmap = jsonAdapter.fromJson(jsonString)
            jmap?.let {
                // A mailbox equal to the inbox mapping's first value becomes its second value; any
                // other mailbox has each folderMapping first substring replaced by the second; a
                // null mailbox gives an empty folder.
                val folder = when (jmap.mailbox) {
                    Jmap.inboxMapping.first -> Jmap.inboxMapping.second
                    else -> jmap.mailbox?.replace(Jmap.folderMapping.first, Jmap.folderMapping.second) ?: ""
                }
                // Flattens the keys of every keyword map into one list; the presence of
                // "NEWSLETTER" in it decides both isNewsletter and the virtual folder.
                val keywords = jmap.keywords?.flatMap { it.keys } ?: emptyList()
                val id = MailId(folder, jmap.uid)
                // Only the isHighPriority flag is consulted; anything else is NORMAL.
                val priority = if (jmap.isHighPriority) {
                    Priority.HIGH
                } else {
                    Priority.NORMAL
                }

                // Create the MailHeaderModelUi
                val model = MailHeaderModelUi(
                    id = id, priority = priority,
                    subject = jmap.subject ?: "", from = jmap.from?.joinEmailAddresses() ?: "",
                    to = jmap.to?.joinEmailAddresses() ?: "", cc = jmap.cc?.joinEmailAddresses()
                        ?: "", bcc = jmap.bcc?.joinEmailAddresses()
                        ?: "", size = jmap.size, date = jmap.sentAt ?: "",
                    hasAttachment = jmap.hasAttachment,
                    isCalendarEvent = false,
                    isNewsletter = keywords.contains("NEWSLETTER"),
                    offline = false,
                    polledEmail = mailRepository.getPolledMail(
                        AccountColors.resolveVirtualFolder(
                            folder, sharedPreferencesHelper.isSmartMessagingEnabled,
                            keywords.contains("NEWSLETTER")
                        ), polledEmail = ""
                    ), flagsList = keywords, mailBody = jmap.preview ?: ""
                )

                // The header is always marked unread, stored for the screen, and then placed at
                // the top of its real folder's list.
                model.unread = true
                headerModel = model
                mailRepository.updateTop(listOf(model), model.id.folder)
                // Refresh the header list of the folder when online
                if (ConnectivityChecker(appContext).isConnected()) {
                    externalScope.launch(Dispatchers.IO) {
                        mailRepository.executeMailHeaderList(
                            1, AccountColors.resolveVirtualFolder(
                                folder, sharedPreferencesHelper.isSmartMessagingEnabled,
                                keywords.contains("NEWSLETTER")
                            )
                        )
                    }
                }
            }
        }
    }

    fun initMailFolderSeparator() {
        mailRepository.initFolderSeparator()
    }

    /**
     * Preloads the ad first, then records an interstitial analytics event regardless of whether
     * the ad later shows.
     */
    fun sendInterstitialAd() {
        advertisementService.preloadAd()
        analyticsRepository.sendAdAnalytics(AdAnalyticsFormat.INTERSTITIAL)
    }

    fun canShowInterstitialAd(): Boolean {
        // Both the screen rule for full-screen authentication and the service's general check must
        // allow it.
        return advertisementService.canShowOnScreen(AdScreen.FULL_SCREEN_AUTHENTICATION) && advertisementService.shouldShowAd()
    }

    /**
     * Without a startupTask, completionBlock runs at once on the caller's thread. Otherwise it
     * runs on the injected dispatcher after intercept returns, so it is skipped if intercept
     * throws or viewModelScope is cancelled first.
     */
    fun runStartupTask(
        completionBlock: () -> Unit
    ) {
        startupTask?.let {
            viewModelScope.launch(dispatcher) {
                it.intercept()
                completionBlock()
            }
        } ?: completionBlock()
    }
}
