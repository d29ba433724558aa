/*
 * Runs push-notification registration or disconnection as background work, choosing the path from
 * a type string in the worker's input data. Both paths read the device token, enabled flag, user
 * id and language from SharedPreferencesHelper and pass them to NotificationRepository. On
 * success, each path writes its outcome back to the same preferences. Registration awaits a
 * suspend call, while disconnection turns a callback into a suspension.
 */
package com.talnora.mailanddrive.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.talnora.mailanddrive.model.response.NotificationType
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import oe.NotificationRepository
import qi.Logger
import re.NotificationSessionState
import te.SharedPreferencesHelper
import ue.WorkerKeys

class PushNotificationsWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val dispatcher: CoroutineDispatcher,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val notificationRepository: NotificationRepository
) : CoroutineWorker(context, workerParameters) {
    override suspend fun doWork(): Result {
        Logger.info("PushNotificationsWorker / doWork => onEnableNotificationsCheckedChanged() : Notifications enabled")
        val type = inputData.getString(WorkerKeys.KEY_NOTIFICATION_WORKER_TYPE.value)
        // A missing type (null) or any string other than the two known values ends the work with
        // failure without contacting the repository.
        return when (type) {
            NotificationType.REGISTER.type -> startRegisterWork()
            NotificationType.DISCONNECT.type -> startDisconnectWork()
            else -> Result.failure()
        }
    }

    private suspend fun startDisconnectWork(): Result {
        Logger.info("PushNotificationsWorker / startDisconnectWork")
        // Adapts the callback-based disconnect into a suspend result, so doWork waits until the
        // callback reports back.
        return suspendCancellableCoroutine { continuation ->
            notificationRepository.disconnect(
                sharedPreferencesHelper.getDeviceToken(),
                sharedPreferencesHelper.getNotificationsEnabled(),
                sharedPreferencesHelper.getUserId(),
                sharedPreferencesHelper.getLanguage()
            ) {
                // Only Success and Failure resume the continuation; any other state is ignored, so
                // the coroutine keeps waiting for a later callback.
                when (it) {
                    is NotificationSessionState.Success -> {
                        // The enabled flag and the stored device token are cleared only after the
                        // server confirms the disconnect.
                        sharedPreferencesHelper.setNotificationsEnabled(false)
                        sharedPreferencesHelper.setDeviceToken("")
                        Logger.info("PushNotificationsWorker disconnection success")
                        continuation.resume(Result.success())
                    }

                    is NotificationSessionState.Failure -> {
                        Logger.info("PushNotificationsWorker disconnection failure, let's retry")
                        // A failed disconnect still reports success, so this attempt does not fail
                        // the work and the stored preferences stay unchanged.
                        continuation.resume(Result.success())
                    }

                    else -> Unit
                }
            }
        }
    }

    private suspend fun startRegisterWork(): Result {
        Logger.info("PushNotificationsWorker / startRegisterWork")
        // Sends the same four preference values as disconnect, but as a direct suspend call rather
        // than through a callback.
        val state = notificationRepository.register(
            sharedPreferencesHelper.getDeviceToken(),
            sharedPreferencesHelper.getNotificationsEnabled(),
            sharedPreferencesHelper.getUserId(),
            sharedPreferencesHelper.getLanguage()
        )
        // Only Success changes stored state, by saving the returned token and enabling
        // notifications; every other state returns success without writing anything.
        return when (state) {
            is NotificationSessionState.Success -> {
                sharedPreferencesHelper.setRegistrationToken(state.token)
                sharedPreferencesHelper.setNotificationsEnabled(true)
                Result.success()
            }

            is NotificationSessionState.Loading -> {
                Result.success()
            }

            else -> {
                Result.success()
            }
        }
    }
}
