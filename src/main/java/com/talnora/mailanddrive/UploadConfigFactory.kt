/*
 * Builds the notification setup the upload service shows for one upload, keyed by its upload id.
 * All four states share the title, channel id and icon. Only the in-progress state carries a
 * cancel action, whose PendingIntent is created for that upload id. The success, error and
 * cancelled states auto-clear, and the ringtone is disabled.
 */
package com.talnora.mailanddrive

import android.content.Context
import com.laposte.lapostenet.R
import net.gotev.uploadservice.data.UploadNotificationAction
import net.gotev.uploadservice.data.UploadNotificationConfig
import net.gotev.uploadservice.data.UploadNotificationStatusConfig
import net.gotev.uploadservice.extensions.getCancelUploadIntent

/**
 * Factory used to create the upload notification configuration dynamically.
 */
internal object UploadConfigFactory : (Context, String) -> UploadNotificationConfig {
    /**
     * Called by the upload service for each upload once MailApp.initUploadService registers this
     * object as the notification factory.
     */
    override fun invoke(context: Context, uploadId: String): UploadNotificationConfig {
        val title = context.getString(R.string.notification_title_uploadservice)
        // The same string resource MailApp passes to UploadServiceConfig.initialize, so
        // notifications land on that channel.
        val channelId = context.getString(R.string.notification_id_uploadservice)
        val progress = context.getString(R.string.notification_upload_progress_message)
        val cancelTitle = context.getString(R.string.cancel)
        // Bound to uploadId, so tapping cancel targets only this upload.
        val pendingIntent = context.getCancelUploadIntent(uploadId)

        val action = UploadNotificationAction(
            icon = android.R.drawable.ic_menu_close_clear_cancel, title = cancelTitle,
            pendingIntent = pendingIntent
        )

        // Without autoClear, this notification remains while the upload runs.
        val inProgressStatusConfig =
            UploadNotificationStatusConfig(
                title = title,
                message = progress,
                iconResourceID = R.drawable.ic_notification_newmails,
                actions = arrayListOf(action)
            )

        val successMessage = context.getString(R.string.notification_upload_success_message)
        val completedStatusConfig =
            UploadNotificationStatusConfig(
                title = title,
                message = successMessage,
                iconResourceID = R.drawable.ic_notification_newmails,
                autoClear = true
            )

        val errorMessage = context.getString(R.string.notification_upload_error_message)
        val errorStatusConfig =
            UploadNotificationStatusConfig(
                title = title,
                message = errorMessage,
                iconResourceID = R.drawable.ic_notification_newmails,
                autoClear = true
            )

        // Uses the same string resource as the error state, so a cancelled upload shows the error
        // text.
        val cancelledMessage = context.getString(R.string.notification_upload_error_message)
        val cancelledStatusConfig =
            UploadNotificationStatusConfig(
                title = title,
                message = cancelledMessage,
                iconResourceID = R.drawable.ic_notification_newmails,
                autoClear = true
            )

        return UploadNotificationConfig(
            notificationChannelId = channelId,
            isRingToneEnabled = false,
            progress = inProgressStatusConfig,
            success = completedStatusConfig,
            error = errorStatusConfig,
            cancelled = cancelledStatusConfig
        )
    }
}
