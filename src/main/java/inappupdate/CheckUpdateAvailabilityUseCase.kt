/*
 * Waits on InAppUpdateUiContract.awaitAppUpdateInfo and maps its answer to the state the screen
 * acts on.
 */
package inappupdate

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateManager
import contract.InAppUpdateUiContract
import model.UpdateDownloadResult
import updatestate.UpdateAvailabilityState

/**
 * Tells whether a flexible update has been downloaded and waits to be installed.
 */
class CheckUpdateAvailabilityUseCase(private val inAppUpdateUi: InAppUpdateUiContract) {

    /**
     * No else branch: a new kind of UpdateDownloadResult must be mapped here before this compiles.
     * Downloaded passes its manager on to Success.
     */
    suspend fun execute(activity: Activity, appUpdateManager: AppUpdateManager?): UpdateAvailabilityState =
        when (val result = inAppUpdateUi.awaitAppUpdateInfo(activity, appUpdateManager)) {
            is UpdateDownloadResult.Downloaded -> UpdateAvailabilityState.Success(result.appUpdateManager)
            UpdateDownloadResult.NotDownloaded -> UpdateAvailabilityState.NotDownloaded
        }
}
