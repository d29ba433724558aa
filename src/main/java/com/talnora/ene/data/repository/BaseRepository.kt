/*
 * Turns network and session failures into ServerError codes for repository callers, and manages
 * the login session and log-out. Callback-style callers go through handleError or handleBaseError,
 * which send HTTP failures into checkErrorCodes. Some outcomes invoke the error callback directly,
 * while the general-error paths post it through the main-thread executor. The value-returning
 * handleBaseError and handleServerError build a BaseErrorResponse or an ErrorState instead.
 * createSession blanks stored cookies and tokens, asks SessionCreator for new ones, and writes
 * them back to SessionPreferences and the WebView CookieManager. clearDataAndLogout cancels tagged
 * background work, clears cookies and account data, and can restart the app at the splash screen.
 */
package com.talnora.ene.data.repository

import app.session2.SessionPreferences

import app.mail.ArgumentKey

import app.errors.AuthenticationException
import app.errors.NotMigratedMailboxException
import app.errors.SabotedAccountException
import app.errors.TemporaryAccountException
import app.errors.TermsValidationException

import app.auth.SessionResult

import app.login.SessionCreator

import logging.Logger

import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import android.webkit.ValueCallback

import androidx.work.WorkManager

import com.talnora.ene.activity.SplashActivity
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.PendingEmailEntity
import com.talnora.ene.model.response.SendingMailErrorStatus
import com.talnora.ene.model.response.StatusEntity
import com.talnora.ene.model.sealed.BaseErrorResponse
import com.talnora.ene.model.sealed.ErrorState
import com.talnora.ene.model.InAppError

import app.executors.AppExecutors
import util.DateUtils

import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.InvalidParameterException
import java.util.concurrent.atomic.AtomicBoolean

import app.cache.LocalCache

import org.koin.core.component.KoinComponent

import app.network.HttpException2
import network.ResponseValidator

/**
 * Every repository should inherit from this base repositoy.
 * It should handles the connection and handles some errors.
 */

/**
 * Any repository that needs a session manager should inherited from this Base Repository
 */
