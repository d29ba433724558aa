/*
 * CheckUpdateAvailabilityUseCase maps awaitAppUpdateInfo's result,
 * ShowPopupDownloadCompleteUseCase forwards to showUpdateSnackbar and
 * RegisterUpdateListenerUseCase to showUpdateNotification. The manager may be null for the
 * snackbar and the info wait, never for the notification.
 */
package contract

import android.app.Activity
import android.content.Context
import android.view.View
import com.google.android.play.core.appupdate.AppUpdateManager
import model.UpdateDownloadResult

/**
 * What the user sees of a flexible update: the download notification and the install snackbar.
 */
interface InAppUpdateUiContract {
    fun showUpdateSnackbar(
        activity: Activity,
        rootView: View,
        snackBarText: String,
        buttonText: String,
        appUpdateManager: AppUpdateManager?,
    )

    suspend fun awaitAppUpdateInfo(activity: Activity, appUpdateManager: AppUpdateManager?): UpdateDownloadResult

    suspend fun showUpdateNotification(context: Context, appUpdateManager: AppUpdateManager): Boolean
}
