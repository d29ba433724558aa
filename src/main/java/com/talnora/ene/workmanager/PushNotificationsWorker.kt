/*
 * Runs one background push-notification job, chosen by a type string in the input data. doWork
 * sends it to a register path or a disconnect path, and fails only when the type matches neither.
 * Both paths read the same four session values (access token, remember-me flag, email, push id)
 * from SessionPreferences and pass them to NotificationRepository. Each then writes notification
 * state back to the same preferences. Registration awaits a suspending login call, while
 * disconnection turns a callback-based logout into a suspend function through
 * suspendCancellableCoroutine.
 */
package com.talnora.ene.workmanager

import logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import android.content.Context
import app.mail.ExtraKey
import app.session2.SessionPreferences
import app.login.LoginResult
import com.talnora.ene.model.response.NotificationType
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import notification.NotificationRepository

/**
 * Worker to synchronise communication with backend
 */
class PushNotificationsWorker constructor(
    context: Context,
    workerParameters: WorkerParameters,
    private val dispatcher: CoroutineDispatcher,
    private val sharedPreferencesHelper: SessionPreferences,
    private val notificationRepository: NotificationRepository
) : CoroutineWorker(context, workerParameters) {

    private suspend fun startRegisterWork(): Result {
        Logger.tree.info("PushNotificationsWorker / startRegisterWork")

        val resultLogin = notificationRepository.login(
            sharedPreferencesHelper.accessToken,
            sharedPreferencesHelper.isRememberMe,
            sharedPreferencesHelper.email,
            sharedPreferencesHelper.firebasePushId
        )

        // On success the push id returned by the repository replaces the stored one, so later
        // register or disconnect runs send the new id.
        if (resultLogin is LoginResult.Success) {
            sharedPreferencesHelper.firebasePushId = resultLogin.pushId
            sharedPreferencesHelper.setNotificationEnabled(true)
            return Result.success()
        }

        // Every outcome, FirebaseError and any other result included, returns success, so
        // WorkManager does not reschedule this job after a registration that did not succeed.
        if (resultLogin is LoginResult.FirebaseError) {
            return Result.success()
        }

        return Result.success()

    }

    /**
     * The coroutine stays suspended until the logout callback calls resume, and the worker's
     * result is whatever that callback delivers.
     */
    private suspend fun startDisconnectWork(): Result = suspendCancellableCoroutine { continuation ->
        Logger.tree.info("PushNotificationsWorker / startDisconnectWork")
        notificationRepository.logoutInBackground(
            sharedPreferencesHelper.accessToken,
            sharedPreferencesHelper.isRememberMe,
            sharedPreferencesHelper.email,
            sharedPreferencesHelper.firebasePushId
        ) { loginResult ->
            if (loginResult is LoginResult.Success) {
                sharedPreferencesHelper.setNotificationEnabled(false)
                sharedPreferencesHelper.lastEmailWithNotifications = ""
                (Logger.tree.info("PushNotificationsWorker disconnection success"))
                continuation.resume(Result.success())
            } else if (loginResult is LoginResult.Failure) {
                Logger.tree.info("PushNotificationsWorker disconnection failure, let's retry")
                // Failure resumes with the same success result as the success branch, so the
                // returned Result does not tell the two outcomes apart.
                continuation.resume(Result.success())
            }
        }
    }


    override suspend fun doWork(): Result {
        Logger.tree.info("PushNotificationsWorker / doWork => onEnableNotificationsCheckedChanged() : Notifications enabled")
        // A missing key yields null, which matches neither type and falls through to failure.
        val work = inputData.getString(ExtraKey.KEY_NOTIFICATION_WORKER_TYPE.value)

        return when (work) {
            NotificationType.REGISTER.type -> startRegisterWork()
            NotificationType.DISCONNECT.type -> startDisconnectWork()
            else -> Result.failure()
        }

    }

}
