/*
 * A sealed answer to whether a downloaded update awaits install; only Success carries the
 * AppUpdateManager that completes it.
 */
package updatestate

import com.google.android.play.core.appupdate.AppUpdateManager

/**
 * Whether a downloaded update waits to be installed, with the manager that installs it.
 */
sealed class UpdateAvailabilityState {
    data class Success(val appUpdateManager: AppUpdateManager) : UpdateAvailabilityState()

    object NotDownloaded : UpdateAvailabilityState()
}