open class BaseRepository(
        private val context: Context,
        private val appExecutors: AppExecutors,
        private val localCache: LocalCache,
        private val sharedPreferencesHelper: SessionPreferences
) : KoinComponent {

    /**
     * Set while clearDataAndLogout does its work, and cleared once the log-out is done, so that
     * each later log-out does it again.
     */
    private val logoutInProgress = AtomicBoolean(false)

    /**
     * Lock we use while recreating the session
     */
    private var authInProgress: Boolean = false

    /**
     * Request retry count
     */
    protected var retryCount = 0

    /*
     * Check the error code
     * statusCode = error code returned by HTTP api
     * message = error message related with the error code
     **/
    private fun checkErrorCodes(wrapper: HttpException2, error: (ServerError) -> Unit, retry: () -> Unit) {

        val statusCode: Int = wrapper.statusCode
        // Each branch ends in exactly one outcome, either the error callback or retry, never both;
        // a status that matches no listed code falls through to a bare general error and its
        // message is dropped.
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ||
                statusCode == HttpURLConnection.HTTP_UNAVAILABLE ||
                statusCode == HttpURLConnection.HTTP_NOT_FOUND ||
                statusCode == HTTPResponseCode.EMPTY_BODY_CODE.code) {
            // An empty message gives the bare GENERAL_ERROR code; otherwise the server text is
            // passed on under the ERROR code.
            if (wrapper.message.isEmpty()) {
                generalError(error)
            } else {
                generalErrorWithMessage(wrapper.message, error)
            }
        } else if (statusCode == HTTPResponseCode.MISSING_DATA.code ||
                statusCode == HTTPResponseCode.TOKEN_INVALID.code ||
                statusCode == HTTPResponseCode.DO_RETRY.code) {
            // retry the last request
            retry()
        } else if (statusCode == HTTPResponseCode.NAME_ALREADY_USED.code) {
            // These specific codes keep both the server code and its message, and the callback
            // runs on the caller's thread rather than through the main-thread executor used by the
            // general-error helpers.
            error.invoke(ServerError(HTTPResponseCode.NAME_ALREADY_USED.code, wrapper.message))
        } else if (statusCode == HTTPResponseCode.SERVER_ERROR.code) {
            error.invoke(ServerError(HTTPResponseCode.SERVER_ERROR.code, wrapper.message))
        } else if (statusCode == HTTPResponseCode.GENERAL_ERROR.code ||
                statusCode == HTTPResponseCode.MAX_CS_REACHED.code) {
            generalError(error)
        } else if (statusCode == SendingMailErrorStatus.BAD_MAIL_ID.code) {
            error.invoke(ServerError(SendingMailErrorStatus.BAD_MAIL_ID.code, wrapper.message))
        } else if (statusCode == HTTPResponseCode.ONE_ATTACHMENT_OVERSIZED.code) {
            error.invoke(ServerError(HTTPResponseCode.ONE_ATTACHMENT_OVERSIZED.code, wrapper.message))
        } else {
            generalError(error)
        }
    }

    /**
     * The callback is posted to the main-thread executor rather than run on the caller's thread,
     * and carries only the GENERAL_ERROR code with no message.
     */
    private fun generalError(error: (ServerError) -> Unit) {
        appExecutors.mainThread().execute {
            error.invoke(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
        }
    }

    /**
     * Value counterpart of the callback helper above: a non-retry response carrying GENERAL_ERROR.
     */
    private fun generalError(): BaseErrorResponse {
        return BaseErrorResponse(false, ServerError(HTTPResponseCode.GENERAL_ERROR.code))
    }

    /**
     * A null message becomes an empty string, so the ServerError always gets non-null text
     * alongside the ERROR code.
     */
    private fun generalErrorWithMessage(message: String?, error: (ServerError) -> Unit) {
        appExecutors.mainThread().execute {
            error.invoke(ServerError(HTTPResponseCode.ERROR.code, message
                    ?: ""))
        }
    }

    private fun generalErrorWithMessage(message: String?): BaseErrorResponse {
        return BaseErrorResponse(false, ServerError(HTTPResponseCode.ERROR.code, message
                ?: ""))
    }

    private fun handleError(exception: Exception, error: (ServerError) -> Unit) {
        // Unknown host, NetworkErrorException and socket timeout all map to NO_NETWORK,
        // IllegalAccessException maps to FORBIDDEN, and anything else reports its own message.
        if (exception is UnknownHostException ||
                exception is android.accounts.NetworkErrorException ||
                exception is SocketTimeoutException) {
            error.invoke(ServerError(HTTPResponseCode.NO_NETWORK.code))
        } else if (exception is IllegalAccessException) {
            error.invoke(ServerError(HTTPResponseCode.FORBIDDEN.code))
        } else {
            generalErrorWithMessage(exception.message, error)
        }
    }

    /**
     * Get the contextual error
     */
    internal fun handleError(t: Throwable, error: (ServerError) -> Unit, retry: () -> Unit) {
        // Unlike handleBaseError, NetworkErrorException and the authentication exceptions are not
        // singled out here, so they end in the message-bearing general error.
        if (t is UnknownHostException || t is SocketTimeoutException) {
            error.invoke(ServerError(HTTPResponseCode.NO_NETWORK.code))
        } else if (t is HttpException2) {
            checkErrorCodes(t, error, retry)
        } else {
            generalErrorWithMessage(t.message, error)
        }
    }

    /*
     * Get the contextual error
     **/
    internal fun handleBaseError(t: Throwable, error: (ServerError) -> Unit, retry: () -> Unit = {}) {
        // InvalidParameterException and AuthenticationException both report FAILED_AUTHENT. The
        // default no-op retry lets callers that have no retry path still route HTTP failures
        // through checkErrorCodes.
        if (t is UnknownHostException || t is SocketTimeoutException ||
                t is android.accounts.NetworkErrorException) {
            error.invoke(ServerError(HTTPResponseCode.NO_NETWORK.code))
        } else if (t is HttpException2) {
            checkErrorCodes(t, error, retry)
        } else if (t is InvalidParameterException) {
            error.invoke(ServerError(HTTPResponseCode.FAILED_AUTHENT.code))
        } else if (t is AuthenticationException) { // authentication failed (invalid mdp)
            error.invoke(ServerError(HTTPResponseCode.FAILED_AUTHENT.code))
        } else {
            generalErrorWithMessage(t.message, error)
        }
    }

    /*
    *  Retrieve the error HTTP status code from the thrown exception
    */
    protected fun handleServerError(tag: String, exception: Exception): ErrorState {
        Logger.error("$tag / handleServerError()")

        // Unlike the other handlers, a timeout gets TIMEOUT rather than NO_NETWORK. HttpException2
        // is not classified here: its raw status code, message and error body (empty when null)
        // are kept as they are.
        return when (exception) {
            is UnknownHostException -> ErrorState(ServerError(HTTPResponseCode.NO_NETWORK.code))
            is SocketTimeoutException -> ErrorState(ServerError(HTTPResponseCode.TIMEOUT.code))
            is AuthenticationException -> ErrorState(ServerError(HTTPResponseCode.FAILED_AUTHENT.code))
            is HttpException2 -> ErrorState(ServerError(exception.statusCode, exception.message, 0, exception.errorBody ?: ""))
            else -> ErrorState(ServerError(HTTPResponseCode.ERROR.code, exception.message
                    ?: ""))
        }
    }

    /*
     * Get the contextual error
     **/
    internal fun handleBaseError(t: Throwable): BaseErrorResponse {
        return if (t is UnknownHostException ||
                t is SocketTimeoutException ||
                t is android.accounts.NetworkErrorException) {
            BaseErrorResponse(false, ServerError(HTTPResponseCode.NO_NETWORK.code))
        } else if (t is HttpException2) {
            checkErrorCodes(t)
        } else if (t is InvalidParameterException) {
            BaseErrorResponse(false, ServerError(HTTPResponseCode.FAILED_AUTHENT.code))
        } else if (t is AuthenticationException) { // authentication failed (invalid mdp)
            BaseErrorResponse(false, ServerError(HTTPResponseCode.FAILED_AUTHENT.code))
        } else {
            generalErrorWithMessage(t.message)
        }
    }

    /*
 * Check the error code
 * statusCode = error code returned by HTTP api
 * message = error message related with the error code
 **/
    private fun checkErrorCodes(wrapper: HttpException2): BaseErrorResponse {
        val statusCode: Int = wrapper.statusCode
        // Same grouping as the callback version, with two differences. The retry codes return
        // BaseErrorResponse(true) for the caller to act on. Every unlisted code, including those
        // the callback version names, keeps its own status and message.
        return if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ||
                statusCode == HttpURLConnection.HTTP_UNAVAILABLE ||
                statusCode == HttpURLConnection.HTTP_NOT_FOUND ||
                statusCode == HTTPResponseCode.EMPTY_BODY_CODE.code) {
            if (wrapper.message.isEmpty()) {
                generalError()
            } else {
                generalErrorWithMessage(wrapper.message)
            }
        } else if (statusCode == HTTPResponseCode.MISSING_DATA.code ||
                statusCode == HTTPResponseCode.TOKEN_INVALID.code ||
                statusCode == HTTPResponseCode.DO_RETRY.code) {
            // retry the last request
            BaseErrorResponse(true)
        } else if (statusCode == HTTPResponseCode.GENERAL_ERROR.code ||
                statusCode == HTTPResponseCode.MAX_CS_REACHED.code) {
            generalError()
        } else {
            BaseErrorResponse(false, ServerError(wrapper.statusCode, wrapper.message))
        }
    }

    /**
     * Create new session
     */
    private fun createSession(email: String, passwordOrTokenIdentification: String): SessionResult {
        Logger.debug("Creating session")
        return try {
            // Stored cookies and tokens are blanked before the attempt, so a failed login leaves
            // none of the old credentials. authInProgress is set for the duration and reset on
            // each exit path, including the exception path.
            authInProgress = true
            sharedPreferencesHelper.cookie = ""
            sharedPreferencesHelper.sessionCookie = ""
            sharedPreferencesHelper.clearCookies()
            sharedPreferencesHelper.tgt = ""
            sharedPreferencesHelper.accessToken = ""

            val sessionCreator = SessionCreator()
            // The session result comes back directly from this call, and only a SessionSuccess
            // writes new credentials back.
            val result = sessionCreator.create(context, email, passwordOrTokenIdentification)

            when (result) {
                is SessionResult.SessionSuccess -> {
                    // update shared pref and unlock
                    authInProgress = false
                    val sessionData = result.data
                    sharedPreferencesHelper.cookie = "${sessionData?.authentCookie}"
                    sharedPreferencesHelper.sessionCookie = "${sessionData?.sessionCookie}"
                    sharedPreferencesHelper.saveCookie(sessionData?.sessionCookie)
                    sharedPreferencesHelper.tgt = sessionData?.tgt ?: ""
                    sharedPreferencesHelper.accessToken = sessionData?.accessToken ?: ""

                    // Both the session cookie and the authentication cookie are pushed into the
                    // WebView CookieManager for the normalized API address, so WebView requests to
                    // it carry the new session.
                    CookieManager.getInstance()
                            .setCookie(DateUtils.normalizeUrl("https://api.example/"), sharedPreferencesHelper.sessionCookie)
                    CookieManager.getInstance()
                            .setCookie(DateUtils.normalizeUrl("https://api.example/"), sharedPreferencesHelper.cookie)

                    // values are masked so that secrets never reach the logs
                    Logger.debug("token received : ${sessionData?.accessToken?.let { "***" }}")
                    Logger.debug("authent cookie received : ${sessionData?.authentCookie?.let { "***" }}")
                    Logger.debug("session cookie received : ${sessionData?.sessionCookie?.let { "***" }}")
                    result
                }
                is SessionResult.SessionFailure -> {
                    // unlock
                    authInProgress = false
                    result
                }
            }

        } catch (e: Exception) {
            // Any exception from SessionCreator or from storage becomes a SessionFailure, so
            // callers handle only the two result types.
            Logger.error("Exception on session creation")
            authInProgress = false
            SessionResult.SessionFailure(e)
        }
    }

    /**
     * Remove input cookies to the cookie manager
     */
    private fun clearCookies() {
        Logger.debug("Perform clear cookie")
        // clean cookies from cookie manager
        appExecutors.mainThread().execute {
            // CookieManager removes cookies asynchronously and the whole block is only queued on
            // the main-thread executor, so clearCookies returns before the cookies are actually
            // gone.
            CookieManager.getInstance().removeAllCookies {
                val valueCallback = ValueCallback<Boolean> { value ->
                    Logger.debug("BaseRepository => clearCookies() : valueCallback = $value")
                }
            }
            CookieManager.getInstance().removeSessionCookies {
                val valueCallback = ValueCallback<Boolean> { value ->
                    Logger.debug("BaseRepository => clearCookies() : removeSessionCookies = $value")
                }
            }
        }
    }

    /**
     * Wrap the login request creating new session
     */
    fun createSession(email: String, passwordOrTokenIdentification: String, error: (ServerError) -> Unit, customerError: (InAppError) -> Unit, lastCall: () -> Unit) {
        // Runs the private createSession on the current thread. On success the original request is
        // replayed through lastCall; on failure the same lastCall is handed on as the retry
        // action.
        val createSessionResult = createSession(email, passwordOrTokenIdentification)
        when (createSessionResult) {
            is SessionResult.SessionSuccess -> {
                lastCall.invoke()
            }
            is SessionResult.SessionFailure -> onCreateSessionError(createSessionResult, customerError, error, lastCall)
        }
    }

    private fun onCreateSessionError(createSessionResult: SessionResult.SessionFailure, customerError: (InAppError) -> Unit, error: (ServerError) -> Unit, lastCall: () -> Unit) {
        val e = createSessionResult.exception
        // Account-state exceptions become InAppError values for the UI, and
        // TermsValidationException carries its token along. Any other failure goes to
        // handleBaseError, where a retry status calls lastCall again.
        when (e) {
            is NotMigratedMailboxException -> {
                customerError(InAppError.NotMigratedMailbox)
            }
            is SabotedAccountException -> {
                customerError(InAppError.SabotedAccount)
            }
            is TemporaryAccountException -> {
                customerError(InAppError.TemporaryAccount)
            }
            is TermsValidationException -> {
                customerError(InAppError.TermsValidationMandatory(e.token))
            }
            else -> handleBaseError(e, error, lastCall)
        }
    }

    /**
     * Remove all the account data from the shared pref and, if forced, redirect to the splash screen
     */
    private fun logout(forceLogout: Boolean = true, inAppError: InAppError? = null) {
        Logger.debug("Force log out")
        // Account info is cleared whether or not forceLogout is set; only the redirect to the
        // splash screen depends on it.
        sharedPreferencesHelper.clearAccountInfo()
        if (forceLogout) {
            Logger.debug("Redirect to splashscreen after logout")
            val intent = Intent(context, SplashActivity::class.java)
            // CLEAR_TASK together with NEW_TASK discards the existing back stack so the splash
            // screen starts a fresh task. NEW_TASK also allows starting the activity from a
            // non-activity context.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS

            inAppError?.let {
                // When inAppError is null no extra is added, so the splash screen only receives an
                // error under this key when one was given.
                intent.putExtra(ArgumentKey.ARG_RENEW_SESSION_IN_APP_ERROR.key, it)
            }

            context.startActivity(intent)
        }
    }

    /**
     * Clear application data of the current account
     */
    fun clearDataAndLogout(forceLogout: Boolean = true, inAppError: InAppError? = null) {
        // The whole body runs under this monitor and the flag is reset before leaving it. A second
        // thread therefore waits and then performs the log-out again, while compareAndSet only
        // skips a call made by the same thread while it is still inside.
        synchronized(this) {
            // logout can be performed only if not already in progress
            if (logoutInProgress.compareAndSet(false, true)) {
                // Cancel background download
                WorkManager.getInstance(context).cancelAllWorkByTag("retrieve_mail_body_worker_tag")

                clearCookies()
                logout(forceLogout, inAppError)
                logoutInProgress.set(false)
            }
        }
    }

    internal fun checkPendingActionsAvailability(success: (List<PendingEmailEntity>, Int) -> Unit, failed: () -> Unit) {
        // Pending-email queue operations are passed straight to LocalCache, which reports back
        // through the given success and failure callbacks.
        localCache.checkPendingActions2(success, failed)
    }

    internal fun saveEmail(pendingEmail: PendingEmailEntity, success: () -> Unit) {
        localCache.insertPendingEmail(pendingEmail, success)
    }

    internal fun removeEmailFromPendingList(uniqueId: String, success: () -> Unit) {
        localCache.deletePendingMail(uniqueId, success)
    }

    /**
     * Run the selected action on the main thread executor
     */
    protected fun runOnMainThread(method: () -> Unit) {
        // method runs on whatever thread the main-thread executor uses, not on the caller's
        // thread.
        appExecutors.mainThread().execute {
            method.invoke()
        }
    }

    /**
     * Returns true if status is non null and is in success range
     */
    @Throws(HttpException2::class)
    protected fun checkResponseStatusIsSuccess(status: StatusEntity?): Boolean {
        // A null status returns false without validation. A code within the inclusive success
        // range returns true, so a code equal to SERVER_SUCCESS_RANGE_END counts as success. Any
        // other code goes to ResponseValidator.validate, which may throw HttpException2; if it
        // does not throw, false is returned.
        status?.let {
            val statusCode = status.code
            if (statusCode >= HTTPResponseCode.SERVER_SUCCESS_RANGE_START.code &&
                    statusCode <= HTTPResponseCode.SERVER_SUCCESS_RANGE_END.code) {
                return true
            }
            // Handle common error cases
            ResponseValidator.validate(status)
        }
        return false
    }
}
