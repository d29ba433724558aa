/*
 * Handles the user-facing side of a flexible update: a snackbar whose action installs a downloaded
 * update, and a notification that tracks download progress. awaitAppUpdateInfo queries Play and
 * returns Downloaded with the manager only when the install status is DOWNLOADED; otherwise,
 * including on query failure, it returns NotDownloaded. showUpdateNotification registers an
 * install-state listener and returns true at once. Later DOWNLOADING events update a progress bar
 * in notification 1, and a DOWNLOADED event replaces it with a finished message and sends a
 * broadcast.
 */
package inappupdate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.talnora.mail.inappupdate.R
import contract.InAppUpdateUiContract
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import model.UpdateDownloadResult

class InAppUpdateUi : InAppUpdateUiContract {

    /**
     * completeUpdate installs an update that has already been downloaded; the clicked view is not
     * used.
     */
    private fun completeUpdateOnClick(appUpdateManager: AppUpdateManager, view: View) {
        appUpdateManager.completeUpdate()
    }

    private suspend fun showDownloadNotification(context: Context, appUpdateManager: AppUpdateManager): Boolean {
        // The continuation resumes right after the listener is registered, so the call never waits
        // for download events.
        suspendCancellableCoroutine<Boolean> { continuation ->
            val channelId = "ERROR_SENDING"

            // One builder is shared by every callback, so text and progress set in earlier events
            // carry over to later notifications.
            val builder = NotificationCompat.Builder(context, channelId).apply {
                setContentTitle(context.getString(R.string.inapp_update_notification_title))
                setSmallIcon(R.drawable.ic_notification_newmails)
                setPriority(NotificationCompat.PRIORITY_HIGH)
            }
            val listener = InstallStateUpdatedListener {
                Logger.tree.log("IN_APP_UPDATE notification okay let's go")
                val notificationManager = NotificationManagerCompat.from(context)
                when (it.installStatus()) {
                    InstallStatus.DOWNLOADED -> {
                        Logger.tree.log("IN_APP_UPDATE showNotificationProgressBar downloaded")
                        with(builder) {
                            setContentText(context.getString(R.string.inapp_update_notification_message))
                            // Removes the progress bar
                            setProgress(0, 0, false)
                        }
                        // This uses the same id 1 as the progress notifications, so it replaces
                        // the progress bar instead of adding a second notification.
                        notificationManager.notify(1, builder.build())
                        with(Intent()) {
                            action = "com.mailanddrive.UpdateDownloaded"
                            context.sendBroadcast(this)
                        }
                    }
                    InstallStatus.DOWNLOADING -> {
                        val bytesDownloaded = it.bytesDownloaded()
                        val totalBytesToDownload = it.totalBytesToDownload()
                        Logger.tree.log("IN_APP_UPDATE showNotificationProgressBar $bytesDownloaded")
                        Logger.tree.log("IN_APP_UPDATE showNotificationProgressBar $totalBytesToDownload")
                        // Show update progress bar.
                        builder.setProgress(totalBytesToDownload.toInt(), bytesDownloaded.toInt(), false)
                        notificationManager.notify(1, builder.build())
                    }
                    // After a failed or canceled download, the last progress notification stays as
                    // it was posted.
                    InstallStatus.CANCELED, InstallStatus.FAILED -> {
                        Logger.tree.log("IN_APP_UPDATE showNotificationProgressBar canceled or failed")
                    }
                    else -> {
                        Logger.tree.log("IN_APP_UPDATE showNotificationProgressBar else")
                    }
                }
            }
            appUpdateManager.registerListener(listener)
            continuation.resume(true)
        }
        // Always true; no path returns false.
        return true
    }

    override fun showUpdateSnackbar(
        activity: Activity,
        rootView: View,
        snackBarText: String,
        buttonText: String,
        appUpdateManager: AppUpdateManager?,
    ) {
        // A manager passed in by the caller is reused, so the action calls completeUpdate on that
        // same manager.
        val updateManager: AppUpdateManager = appUpdateManager ?: AppUpdateManagerFactory.create(activity)
        // LENGTH_INDEFINITE keeps the snackbar on screen until the user taps the action or it is
        // dismissed in code.
        val snackbar = Snackbar.make(rootView, snackBarText, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(buttonText) { completeUpdateOnClick(updateManager, it) }
        snackbar.show()
    }

    override suspend fun awaitAppUpdateInfo(
        activity: Activity,
        appUpdateManager: AppUpdateManager?,
    ): UpdateDownloadResult {
        return suspendCancellableCoroutine { continuation ->
            val updateManager: AppUpdateManager = appUpdateManager ?: AppUpdateManagerFactory.create(activity)
            updateManager.getAppUpdateInfo()
                .addOnSuccessListener {
                    // Only DOWNLOADED counts; any other install status returns NotDownloaded.
                    if (it.installStatus() == InstallStatus.DOWNLOADED) {
                        continuation.resume(UpdateDownloadResult.Downloaded(updateManager))
                    } else {
                        continuation.resume(UpdateDownloadResult.NotDownloaded)
                    }
                }
                .addOnFailureListener {
                    // A query failure also becomes NotDownloaded, so callers cannot tell it apart
                    // from an update that is not yet downloaded.
                    continuation.resume(UpdateDownloadResult.NotDownloaded)
                }
        }
    }

    override suspend fun showUpdateNotification(
        context: Context,
        appUpdateManager: AppUpdateManager,
    ): Boolean {
        return showDownloadNotification(context, appUpdateManager)
    }
}
