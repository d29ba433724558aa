/*
 * Tells the user about a failed mail send, either as a notification that reopens the message as a
 * draft or, when notifications cannot show, as a toast. notifySendError checks the sending-error
 * channel with canShowNotification, builds the text and a PendingIntent to SendMailActivity, and
 * then hands both to showErrorNotification. The notification id comes from the message id, so one
 * message keeps at most one error notification.
 */
package app.mail

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.talnora.ene.R
import com.talnora.ene.activity.SendMailActivity
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.response.ComposeMailMode

abstract class ErrorNotifications {
    companion object {
        fun canShowNotification(context: Context, channelId: String): Boolean {
            // An empty channel id always yields false.
            if (!TextUtils.isEmpty(channelId)) {
                val systemService = context.getSystemService(Context.NOTIFICATION_SERVICE)
                val notificationManager: NotificationManager =
                    systemService as NotificationManager
                val notificationChannel = notificationManager.getNotificationChannel(channelId)
                // A channel that does not exist yet counts as showable; a channel with importance
                // 0 (IMPORTANCE_NONE) is blocked, and notifications disabled for the whole app
                // block everything.
                if ((notificationChannel == null || notificationChannel.importance != 0)
                    && NotificationManagerCompat.from(context).areNotificationsEnabled()
                ) {
                    return true
                }
            }
            return false
        }

        /** Whether a notification of the channel is in the status bar now. */
        fun isNotificationShown(context: Context, channelId: String): Boolean =
            context.getSystemService(NotificationManager::class.java).activeNotifications
                .any { it.notification.channelId == channelId }

        fun notifySendError(context: Context, serverError: ServerError, messageId: Long) {
            val notificationChannelId = context.getString(R.string.notification_id_errorsending)
            if (canShowNotification(context, notificationChannelId)) {
                // Flag 0 is FROM_HTML_MODE_LEGACY; the bold description is followed by the
                // server's details on a new line.
                val spanned: Spanned =
                    Html.fromHtml(
                        "<b>${context.getString(R.string.sending_error_notification_description)}</b><br/> ${serverError.details}",
                        0
                    )
                // Opens the failed message in DRAFT compose mode, passing its id, the folder
                // function name SF_DRAFT and the local-mail flag.
                val replyIntent = SendMailActivity.newIntent(context, null, ComposeMailMode.DRAFT).apply {
                    putExtra(ArgumentKey.ARG_MESSAGE_ID.key, messageId)
                    putExtra(ArgumentKey.ARG_FOLDER_FUNC_NAME.key, "SF_DRAFT")
                    putExtra(ArgumentKey.ARG_IS_MAIL_LOCAL.key, true)
                    // Unique action so each pending intent stays distinct
                    action = System.currentTimeMillis().toString()
                }

                val contentText = context.getString(R.string.sending_error_notification_description)
                val notificationTitle = context.getString(R.string.sending_error_notification_title)
                // PendingIntent equality ignores extras, so with a fixed action the same request
                // code would let FLAG_UPDATE_CURRENT overwrite an older notification's extras;
                // FLAG_IMMUTABLE is needed on Android 12 and later.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    14,
                    replyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                showErrorNotification(
                    context,
                    messageId,
                    notificationTitle,
                    contentText,
                    spanned,
                    pendingIntent
                )

            } else {
                // Fallback for a blocked channel or disabled notifications, so the failure still
                // reaches the user, though without the draft link.
                Toast.makeText(
                    context,
                    R.string.sending_error_notification_description,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        private fun showErrorNotification(
            context: Context,
            messageId: Long,
            notificationTitle: String,
            description: String,
            spanned: Spanned,
            pendingIntent: PendingIntent?
        ) {
            // Uses the same channel id that canShowNotification checked; auto-cancel removes the
            // notification once tapped, and BigTextStyle shows the full text when it is expanded.
            val errorBuilder: NotificationCompat.Builder = NotificationCompat.Builder(
                context,
                context.getString(R.string.notification_id_errorsending)
            )
                .setSmallIcon(R.drawable.ic_notification_newmails)
                .setContentTitle(notificationTitle)
                .setContentText(description)
                .setColor(
                    ContextCompat.getColor(
                        context,
                        R.color.themecolor_notification
                    )
                )
                .setStyle(NotificationCompat.BigTextStyle().bigText(spanned.toString()))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
            val notificationManagerCompat: NotificationManagerCompat =
                NotificationManagerCompat.from(context)
            // Reusing a message's id replaces its earlier error notification instead of adding
            // another.
            notificationManagerCompat.notify(
                messageId.toInt(),
                errorBuilder.build()
            )
        }
    }
}
