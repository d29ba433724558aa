/*
 * Shared base for repositories that opens login sessions, wipes user state on logout and turns
 * failures into ServerError values, either through UI callbacks or as returned BaseErrorResponse
 * objects. createSession clears stored credentials, logs in through LoginService and stores the
 * returned cookies and token. Login failures pass through onCreateSessionError into
 * handleBaseError. ApiException codes go through checkErrorCodes, which either reports an error or
 * runs a retry action; the returning variant sets the boolean on BaseErrorResponse instead of
 * retrying. authInProgress is written only by createSession, and clearDataAndLogout runs its
 * cleanup under this instance's lock.
 */
package com.talnora.mailanddrive.data.repository

import android.accounts.NetworkErrorException
import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import android.webkit.ValueCallback
import androidx.work.WorkManager
import com.talnora.mailanddrive.activity.SplashActivity
import com.talnora.mailanddrive.model.ServerError
import com.talnora.mailanddrive.model.response.HTTPResponseCode
import com.talnora.mailanddrive.model.response.InAppError
import com.talnora.mailanddrive.model.response.PendingEmailEntity
import com.talnora.mailanddrive.model.response.SendingMailErrorStatus
import com.talnora.mailanddrive.model.response.StatusEntity
import com.talnora.mailanddrive.model.sealed.BaseErrorResponse
import com.talnora.mailanddrive.model.sealed.ErrorState
import ed.AppExecutors
import ee.ApiException
import ee.StatusReporter
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.InvalidParameterException
import lf.AuthenticationException
import lf.NotMigratedMailboxException
import lf.SabotedAccountException
import mf.SessionResult
import qi.Logger
import te.SharedPreferencesHelper
import yc.LoginService
import zd.LocalCache

