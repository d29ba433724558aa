/*
 * Forwards to UpdateCheckerContract.startFlexibleUpdate and returns its Boolean unchanged; it
 * takes the same manager and info types that InAppUpdateState.ShowPopup carries.
 */
package inappupdate

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import contract.UpdateCheckerContract

/**
 * Starts the flexible update flow; its result comes back to the activity with requestCode.
 */
class ShowUpdatePopupUseCase(private val updateChecker: UpdateCheckerContract) {

    fun execute(activity: Activity, appUpdateManager: AppUpdateManager, appUpdateInfo: AppUpdateInfo, requestCode: Int): Boolean =
        updateChecker.startFlexibleUpdate(activity, appUpdateManager, appUpdateInfo, requestCode)
}
