/*
 * Decides whether a flexible in-app update should be offered, and starts that update flow.
 * checkForUpdate first reads an enable flag from the config repository. It then asks the Play
 * update manager for update info and filters it by availability, staleness days, priority and
 * whether a flexible update is allowed, using thresholds from the same repository.
 * requestUpdateAvailability turns the Task callbacks into a suspend call: a passing filter gives
 * Available with info, a failing filter gives Available with null info, and a Task failure gives
 * Error. checkForUpdate folds the last two cases into Error, so callers receive Available only
 * with non-null info, and that manager and info pair is what startFlexibleUpdate expects.
 */
package inappupdate

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import contract.InAppUpdateConfigRepository
import contract.UpdateCheckerContract
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import model.AppUpdateAvailableData

class InAppUpdateChecker(
    private val inAppUpdateConfigRepository: InAppUpdateConfigRepository,
) : UpdateCheckerContract {

    /**
     * The Boolean is whatever startUpdateFlowForResult returns. The request code is passed through
     * so the activity can match the flow's result.
     */
    override fun startFlexibleUpdate(
        activity: Activity,
        appUpdateManager: AppUpdateManager,
        appUpdateInfo: AppUpdateInfo,
        requestCode: Int,
    ): Boolean {
        return appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            AppUpdateType.FLEXIBLE,
            activity,
            requestCode,
        )
    }

    override suspend fun checkForUpdate(activity: Activity): AppUpdateAvailableData {
        val isUpdateEnabled = inAppUpdateConfigRepository.isUpdateEnabled()

        // A disabled flag returns before any manager is created or Play is queried, and it is
        // reported as an Error holding an empty exception.
        if (!isUpdateEnabled) return AppUpdateAvailableData.Error(Exception())

        // This manager is carried inside the Available result, so the later flow runs on the same
        // manager that produced the info.
        val appUpdateManager = AppUpdateManagerFactory.create(activity)

        Logger.tree.log("IN_APP_UPDATE CHECK IS UPDATE AVAILABLE")
        return when (val appUpdateData = requestUpdateAvailability(appUpdateManager)) {
            is AppUpdateAvailableData.Available -> {
                // A null info means the query succeeded but no update qualified; it becomes an
                // Error here, so an Available returned to callers always carries info.
                appUpdateData.info?.let { appUpdateInfo ->
                    AppUpdateAvailableData.Available(appUpdateManager, appUpdateInfo)
                } ?: run {
                    Logger.tree.log("IN_APP_UPDATE appUpdateInfo null")
                    AppUpdateAvailableData.Error(Exception())
                }
            }

            is AppUpdateAvailableData.Error -> {
                Logger.tree.log("IN_APP_UPDATE AppUpdateAvailableData.Error")
                // A new exception is returned, so the Task's own exception is visible only through
                // the log line above.
                AppUpdateAvailableData.Error(Exception())
            }
        }
    }

    private suspend fun requestUpdateAvailability(appUpdateManager: AppUpdateManager): AppUpdateAvailableData {
        // Both thresholds are read before suspending on Play, so the filter compares against one
        // fixed pair of values.
        val daysBeforeAsking = inAppUpdateConfigRepository.getDaysBeforeAsking()
        val updatePriority = inAppUpdateConfigRepository.getMinUpdatePriority()

        Logger.tree.log("IN_APP_UPDATE daysBeforeAsking $daysBeforeAsking")
        Logger.tree.log("IN_APP_UPDATE updatePriority $updatePriority")
        // Exactly one of the two Task listeners resumes the continuation.
        return suspendCancellableCoroutine { continuation ->
            appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener { appUpdateInfo ->
                    Logger.tree.log("IN_APP_UPDATE appUpdateInfo.updateAvailability() ${appUpdateInfo.updateAvailability()}")
                    Logger.tree.log("IN_APP_UPDATE appUpdateInfo.clientVersionStalenessDays() ${appUpdateInfo.clientVersionStalenessDays()}")
                    Logger.tree.log("IN_APP_UPDATE appUpdateInfo.updatePriority() ${appUpdateInfo.updatePriority()}")
                    Logger.tree.log("IN_APP_UPDATE appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) ${appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)}")
                    // Checks that the platform will allow the specified type of update.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                        (appUpdateInfo.clientVersionStalenessDays() ?: 0) >= daysBeforeAsking &&
                        appUpdateInfo.updatePriority() >= updatePriority &&
                        appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                    ) {
                        // This runs only when all four checks pass. A null staleness counts as 0
                        // days, so with daysBeforeAsking 3 an update of unknown age is skipped,
                        // while with 0 it passes.
                        Logger.tree.log("IN_APP_UPDATE success and update")
                        continuation.resume(AppUpdateAvailableData.Available(appUpdateManager, appUpdateInfo))
                    } else {
                        Logger.tree.log("IN_APP_UPDATE success but no update")
                        continuation.resume(AppUpdateAvailableData.Available(appUpdateManager, null))
                    }
                }
                .addOnFailureListener { e ->
                    Logger.tree.log("IN_APP_UPDATE on failure listener")
                    continuation.resume(AppUpdateAvailableData.Error(e))
                }
        }
    }
}