open class BaseRepository constructor(
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val localCache: LocalCache,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) {
    /**
     * Exposed to subclasses; nothing in this class reads or changes it.
     */
    protected var retryCount = 0

    /**
     * Set to true while the private createSession runs and reset on every exit path (success,
     * failure or caught exception); nothing in this class reads it.
     */
    private var authInProgress = false

    /**
     * Clears stored user data first, so the relaunched SplashActivity starts from an empty state
     * when forceStartSplashActivity is true.
     */
    private fun logout(forceStartSplashActivity: Boolean = true) {
        Logger.debug("Force log out")
        sharedPreferencesHelper.clearUserData()
        if (forceStartSplashActivity){
            // Start app (with splash activity) and clear everything
            val intent = Intent(context, SplashActivity::class.java)
            // NEW_TASK is required when context is not an Activity; CLEAR_TASK drops the existing
            // back stack so signed-in screens cannot be reached with Back, and
            // EXCLUDE_FROM_RECENTS keeps the splash out of the recents list.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK or
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            context.startActivity(intent)
        }
    }

    /**
     * Runs on appExecutors' main-thread executor and removes both persistent and session cookies
     * from the shared WebView CookieManager.
     */
    private fun clearCookies() {
        Logger.debug("Perform clear cookie")
        appExecutors.mainThread().execute {
            CookieManager.getInstance().removeAllCookies { b: Boolean ->
                val valueCallback: ValueCallback<in Boolean?> =
                    ValueCallback { valueCallback ->
                        Logger.debug("BaseRepository => clearCookies() : valueCallback = $valueCallback")
                    }
            }
            CookieManager.getInstance().removeSessionCookies { b: Boolean ->
                val valueCallback: ValueCallback<in Boolean?> =
                    ValueCallback { removeSessionCookies ->
                        Logger.debug("BaseRepository => clearCookies() : removeSessionCookies = $removeSessionCookies")
                    }
            }
        }
    }

    /**
     * Blanks the cookies, session, uuid and token before logging in, so a failed login leaves no
     * stale credentials behind. Any Exception, including one thrown by LoginService, is caught and
     * returned as a SessionFailure, so callers get a result instead of an Exception.
     */
    private fun createSession(email: String, password: String): SessionResult {
        Logger.debug("Creating session")
        try {
            authInProgress = true
            sharedPreferencesHelper.setAuthentCookie("")
            sharedPreferencesHelper.setSessionCookie("")
            sharedPreferencesHelper.clearSession()
            sharedPreferencesHelper.setUuid("")
            sharedPreferencesHelper.setToken("")

            val result = LoginService().login(context, email, password)

            return when (result) {
                is SessionResult.SessionSuccess -> {
                    authInProgress = false
                    // Cookies are stored both as strings and through saveSessionCookie; the token
                    // and uuid fall back to an empty string when the session lacks them.
                    sharedPreferencesHelper.setAuthentCookie(result.session?.authentCookie.toString()) // AUTHENT
                    sharedPreferencesHelper.setSessionCookie(result.session?.sessionCookie.toString()) // SESSION
                    sharedPreferencesHelper.saveSessionCookie(result.session?.sessionCookie)
                    sharedPreferencesHelper.setUuid(result.session?.uuid ?: "")
                    sharedPreferencesHelper.setToken(result.session?.token ?: "") // TOKEN
                    // Reads the values just saved back from preferences and registers them with
                    // the WebView CookieManager for the API host, so WebView requests carry the
                    // new session.
                    CookieManager.getInstance()
                        .setCookie("https://mobile-api.example/", sharedPreferencesHelper.getAuthentCookie())
                    CookieManager.getInstance()
                        .setCookie("https://mobile-api.example/", sharedPreferencesHelper.getSessionCookie())
                    Logger.debug("token received")
                    Logger.debug("authent cookie received")
                    Logger.debug("session cookie received")
                    result
                }
                is SessionResult.SessionFailure -> {
                    authInProgress = false
                    result
                }
            }

        } catch (exception: Exception) {
            Logger.error("Exception on session creation")
            authInProgress = false
            return SessionResult.SessionFailure(exception)
        }
    }

    /**
     * Does not switch threads itself: on success only lastCall runs. On failure, lastCall is
     * passed on as the retry action, so an ApiException with MISSING_DATA, TOKEN_INVALID or
     * DO_RETRY also ends in lastCall instead of an error.
     */
    fun createSession(
        email: String,
        password: String,
        error: (ServerError) -> Unit,
        customerError: (InAppError) -> Unit,
        lastCall: () -> Unit
    ) {
        val result = createSession(email, password)
        if (result is SessionResult.SessionSuccess) {
            lastCall()
        } else if (result is SessionResult.SessionFailure) {
            onCreateSessionError(result, customerError, error, lastCall)
        }
    }

    private fun onCreateSessionError(
        failure: SessionResult.SessionFailure,
        customerError: (InAppError) -> Unit,
        error: (ServerError) -> Unit,
        lastCall: () -> Unit
    ) {
        // Mailbox-state exceptions go to customerError with a matching InAppError; every other
        // exception falls back to handleBaseError.
        when (val exception = failure.exception) {
            is NotMigratedMailboxException -> customerError(InAppError.NOT_MIGRATED_MAILBOX)
            is SabotedAccountException -> customerError(InAppError.SABOTED_ACCOUNT)
            else -> handleBaseError(failure.exception, error, lastCall)
        }
    }

    /**
     * Most codes produce a ServerError, the retry-class codes call retry instead, and unknown
     * codes become GENERAL_ERROR. Branches using generalError or generalErrorWithMessage post
     * error to the main thread, while the dedicated-code branches call error on the current
     * thread.
     */
    private fun checkErrorCodes(
        wrapper: ApiException,
        error: (ServerError) -> Unit,
        retry: () -> Unit
    ) {
        when (wrapper.code) {
            // Example: a 404 with a non-empty message yields ServerError(ERROR, message), while a
            // 404 with an empty message yields a bare GENERAL_ERROR.
            401, 404, 503, HTTPResponseCode.EMPTY_BODY_CODE.code -> {
                if (wrapper.message.isEmpty()) {
                    generalError(error)
                } else generalErrorWithMessage(wrapper.message, error)
            }
            // Treated as recoverable: no error is reported, only retry runs, which does nothing
            // when handleBaseError's default is used.
            HTTPResponseCode.MISSING_DATA.code, HTTPResponseCode.TOKEN_INVALID.code, HTTPResponseCode.DO_RETRY.code -> retry()
            HTTPResponseCode.NAME_ALREADY_USED.code -> {
                error(
                    ServerError(
                        HTTPResponseCode.NAME_ALREADY_USED.code,
                        wrapper.message
                    )
                )
            }
            HTTPResponseCode.SERVER_ERROR.code -> {
                error(
                    ServerError(
                        HTTPResponseCode.SERVER_ERROR.code,
                        wrapper.message
                    )
                )
            }
            HTTPResponseCode.GENERAL_ERROR.code, HTTPResponseCode.MAX_CS_REACHED.code -> {
                generalError(error)
            }
            SendingMailErrorStatus.BAD_MAIL_ID.code -> {
                error(
                    ServerError(
                        SendingMailErrorStatus.BAD_MAIL_ID.code,
                        wrapper.message
                    )
                )
            }
            HTTPResponseCode.ONE_ATTACHMENT_OVERSIZED.code -> {
                error(
                    ServerError(
                        HTTPResponseCode.ONE_ATTACHMENT_OVERSIZED.code,
                        wrapper.message
                    )
                )
            }
            else -> {
                generalError(error)
            }
        }
    }

    /**
     * Delivers on the main-thread executor, and the error carries only the GENERAL_ERROR code.
     */
    private fun generalError(error: (ServerError) -> Unit) {
        appExecutors.mainThread().execute {
            error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
        }
    }

    /**
     * A null message becomes an empty string, and the code is ERROR rather than GENERAL_ERROR.
     */
    private fun generalErrorWithMessage(message: String?, error: (ServerError) -> Unit) {
        appExecutors.mainThread().execute {
            error(ServerError(HTTPResponseCode.ERROR.code, message ?: ""))
        }
    }

    /**
     * Network-type failures map to NO_NETWORK and IllegalAccessException maps to FORBIDDEN, both
     * delivered on the current thread; anything else becomes ERROR with its message, posted to the
     * main thread.
     */
    private suspend fun handleError(exception: Exception, error: (ServerError) -> Unit) {
        when (exception) {
            is UnknownHostException,
            is NetworkErrorException,
            is SocketTimeoutException -> error(
                ServerError(
                    HTTPResponseCode.NO_NETWORK.code
                )
            )
            is IllegalAccessException -> error(
                ServerError(
                    HTTPResponseCode.FORBIDDEN.code
                )
            )
            else -> {
                generalErrorWithMessage(exception.message, error)
            }
        }
    }

    /**
     * Returning twin of the callback handleBaseError. The boolean in BaseErrorResponse is true
     * only for the retry-class ApiException codes; every other path returns false with a
     * ServerError.
     */
    internal fun handleBaseError(t: Throwable): BaseErrorResponse {
        return when (t) {
            is UnknownHostException,
            is SocketTimeoutException,
            is NetworkErrorException -> BaseErrorResponse(false, ServerError(HTTPResponseCode.NO_NETWORK.code))
            is ApiException -> this.checkErrorCodes(t)
            is InvalidParameterException -> BaseErrorResponse(false, ServerError(HTTPResponseCode.FAILED_AUTHENT.code))
            is AuthenticationException -> BaseErrorResponse(false, ServerError(HTTPResponseCode.FAILED_AUTHENT.code))
            else -> {
                generalErrorWithMessage(t.message)
            }
        }
    }

    /**
     * Unlike the callback version, a code matching no branch here keeps its own code and message
     * instead of collapsing to GENERAL_ERROR. Example: 401 with an empty message returns
     * generalError().
     */
    private fun checkErrorCodes(wrapper: ApiException): BaseErrorResponse = when (wrapper.code) {
        401,
        404,
        503,
        HTTPResponseCode.EMPTY_BODY_CODE.code -> {
            if (wrapper.message.isEmpty()) {
                generalError()
            } else generalErrorWithMessage(wrapper.message)
        }
        HTTPResponseCode.MISSING_DATA.code,
        HTTPResponseCode.TOKEN_INVALID.code,
        HTTPResponseCode.DO_RETRY.code -> {
            BaseErrorResponse(true)
        }
        HTTPResponseCode.GENERAL_ERROR.code,
        HTTPResponseCode.MAX_CS_REACHED.code -> {
            generalError()
        }
        else -> BaseErrorResponse(
            false, ServerError(
                wrapper.code,
                wrapper.message
            )
        )
    }

    /**
     * Non-retry response carrying only the GENERAL_ERROR code.
     */
    private fun generalError(): BaseErrorResponse {
        return BaseErrorResponse(false, ServerError(HTTPResponseCode.GENERAL_ERROR.code))
    }

    /**
     * A null message becomes an empty string under the ERROR code.
     */
    private fun generalErrorWithMessage(message: String?): BaseErrorResponse {
        return BaseErrorResponse(false, ServerError(HTTPResponseCode.ERROR.code, message ?: ""))
    }

    /**
     * Lets subclasses post work to the same main-thread executor used for error delivery.
     */
    protected fun runOnMainThread(method: () -> Unit) =
        appExecutors.mainThread().execute { method.invoke() }

    /**
     * A null status throws ApiException(400) instead of returning false, so callers must catch it.
     * Codes outside the inclusive SERVER_SUCCESS_RANGE_START..SERVER_SUCCESS_RANGE_END range are
     * reported to StatusReporter and yield false.
     */
    protected fun checkResponseStatusIsSuccess(status: StatusEntity?): Boolean {
        if (status == null) throw ApiException(400)

        if (status.code !in
            HTTPResponseCode.SERVER_SUCCESS_RANGE_START.code..HTTPResponseCode.SERVER_SUCCESS_RANGE_END.code
        ) {
            StatusReporter.report(status)
            return false
        }

        return true
    }

    /**
     * tag only labels the log line. Unlike handleBaseError, a timeout maps to TIMEOUT rather than
     * NO_NETWORK. ApiException keeps its code, message and value, with a null value turned into an
     * empty string.
     */
    protected fun handleServerError(tag: String, exception: Exception): ErrorState {
        Logger.error("$tag / handleServerError()")
        return when (exception) {
            is UnknownHostException -> ErrorState(ServerError(HTTPResponseCode.NO_NETWORK.code))
            is SocketTimeoutException -> ErrorState(ServerError(HTTPResponseCode.TIMEOUT.code))
            is AuthenticationException -> ErrorState(ServerError(HTTPResponseCode.FAILED_AUTHENT.code))
            is ApiException -> ErrorState(ServerError(exception.code, exception.message, value = exception.value ?: ""))
            else -> ErrorState(ServerError(HTTPResponseCode.ERROR.code, exception.message ?: ""))
        }
    }

    /**
     * Locks on this repository instance so concurrent calls do not interleave the cleanup steps.
     * Within the lock, the WorkManager call, cookie clearing and logout run in that fixed order.
     */
    fun clearDataAndLogout(forceStartSplashActivity: Boolean = true) {
        synchronized(this) {
            WorkManager.getInstance(context).e("retrieve_mail_body_worker_tag")
            clearCookies()
            logout(forceStartSplashActivity)
        }
    }

    /**
     * These three methods are pass-throughs to localCache, and their callbacks are handed on
     * unchanged.
     */
    internal fun removeEmailFromPendingList(uniqueId: String, success: () -> Unit) {
        localCache.removeEmailFromPendingList(uniqueId, success)
    }

    internal fun saveEmail(pendingEmail: PendingEmailEntity, success: () -> Unit) {
        localCache.saveEmail(pendingEmail, success)
    }

    internal fun checkPendingActionsAvailability(success: (List<PendingEmailEntity>, Int) -> Unit, failed: () -> Unit) {
        localCache.checkPendingActionsAvailability(success, failed)
    }

    /**
     * retry defaults to a no-op, so retry-class ApiException codes are dropped without any error
     * unless a retry is supplied. Network, InvalidParameterException and AuthenticationException
     * errors call error on the current thread.
     */
    internal fun handleBaseError(t: Throwable, error: (ServerError) -> Unit, retry: () -> Unit = {}) {
        when (t) {
            is UnknownHostException,
            is SocketTimeoutException,
            is NetworkErrorException -> error(ServerError(HTTPResponseCode.NO_NETWORK.code))
            is ApiException -> this.checkErrorCodes(t, error, retry)
            is InvalidParameterException -> error(ServerError(HTTPResponseCode.FAILED_AUTHENT.code))
            is AuthenticationException -> error(ServerError(HTTPResponseCode.FAILED_AUTHENT.code))
            else -> {
                generalErrorWithMessage(t.message, error)
            }
        }
    }

    /**
     * Narrower than handleBaseError: NetworkErrorException, InvalidParameterException and
     * AuthenticationException get no special case and fall into the ERROR-with-message branch.
     */
    internal suspend fun handleError(t: Throwable, error: (ServerError) -> Unit, retry: () -> Unit) {
        when (t) {
            is UnknownHostException,
            is SocketTimeoutException -> error(ServerError(HTTPResponseCode.NO_NETWORK.code))
            is ApiException -> this.checkErrorCodes(t, error, retry)
            else -> {
                generalErrorWithMessage(t.message, error)
            }
        }
    }
}
