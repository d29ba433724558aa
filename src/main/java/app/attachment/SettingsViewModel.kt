/*
 * Backs a settings screen with LiveData for smart messaging, notifications, fingerprint
 * association, dark mode and dialog visibility. Construction reads the fingerprint id and session
 * preferences to seed the switches, and it starts a background fetch of display preferences. Each
 * switch handler updates its LiveData first, then persists through SessionPreferences and calls
 * the notification or settings repositories. A failure rolls the switch back, posts an error
 * Event, or hands the work to NotificationScheduler. Kotlin runs property initialisers and init in
 * textual order, so fields used by init must stay declared above it.
 */
package app.attachment

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mail.Dialogs
import app.mail.LoadState
import app.mail.ServerErrorException
import app.notifications.NotificationScheduler
import app.session2.SessionPreferences
import app.result.Outcome
import com.google.android.material.switchmaterial.SwitchMaterial
import com.talnora.ene.R
import com.talnora.ene.data.repository.MailConfigRepository
import com.talnora.ene.data.repository.SettingsRepository
import com.talnora.ene.model.response.DarkModeSettings
import com.talnora.ene.model.response.PreferenceName
import com.talnora.ene.model.response.PreferenceType
import com.talnora.ene.model.response.SetGenericPrefsRequestBody
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import notification.NotificationRepository
import app.fingerprint.LocalCache
import consent.ConsentService
import app.login.LoginResult
import logging.Logger
import event.Event

