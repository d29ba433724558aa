/*
 * LaunchInAppUpdateUseCase turns checkForUpdate's Available result into the popup state;
 * ShowUpdatePopupUseCase then calls startFlexibleUpdate and returns its Boolean.
 */
package contract

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import model.AppUpdateAvailableData

/**
 * Finds out whether a flexible update is offered and starts its flow.
 */
interface UpdateCheckerContract {
    fun startFlexibleUpdate(
        activity: Activity,
        appUpdateManager: AppUpdateManager,
        appUpdateInfo: AppUpdateInfo,
        requestCode: Int,
    ): Boolean

    suspend fun checkForUpdate(activity: Activity): AppUpdateAvailableData
}
