/*
 * Signs a user in on the network executor by creating a session first and then fetching the
 * profile. A fetched profile finishes the login: it updates the session preferences and posts
 * success to the main thread. A failed fetch logs the account out and reports a general server
 * error. Other helpers keep the remember-me flag and register the stored email and push id for
 * notifications.
 */
package com.talnora.ene.data.repository

import app.cache.RealmExecutor
import android.content.Context
import app.cache.LocalCache
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.talnora.ene.model.InAppError
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.Profile
import app.executors.AppExecutors
import logging.Logger
import notification.NotificationRepository
import app.session2.SessionPreferences
import app.login.LoginResult
import app.remote.ProfileApi
import app.login.SessionCreator
import app.utils.CrashLogger
import app.notifications.NotificationScheduler

class LoginRepository(
        val context: Context,
        private val profileApi: ProfileApi,
        private val appExecutors: AppExecutors,
        private val sharedPreferencesHelper: SessionPreferences,
        private val notificationRepository: NotificationRepository,
        private val notificationScheduler: NotificationScheduler,
        private val localCache: LocalCache
) : BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {

    /**
     * One trace object is shared by every login. It starts before the profile request and stops on
     * both its success and its failure path.
     */
    private val meDurationTrace: Trace = FirebasePerformance.getInstance().newTrace("login_me")

    fun login(username: String, password: String, remember: Boolean,
              success: (Profile) -> Unit, server: (ServerError) -> Unit,
              error: (InAppError) -> Unit) {

        // Runs on the network executor because getProfile performs its HTTP call synchronously.
        // The retry counter is reset to zero so that each login starts fresh.
        appExecutors.networkIO.execute {
            retryCount = 0
            // The profile check is the last callback handed to createSession, together with the
            // server and error callbacks.
            createSession(username, password, server, error) {
                checkProfile(username, password, remember, success, server)
            }
        }
    }

    fun removePendingActions(result: () -> Unit) {
        localCache.removePendingActions2(result)
    }

    /**
     * Fetches the user profile, completing the login on success and disconnecting on failure.
     */
    private fun checkProfile(email: String, password: String, rememberMe: Boolean,
                             success: (Profile) -> Unit, error: (ServerError) -> Unit) {
        meDurationTrace.start()
        getProfile(email, { profile ->
            meDurationTrace.stop()
            successLogin(profile, password, rememberMe, success)
        }, {
            meDurationTrace.stop()
            // Logs out before reporting, so the caller always gets the general error code and
            // never the real HTTP status.
            disconnectAccount()
            error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
        })
    }

    @Suppress("TooGenericExceptionCaught")
    private fun disconnectAccount() {
        // Local data is cleared only when no cookie is stored or the server logout throws; a
        // completed server logout passes false.
        var clearData = true
        try {
            val cookie = sharedPreferencesHelper.storedCookie
            if (cookie != null) {
                SessionCreator()
                        .logout(context, cookie, sharedPreferencesHelper.tgt)
                clearData = false
            }
        } catch (e: Exception) {
            Logger.tree.d("Disconnection failure")
        }
        clearDataAndLogout(clearData)
    }

    private fun cleanAllDb() {
        appExecutors.diskIO.execute {
            RealmExecutor
                    .run(appExecutors) { instance ->

                instance.beginTransaction()
                Logger.tree.i("Deleting everything in the DB")
                instance.deleteAll()
                instance.commitTransaction()
            }
        }
    }

    private fun successLogin(profile: Profile, password: String, rememberMe: Boolean, success: (Profile) -> Unit) {
        Logger.tree.i("Login success")
        with(profile.user) {
            // When the profile's user differs from the previously stored email, the whole database
            // is wiped on the disk executor so that the earlier account's data is not kept.
            if (sharedPreferencesHelper.previousLoggedEmail != this) {
                //clean all after a different user login
                cleanAllDb()
            }

            Logger.tree.i("Setting shared prefs with new values")
            sharedPreferencesHelper.isRememberMe = rememberMe
            sharedPreferencesHelper.email = this
            sharedPreferencesHelper.previousLoggedEmail = this
            // The password is stored only when remember-me or fingerprint login is on; otherwise
            // the key is overwritten with an empty value.
            sharedPreferencesHelper.userKey = if (rememberMe || sharedPreferencesHelper.isUseFingerprint()) password else ""
        }
        appExecutors.mainThread.execute { success(profile) }
    }

    suspend fun checkNotificationIdAndRegisterPushService() {

        if (!sharedPreferencesHelper.isNotificationEnabled()) return

        Logger.tree.d("RememberMe = ${sharedPreferencesHelper.isRememberMe}, " +
                "Email = ${sharedPreferencesHelper.email}, " +
                "Firebase Push ID= ${sharedPreferencesHelper.firebasePushId}")
        val loginResult = notificationRepository.login(
                sharedPreferencesHelper.accessToken,
                sharedPreferencesHelper.isRememberMe,
                sharedPreferencesHelper.email,
                sharedPreferencesHelper.firebasePushId
        )

        // A success stores the returned push id and marks the current email as having
        // notifications. Both error kinds schedule a later registration for that email.
        when (loginResult) {
            is LoginResult.Success -> {
                sharedPreferencesHelper.firebasePushId = loginResult.pushId
                sharedPreferencesHelper.lastEmailWithNotifications = sharedPreferencesHelper.email
            }
            is LoginResult.FirebaseError -> {
                notificationScheduler.scheduleRegister(sharedPreferencesHelper.email)
            }
            is LoginResult.Failure -> {
                notificationScheduler.scheduleRegister(sharedPreferencesHelper.email)
            }
        }

    }

    @Suppress("ReturnCount")
    fun getProfile(email: String, success: (Profile) -> Unit, failed: () -> Unit) {

        // Executed synchronously, so callers must already be off the main thread.
        val call = profileApi.getProfile(sharedPreferencesHelper.accessToken)
        try {
            val response = call.execute()
            if (response.isSuccessful) {
                // A 2xx response maps its body, falling back to Profile(email) when the body is
                // null. A 404 also counts as success, so an account without a profile record still
                // signs in as Profile(email). Any other status, or a thrown exception, calls
                // failed.
                success(response.body()?.toDomain() ?: Profile(email))
            } else if (response.code() == 404) {
                success(Profile(email))
            } else {
                failed()
            }

        } catch (exception: Exception) {
            CrashLogger.recordException(Exception("Exception on /me verb"))
            failed()
        }
    }

    fun saveRememberMeState(rememberChecked: Boolean, success: () -> Unit) {
        // Writes the flag on the disk executor, then posts the callback to the main thread.
        appExecutors.diskIO.execute {
            sharedPreferencesHelper.isRememberMe = rememberChecked
            appExecutors.mainThread.execute(success)
        }
    }

    fun getPreviouseLoginedUser(): String {
        return sharedPreferencesHelper.previousLoggedEmail
    }

    fun isRememberMe(): Boolean {
        return sharedPreferencesHelper.isRememberMe
    }
}
