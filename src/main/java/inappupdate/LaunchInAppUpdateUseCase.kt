/*
 * Maps the answer of UpdateCheckerContract.checkForUpdate to an InAppUpdateState.
 */
package inappupdate

import android.app.Activity
import contract.UpdateCheckerContract
import model.AppUpdateAvailableData
import updatestate.InAppUpdateState

/**
 * Asks whether a flexible update is offered: the popup is shown for one, otherwise the screen goes
 * on.
 */
class LaunchInAppUpdateUseCase(private val updateChecker: UpdateCheckerContract) {

    /**
     * An Error maps to NoOptionalUpdate without its details, so a failed check looks the same as
     * no update; Available passes manager and info on to ShowPopup.
     */
    suspend fun execute(activity: Activity): InAppUpdateState =
        when (val result = updateChecker.checkForUpdate(activity)) {
            is AppUpdateAvailableData.Available -> InAppUpdateState.ShowPopup(result.appUpdateManager, result.info)
            is AppUpdateAvailableData.Error -> InAppUpdateState.NoOptionalUpdate
        }
}
