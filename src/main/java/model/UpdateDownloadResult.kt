/*
 * Downloaded carries the AppUpdateManager that reported the download, and NotDownloaded is a
 * singleton with no data.
 */
package model

import com.google.android.play.core.appupdate.AppUpdateManager

/**
 * Whether a flexible update has finished downloading and waits to be installed.
 */
sealed class UpdateDownloadResult {
    data class Downloaded(val appUpdateManager: AppUpdateManager) : UpdateDownloadResult()

    object NotDownloaded : UpdateDownloadResult()
}
