/*
 * Schedules register or disconnect push notification work per email through WorkManager. Both
 * public methods feed one private routine. A request for one type first looks up unfinished work
 * of the opposite type for the same email. If such work exists, the routine cancels it and
 * schedules nothing, so the two requests cancel each other out. Otherwise it enqueues a uniquely
 * named one-time job that needs a connected network.
 */
package app.notifications

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.mail.ExtraKey
import com.talnora.ene.model.response.NotificationType
import com.talnora.ene.workmanager.PushNotificationsWorker
import java.util.concurrent.TimeUnit

class NotificationScheduler(private val context: Context) {

    private fun enqueueNotification(type: String, email: String) {
        val wm = WorkManager.getInstance(context)
        // Tag of the work for the opposite notification type
        val oppositeInfo = if (NotificationType.DISCONNECT.type == type) {
            "${NotificationType.REGISTER.type}_$email"
        } else {
            "${NotificationType.DISCONNECT.type}_$email"
        }
        val future = wm.getWorkInfosByTag(oppositeInfo)

        // get() blocks the calling thread until WorkManager returns the matching work list.
        val oppositeWork = future.get()
        if (oppositeWork.any { !it.state.isFinished }) {
            wm.cancelAllWorkByTag(oppositeInfo)
            return
        }

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val data = Data.Builder()
            .putString(ExtraKey.KEY_NOTIFICATION_WORKER_TYPE.value, type)
            .build()

        // The email goes only into the tag and name; the worker's input data holds just the type.
        val request = OneTimeWorkRequest.Builder(PushNotificationsWorker::class.java)
            .addTag("${type}_$email")
            .setInputData(data)
            .setConstraints(constraints)
            .setBackoffCriteria(androidx.work.BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
            .build()
        // With REPLACE, a second request of the same type and email supersedes a pending one. The
        // tag matches this name, so the opposite-type lookup can find it.
        wm.beginUniqueWork("${type}_$email", ExistingWorkPolicy.REPLACE, request).enqueue()
    }

    fun scheduleDisconnect(email: String) {
        enqueueNotification(NotificationType.DISCONNECT.type, email)
    }

    fun scheduleRegister(email: String) {
        enqueueNotification(NotificationType.REGISTER.type, email)
    }
}
