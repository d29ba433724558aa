/*
 * Models the in-app update check's answer as a sealed choice: carry on, or show a popup holding
 * the Play Core manager and info, either possibly null.
 */
package updatestate

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager

/**
 * What the update check asks the screen to do: go on, or show the update popup.
 */
sealed class InAppUpdateState {
    object NoOptionalUpdate : InAppUpdateState()

    data class ShowPopup(
        val appUpdateManager: AppUpdateManager?,
        val appUpdateInfo: AppUpdateInfo?,
    ) : InAppUpdateState()
}