class SettingsViewModel(
    private val preferences: SessionPreferences,
    consentService: ConsentService,
    private val dispatcher: CoroutineDispatcher,
    private val settingsRepository: SettingsRepository,
    private val notificationRepository: NotificationRepository,
    private val notificationScheduler: NotificationScheduler,
    private val fingerprintService: LocalCache,
    mailConfigRepository: MailConfigRepository,
) : ViewModel() {

    private val errorMessage = MutableLiveData<Event<Int>>()
    private val errorMessageLiveData: LiveData<Event<Int>> = errorMessage

    private val fingerprintErrorMessage = MutableLiveData<String>()
    private val fingerprintErrorMessageLiveData: LiveData<String> = fingerprintErrorMessage

    /**
     * Starts from the session value. loadDisplayPreferences replaces it with
     * settingsRepository.smartMessagingEnabled once the fetch succeeds.
     */
    private val smartMessagingState = MutableLiveData(preferences.isSmartMessagingEnabled)
    private val smartMessagingStateLiveData: LiveData<Boolean> = smartMessagingState

    /**
     * Starts true. handleSmartMessagingError sets it to false.
     */
    private val progressVisible = MutableLiveData(true)
    private val progressVisibleLiveData: LiveData<Boolean> = progressVisible

    private val fingerprintAvailable = MutableLiveData(false)
    private val fingerprintAvailableLiveData: LiveData<Boolean> = fingerprintAvailable

    private val fingerprintAssociated = MutableLiveData(false)
    private val fingerprintAssociatedLiveData: LiveData<Boolean> = fingerprintAssociated

    val swipeCustomizationEnabled: Boolean = mailConfigRepository.isSwipeCustomizationEnabled()

    private val notificationsEnabled = MutableLiveData(false)
    private val notificationsEnabledLiveData: LiveData<Boolean> = notificationsEnabled

    private val notificationsConfirmVisible = MutableLiveData(false)
    private val notificationsConfirmVisibleLiveData: LiveData<Boolean> = notificationsConfirmVisible

    private val fingerprintDialogVisible = MutableLiveData(false)
    private val fingerprintDialogVisibleLiveData: LiveData<Boolean> =
        fingerprintDialogVisible

    private val infoDialogVisible = MutableLiveData(false)
    private val infoDialogVisibleLiveData: LiveData<Boolean> = infoDialogVisible

    /**
     * Set true while updateVirtualFolderPreference writes to the server, and false on success or
     * error.
     */
    private val updateInProgress = MutableLiveData(false)

    /**
     * Must stay above init, because init reads it through isInitialFingerprintState.
     * onFingerprintAssociationChanged and authenticateFingerprint also use it.
     */
    private val fingerprintId: Int? = fingerprintService.getFingerprintId()

    /**
     * loadDisplayPreferences only launches a coroutine on dispatcher. The three values below are
     * therefore assigned at once, and the fetch result arrives later through postValue.
     */
    init {
        loadDisplayPreferences()
        fingerprintAvailable.value = isInitialFingerprintState()
        fingerprintAssociated.value = isInitialAssociationState()
        notificationsEnabled.value = isNotificationsEnabled()
    }

    private val consentGiven: Boolean = consentService.hasConsent()

    /**
     * A messageId of 0 falls back to general_error. For example, 0 posts R.string.general_error,
     * and any other id is posted as it is.
     */
    private fun handleSmartMessagingError(messageId: Int) {
        progressVisible.postValue(false)
        postMessage(if (messageId == 0) R.string.general_error else messageId)
    }

    /**
     * Collects every choice from the dark mode dialog, which is seeded with the current default
     * night mode. Each choice closes the info dialog, stores the setting key and applies the
     * matching AppCompatDelegate mode. For example, DARK stores DARK.key and sets MODE_NIGHT_YES.
     * Collection runs in viewModelScope, so it ends when the view model is cleared.
     */
    fun observeDarkMode(activity: Activity) {
        viewModelScope.launch {
            Dialogs.launchDarkModeDialog(activity, AppCompatDelegate.getDefaultNightMode()).collect {
                    mode ->
                infoDialogVisible.value = false
                when (mode) {
                    DarkModeSettings.DEFAULT -> {
                        preferences.darkModeSetting = DarkModeSettings.DEFAULT.key
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                    }

                    DarkModeSettings.LIGHT -> {
                        preferences.darkModeSetting = DarkModeSettings.LIGHT.key
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    }

                    DarkModeSettings.DARK -> {
                        preferences.darkModeSetting = DarkModeSettings.DARK.key
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    }
                }
            }
        }
    }

    fun onInfoClicked(view: View) {
        infoDialogVisible.value = true
    }

    fun getFingerprintDialogVisible() = fingerprintDialogVisibleLiveData

    fun getUpdateInProgress() = updateInProgress

    fun getConsentGiven() = consentGiven

    fun getInfoDialogVisible() = infoDialogVisibleLiveData

    // Notifications handling
    fun onNotificationsDisabled() {
        Logger.log("SettingsViewModel => onEnableNotificationsCheckedChanged() : Notifications disabled")
        preferences.setNotificationEnabled(false)
        notificationsEnabled.value = false
        notificationRepository.logoutInBackground(
            token = preferences.accessToken,
            rememberMe = preferences.isRememberMe,
            email = preferences.email,
            firebasePushId = preferences.firebasePushId,
        ) { result ->
            onDisconnectionResult(result)
        }
    }

    fun getNotificationsEnabled() = notificationsEnabledLiveData

    private fun isNotificationsEnabled() = preferences.isNotificationEnabled()

    /**
     * The local flag is stored on before registering with the notification backend on dispatcher.
     * Success keeps the returned push id, which onNotificationsDisabled later sends on logout. On
     * Failure or FirebaseError the flag stays on, and registration for the current email is handed
     * to notificationScheduler.
     */
    fun onNotificationsEnabled() {
        Logger.log("SettingsViewModel => onEnableNotificationsCheckedChanged() : Notifications enabled")
        preferences.setNotificationEnabled(true)
        notificationsEnabled.value = true

        viewModelScope.launch(dispatcher) {
            val result = notificationRepository.login(
                preferences.accessToken,
                preferences.isRememberMe,
                preferences.email,
                preferences.firebasePushId,
            )
            when (result) {
                is LoginResult.Success -> {
                    preferences.firebasePushId = result.pushId
                }

                is LoginResult.Failure -> {
                    notificationScheduler.scheduleRegister(preferences.email)
                }

                LoginResult.FirebaseError -> {
                    notificationScheduler.scheduleRegister(preferences.email)
                }
            }
        }
    }

    /**
     * postValue lets this be called from any thread.
     */
    fun onNotificationsConfirmDismissed() {
        notificationsConfirmVisible.postValue(false)
    }

    fun getNotificationsConfirmVisible() = notificationsConfirmVisibleLiveData

    // Smart messaging
    fun getSmartMessagingEnabled() = smartMessagingStateLiveData

    fun getErrorMessage() = errorMessageLiveData

    fun getProgressVisible() = progressVisibleLiveData

    fun getFingerprintAvailable() = fingerprintAvailableLiveData

    fun getFingerprintAssociated() = fingerprintAssociatedLiveData

    private fun loadSmartMessagingState() {
        smartMessagingState.postValue(isSmartMessagingEnabled())
    }

    /**
     * On Failure or FirebaseError the switch stays off, an error is posted, and a disconnect for
     * the email is scheduled. On success, lastEmailWithNotifications is cleared.
     */
    private fun onDisconnectionResult(result: LoginResult) {
        when (result) {
            is LoginResult.Failure -> {
                postMessage(R.string.error_disable_notifications)
                notificationScheduler.scheduleDisconnect(preferences.email)
                Logger.log("NotificationRepository disconnection failure")
            }

            LoginResult.FirebaseError -> {
                postMessage(R.string.error_disable_notifications)
                notificationScheduler.scheduleDisconnect(preferences.email)
                Logger.log("NotificationRepository disconnection failure")
            }

            is LoginResult.Success -> {
                Logger.log("NotificationRepository disconnection success")
                preferences.lastEmailWithNotifications = ""
            }
        }
    }

    /**
     * A value equal to the current state does nothing, so calls that only echo the switch are
     * ignored. Turning off clears the stored flag at once. Turning on only opens the association
     * dialog, and only when a fingerprint id exists. The stored flag is set later, when
     * authenticateFingerprint receives Idle.
     */
    fun onFingerprintAssociationChanged(value: Boolean) {
        if (fingerprintAssociated.value != value) {
            fingerprintAssociated.value = value
            if (!value) {
                Logger.log("Disable usage of fingerprints in shared preferences")
                preferences.setUseFingerprint(false)
            } else {
                Logger.log("Launch fingerprint association view")
                if (null != fingerprintId) {
                    fingerprintDialogVisible.value = true
                }
            }
        }
    }

    /**
     * Hides the dialog, then runs the prompt in viewModelScope. On Failure the error is shown and
     * association is switched off through onFingerprintAssociationChanged, which also clears the
     * stored flag. On Idle the cancelled-association mark for this email is cleared and the
     * fingerprint flag is stored as true.
     */
    fun authenticateFingerprint(activity: FragmentActivity) {
        fingerprintDialogVisible.value = false
        viewModelScope.launch {
            // The fingerprint service's prompt, in its association form, for the current email.
            val result = fingerprintService.authenticate(
                activity = activity,
                fingerprintId = fingerprintId,
                email = preferences.email,
                association = true,
            )
            when (result) {
                is Outcome.Failure -> {
                    fingerprintErrorMessage.value = result.errorMsg
                    onFingerprintAssociationChanged(false)
                    fingerprintAssociated.value = false
                }

                Outcome.Idle -> {
                    preferences.setCancelAssociationFingerprint(
                        preferences.email,
                        false,
                    )
                    setFingerprintPromptShown()
                }

                Outcome.Cancelled -> {
                    // A cancel resets only the switch. The stored preference is left unchanged.
                    fingerprintAssociated.value = false
                }
            }
        }
    }

    /**
     * Fingerprint is offered only for remember-me sessions that have a stored fingerprint id.
     */
    private fun isInitialFingerprintState(): Boolean {
        return preferences.isRememberMe && fingerprintId != null
    }

    private fun isInitialAssociationState(): Boolean {
        return preferences.isUseFingerprint()
    }

    private fun isSmartMessagingEnabled() = settingsRepository.smartMessagingEnabled

    private fun setFingerprintPromptShown() {
        preferences.setUseFingerprint(true)
    }

    /**
     * Fetches DISPLAY preferences on dispatcher, so results are posted rather than set. On success
     * the smart messaging state is re-read from settingsRepository. On error, resource.error is
     * cast to ServerErrorException to read its messageId. LOADING needs no action.
     */
    private fun loadDisplayPreferences() {
        viewModelScope.launch(dispatcher) {
            val resource = settingsRepository.getGenericPrefs(PreferenceType.DISPLAY)
            when (resource.status) {
                LoadState.SUCCESS -> {
                    loadSmartMessagingState()
                }

                LoadState.ERROR -> {
                    handleSmartMessagingError((resource.error as ServerErrorException).error.messageId)
                }

                LoadState.LOADING -> {
                }
            }
        }
    }

    /**
     * postValue lets the coroutines on dispatcher and the repository callbacks post messages.
     */
    private fun postMessage(message: Int) {
        errorMessage.postValue(Event(message))
    }

    fun persistSettingFlag(notificationShown: Boolean) {
        preferences.setNotificationShown(notificationShown)
    }

    /**
     * Expects a SwitchMaterial whose isChecked already shows the new state. Turning on only opens
     * the confirmation, and notifications are enabled later through onNotificationsEnabled.
     * Turning off disables them at once.
     */
    fun onNotificationsToggleClicked(view: View) {
        val isNotificationSelected = (view as SwitchMaterial).isChecked
        if (isNotificationSelected) {
            notificationsConfirmVisible.value = true
        } else {
            onNotificationsDisabled()
        }
    }

    /**
     * Updates optimistically. The switch changes first, then USE_VIRTUAL_FOLDER is sent as a
     * DISPLAY preference with the access token. A value equal to the current state sends nothing.
     * On error the switch is reverted. For example, a failed change to true posts false back.
     */
    fun updateVirtualFolderPreference(value: Boolean) {
        if (smartMessagingState.value != value) {
            smartMessagingState.value = value

            val data = mapOf(
                PreferenceName.USE_VIRTUAL_FOLDER to value,
            )

            val body = SetGenericPrefsRequestBody(
                preferenceType = PreferenceType.DISPLAY,
                preferences = data,
                tok = preferences.accessToken,
            )

            viewModelScope.launch(dispatcher) {
                updateInProgress.postValue(true)
                val resource = settingsRepository.setGenericPrefs(body)
                when (resource.status) {
                    LoadState.SUCCESS -> {
                        updateInProgress.postValue(false)
                        postMessage(R.string.settings_update_success)
                    }

                    LoadState.ERROR -> {
                        updateInProgress.postValue(false)
                        handleSmartMessagingUpdateError(
                            value,
                            (resource.error as ServerErrorException).error.messageId,
                        )
                    }

                    LoadState.LOADING -> {
                    }
                }
            }
        }
    }

    /**
     * A messageId of 0 falls back to settings_update_error. Posting !value undoes the optimistic
     * change made in updateVirtualFolderPreference.
     */
    private fun handleSmartMessagingUpdateError(value: Boolean, messageId: Int) {
        smartMessagingState.postValue(!value)
        postMessage(if (messageId == 0) R.string.settings_update_error else messageId)
    }
}
