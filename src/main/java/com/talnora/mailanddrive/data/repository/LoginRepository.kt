/*
 * Signs a user in and prepares their local state. login runs on the networkIO executor and hands
 * createSession a block that calls checkProfile. checkProfile resolves the main account through
 * the profile API. It then either stores the account, remember-me flag and password in
 * preferences, or logs out and reports a general error. The Realm cache is wiped when a different
 * user signs in, and push registration is a separate suspend step whose failures go to a retry
 * scheduler.
 */
package com.talnora.mailanddrive.data.repository

import android.content.Context
import com.google.firebase.perf.metrics.Trace
import com.talnora.mailanddrive.model.ServerError
import com.talnora.mailanddrive.model.response.HTTPResponseCode
import com.talnora.mailanddrive.model.response.InAppError
import ed.AppExecutors
import me.ProfileApi
import oe.NotificationRepository
import oe.NotificationWorkerRepository
import qi.Logger
import re.NotificationSessionState
import sa.PerformanceTracer
import te.SharedPreferencesHelper
import xe.ScreenTracker
import yc.LoginService
import zd.LocalCache

class LoginRepository(
    private val context: Context,
    private val profileApi: ProfileApi,
    private val appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val notificationRepository: NotificationRepository,
    private val notificationWorkerRepository: NotificationWorkerRepository,
    private val localCache: LocalCache
) : BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {


    /**
     * One trace instance is shared by every login attempt; checkProfile starts it and both
     * outcomes of checkAliasAccount stop it.
     */
    private val meDurationTrace: Trace =
        PerformanceTracer.getInstance().newTrace("login_me")


    /**
     * Resolves the main account with a blocking call.execute(), querying the main account already
     * in preferences rather than the email argument. A successful reply yields its user, or the
     * email when the body or user is null. A 404 treats the email as its own account, and any
     * other code or any exception calls onFailure.
     */
    private fun checkAliasAccount(
        email: String,
        onFound: (mainAccount: String) -> Unit, onFailure: () -> Unit
    ) {
        val call = profileApi.getMe(sharedPreferencesHelper.getMainAccount())
        try {
            val response = call.execute()
            if (response.isSuccessful) {
                val mainAccount = response.body()?.user ?: email
                onFound(mainAccount)
            } else if (response.code() == 404) {
                onFound(email)
            } else {
                onFailure()
            }
        } catch (exception: Exception) {
            ScreenTracker.recordException(Exception("Exception on /me verb"))
            onFailure()
        }
    }

    private fun checkProfile(
        email: String,
        password: String,
        rememberMe: Boolean,
        success: () -> Unit,
        error: (response: ServerError) -> Unit
    ) {
        meDurationTrace.start()
        checkAliasAccount(email, onFound = { mainAccount ->
            meDurationTrace.stop()
            successLogin(mainAccount, password, rememberMe, success)
        }, onFailure = {
            meDurationTrace.stop()
            disconnectAccount()
            error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
        })
    }

    private fun cleanAllDb() {
        // Queued on the disk executor, so successLogin keeps writing preferences and posting
        // success without waiting for the wipe.
        appExecutors.diskIO().execute {
            LocalCache.transaction(appExecutors) { realm ->
                realm.beginTransaction()
                Logger.info("Deleting everything in the DB")
                realm.deleteAll()
                realm.commitTransaction()
            }
        }

    }

    private fun disconnectAccount() {
        // Email and password are cleared only when no cookie is stored or the logout call throws;
        // after a logout that returns normally, clearDataAndLogout gets false.
        var cleanPasswordAndEmail = true
        try {
            val cookie = sharedPreferencesHelper.getCookie()
            cookie?.let {
                LoginService().logout(context, it, sharedPreferencesHelper.getBaseUrl())
                cleanPasswordAndEmail = false
            }
        } catch (e: Exception) {
            Logger.debug("Disconnection failure")
        }
        clearDataAndLogout(cleanPasswordAndEmail)
    }


    private fun successLogin(
        mainAccount: String,
        password: String,
        rememberMe: Boolean,
        success: () -> Unit
    ) {
        Logger.info("Login success")
        // Signing in as a different account than the previous one deletes the whole database so
        // cached data does not carry over.
        if (sharedPreferencesHelper.getPreviousUser() != mainAccount) {
            cleanAllDb()
        }

        Logger.info("Setting shared prefs with new values")
        sharedPreferencesHelper.setRememberMe(rememberMe)
        sharedPreferencesHelper.setMainAccount(mainAccount)
        sharedPreferencesHelper.setAccountName(mainAccount)
        // The password is kept when remember-me is on or one was stored before. For example,
        // rememberMe false with a stored password still saves the new one; otherwise it is
        // blanked.
        if (rememberMe || sharedPreferencesHelper.isPasswordStored()) {
            sharedPreferencesHelper.setPassword(password)
        } else {
            sharedPreferencesHelper.setPassword("")
        }
        // Callers receive success on the main thread.
        appExecutors.mainThread().execute { success() }
    }

    suspend fun checkNotificationIdAndRegisterPushService() {
        if (!sharedPreferencesHelper.isPushEnabled()) {
            return
        }

        Logger.debug("RememberMe = ${sharedPreferencesHelper.isRememberMe()}, Email = ${sharedPreferencesHelper.getEmail()}, Firebase Push ID= ${sharedPreferencesHelper.getPushId()}")
        // Registration sends the main account, remember-me flag, email and current push ID.
        // Success replaces the push ID with the returned one and marks the current email as
        // registered; Failure and Error both pass the email to the retry scheduler.
        val result = notificationRepository.register(
            sharedPreferencesHelper.getMainAccount(),
            sharedPreferencesHelper.isRememberMe(),
            sharedPreferencesHelper.getEmail(),
            sharedPreferencesHelper.getPushId()
        )

        when (result) {
            is NotificationSessionState.Success -> {
                sharedPreferencesHelper.setPushId(result.pushId)
                sharedPreferencesHelper.setRegisteredEmail(sharedPreferencesHelper.getEmail())
            }
            is NotificationSessionState.Failure -> {
                notificationWorkerRepository.scheduleRetry(sharedPreferencesHelper.getEmail())
            }
            is NotificationSessionState.Error -> {
                notificationWorkerRepository.scheduleRetry(sharedPreferencesHelper.getEmail())
            }
        }
    }

    fun getContext(): Context {
        return context
    }

    fun getPreviouseLoginedUser(): String {
        return sharedPreferencesHelper.getPreviousUser()
    }

    fun isRememberMe(): Boolean {
        return sharedPreferencesHelper.isRememberMe()
    }

    fun login(
        email: String,
        password: String,
        rememberMe: Boolean,
        success: () -> Unit,
        error: (response: ServerError) -> Unit,
        customerError: (response: InAppError) -> Unit
    ) {
        appExecutors.networkIO().execute {
            // Resets the inherited retryCount so each login starts counting from zero;
            // checkProfile runs only when createSession invokes the trailing block.
            retryCount = 0
            createSession(email, password, error, customerError) {
                checkProfile(email, password, rememberMe, success, error)
            }
        }
    }

    fun removePendingActions(result: () -> Unit) {
        localCache.removePendingActions(result)
    }

    fun saveRememberMeState(rememberMe: Boolean, success: () -> Unit) {
        // The preference write happens on the disk executor, and success is posted back to the
        // main thread.
        appExecutors.diskIO().execute {
            sharedPreferencesHelper.setRememberMe(rememberMe)
            appExecutors.mainThread().execute { success() }
        }
    }

}
