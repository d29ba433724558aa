/*
 * A lookup ends in exactly one of two cases: Available, with the asking manager and a nullable
 * info, or Error, with the exception that ended it.
 */
package model

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager

/**
 * The answer of an update lookup: the manager that asked and, when an update is offered, its info.
 */
sealed class AppUpdateAvailableData {
    data class Available(val appUpdateManager: AppUpdateManager, val info: AppUpdateInfo?) : AppUpdateAvailableData()

    data class Error(val exception: Exception) : AppUpdateAvailableData()
}
