/*
 * OkHttp interceptors that check mail API responses, renew the stored session when a response
 * signals an authentication failure, and turn other failures into HttpException2. The base class
 * takes the status from the HTTP code or, for 2xx replies, from the JSON body. On an auth status
 * it calls proceedWithRenewal, which either resends the request with the stored token or
 * re-creates the session from saved credentials through createSession, then resends with the new
 * token. Session data lives in SessionPreferences, which these steps read and write. The
 * subclasses change which responses start this path, and SuccessCheckInterceptor passes its first
 * response to the base through the received field so the request is not sent twice.
 */
package app.session

import app.errors.AuthenticationException
import app.errors.NotMigratedMailboxException
import app.errors.SabotedAccountException
import app.errors.TemporaryAccountException
import app.errors.TermsValidationException
import app.executors.AppExecutors
import app.json.MoshiAdaptersFactory
import logging.Logger
import app.login.SessionCreator
import app.auth.SessionResult
import app.mail.CookieCleaner
import app.network.HttpException2
import app.params.RequestParamsCodec
import app.session2.SessionPreferences
import android.content.Context
import android.webkit.CookieManager
import android.widget.Toast
import com.google.firebase.perf.FirebasePerformance
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.talnora.ene.R
import com.talnora.ene.data.repository.AliasFromRepository
import com.talnora.ene.data.repository.SettingsRepository
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.PreferenceType
import com.talnora.ene.model.response.ResponseResult
import com.talnora.ene.model.InAppError
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.koin.core.component.KoinComponent

/**
 * Base for the session interceptors; the subclasses pass on its constructor arguments and reuse
 * createSession, proceedWithRenewal, getRenewTrace and the received field, while parseStatusCode
 * and the toast helper stay private to it.
 */
open class SessionInterceptor(private val context: Context,
                              private val sharedPreferencesHelper: SessionPreferences,
                              private val appExecutors: AppExecutors,
                              private val aliasFromRepository: AliasFromRepository,
                              private val settingsRepository: SettingsRepository):Interceptor, KoinComponent {
    /**
     * One performance trace per interceptor instance. Each intercept starts it before calling
     * proceedWithRenewal, which stops it on each of its three outcomes and counts failed renewals
     * in the renew_session_error metric.
     */
    private val renewTrace=FirebasePerformance.getInstance().newTrace("renew_session")
    private val scope= CoroutineScope(Dispatchers.Default)
    /**
     * A response that a subclass already received for the request, set under the lock; intercept
     * then handles it in place of sending the request again.
     */
    protected var received: Response? = null
    /**
     * Called to create a session
     */
    protected fun createSession(email: String, password: String):SessionResult {
        Logger.tree.log("Creating session")
        return try {
            // The stored cookies, TGT and token are blanked before the attempt, so a failed or
            // throwing creation leaves an empty access token, and the next renewSession call then
            // takes the logout branch.
            sharedPreferencesHelper.cookie = ""
            sharedPreferencesHelper.sessionCookie = ""
            sharedPreferencesHelper.tgt = ""
            sharedPreferencesHelper.accessToken = ""
            // Creation runs synchronously on the calling thread, and also{} returns the result
            // unchanged after copying a successful session into preferences.
            SessionCreator().create(context, email, password).also {
                when (it) {
                    is SessionResult.SessionSuccess -> {
                        sharedPreferencesHelper.cookie = it.data?.authentCookie.toString()
                        sharedPreferencesHelper.sessionCookie = it.data?.sessionCookie.toString()
                        sharedPreferencesHelper.saveCookie(it.data?.sessionCookie)
                        // tgt and accessToken fall back to empty strings when the success carries
                        // no data.
                        sharedPreferencesHelper.tgt = it.data?.tgt?:""
                        sharedPreferencesHelper.accessToken = it.data?.accessToken?:""
                        // Both cookies are also put in the WebView cookie store for the API host,
                        // session cookie first.
                        CookieManager.getInstance().setCookie("https://apis-mobile-mail.example/", sharedPreferencesHelper.sessionCookie)
                        CookieManager.getInstance().setCookie("https://apis-mobile-mail.example/", sharedPreferencesHelper.cookie)
                        Logger.tree.log("token received")
                        Logger.tree.log("authent cookie received")
                        Logger.tree.log("session cookie received")
                    }
                    is SessionResult.SessionFailure -> { }
                }
            }

        } catch (e: Exception) {
            // Any exception, whether from the preference writes or from SessionCreator, becomes a
            // SessionFailure, so callers only branch on the result type.
            Logger.tree.logError("Exception on session creation")
            SessionResult.SessionFailure(e)
        }
    }

    /**
     * renewSession
     *
     * Renewal of Session, based on credential information stored into the user's device
     * no session data stored => force logout
     * session data stored => use for renewal
     */
    private fun renewSession(): SessionResult {
        //try to renew session
        Logger.tree.log("Renewing session")
        val email = sharedPreferencesHelper.email
        val password = sharedPreferencesHelper.userKey
        val isRememberMe = sharedPreferencesHelper.isRememberMe
        val token = sharedPreferencesHelper.accessToken
        // Renewal needs email, stored key and token all non-empty and remember-me set. For
        // example, a user who logged in without remember-me is logged out on the first rejected
        // token instead of being silently signed in again.
        if (email.isNotEmpty() && password.isNotEmpty() && token.isNotEmpty() && isRememberMe) {
            Logger.tree.log("email,token... not empty, try to create wlmd session")
            CookieCleaner.clearCookies()
            return createSession(email, password)
        } else {
            Logger.tree.log("Can't renew wlmd session, so force logout for wlmd session")
            // The logout happens here, before the caller sees the failure; the bare Exception then
            // reaches the else branch in proceedWithRenewal, which calls clearDataAndLogout(true,
            // null) as well.
            aliasFromRepository.clearDataAndLogout(true)
            return SessionResult.SessionFailure(Exception())
        }
    }

    /**
     * Called to get renewal Trace
     */
    protected fun getRenewTrace() = renewTrace

    /**
     * called to regenerate API call
     */
    protected fun proceedWithRenewal(chain: Interceptor.Chain): Response? {
        // params maps the request's parameter names to values, and tok carries the access token
        // the request was sent with.
        val params = RequestParamsCodec.decode(chain)

        // A stored token that differs from the request's tok means the session changed after this
        // request was built, for example renewed while this call waited for the lock. The request
        // is then resent with the stored token and no new session is made.
        if (sharedPreferencesHelper.accessToken != params["tok"]) {
            val paramsBody = chain.request().body

            params["tok"] = sharedPreferencesHelper.accessToken

            // The retry is rebuilt as a POST with the re-encoded parameters and the original
            // body's content type, which is null when the request had no body.
            val newRequest = chain.request().newBuilder()
                .post(
                    RequestParamsCodec.encode(params)
                        .toRequestBody(paramsBody?.contentType())
                )
                .build()
            // The trace is stopped before the resend, so it times the decision and any renewal but
            // not the retried request.
            renewTrace.stop()
            return chain.proceed(newRequest)
        } else {
            // The request already carried the current token, so the token itself was rejected and
            // a full renewal from stored credentials is tried.
            val renewResult = renewSession()
            when (renewResult) {
                is SessionResult.SessionSuccess -> {
                    // runBlocking holds the network thread until the display preferences are
                    // fetched with the new session, before the original request is retried.
                    runBlocking {
                        settingsRepository.getGenericPrefs(PreferenceType.DISPLAY)
                    }
                    aliasFromRepository.loadAliasesFromListAtNetwork()
                    val paramsBody = chain.request().body

                    // The retry uses the token from the renewal result, or an empty string when
                    // the result carries no data.
                    params["tok"] = renewResult.data?.accessToken?:""

                    val newRequest = chain.request().newBuilder()
                        .post(
                            RequestParamsCodec.encode(params)
                                .toRequestBody(paramsBody?.contentType())
                        )
                        .build()
                    renewTrace.stop()
                    return chain.proceed(newRequest)
                }
                is SessionResult.SessionFailure -> {
                    Logger.tree.log("RENEWERROR + ${renewResult.exception.message}")
                    renewTrace.incrementMetric("renew_session_error", 1)
                    renewTrace.stop()


                    // Each known failure type maps to its own InAppError for the logout; any other
                    // exception logs out with no error.
                    when (renewResult.exception) {
                        is NotMigratedMailboxException -> {
                            aliasFromRepository.clearDataAndLogout(
                                true,
                                InAppError.NotMigratedMailbox
                            )
                        }
                        is TemporaryAccountException -> {
                            aliasFromRepository.clearDataAndLogout(
                                true,
                                InAppError.TemporaryAccount
                            )
                        }
                        is SabotedAccountException -> {
                            aliasFromRepository.clearDataAndLogout(
                                true,
                                InAppError.SabotedAccount
                            )
                        }

                        is TermsValidationException -> {
                            aliasFromRepository.clearDataAndLogout(
                                true, InAppError.TermsValidationMandatory(
                                    (renewResult.exception as TermsValidationException).token
                                )
                            )
                        }

                        is AuthenticationException -> {
                            // Interceptors run on OkHttp's worker threads and a Toast must be
                            // shown from the main thread, so the toast is posted through the
                            // main-thread executor and logout goes on without waiting for it.
                            appExecutors.mainThread().execute {
                                showPasswordChangedToast(this)
                            }
                            aliasFromRepository.clearDataAndLogout(true, null)
                        }
                        else -> aliasFromRepository.clearDataAndLogout(true, null)
                    }

                }
            }
        }
        // null tells the caller that no retry was sent, so the caller returns its first response
        // instead.
        return null
    }

    /**
     * intercept :
     * request interception :
     * - nothing to do for moment
     * response interception :
     * - Special treatment if renew need/success
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // Locking on the instance makes calls through one interceptor handle responses one at a
        // time. Concurrent auth failures therefore renew in turn, and later ones can take the
        // token-mismatch path in proceedWithRenewal.
        synchronized(this) {
            val request = chain.request()

            return try {

                // A response left in received by a subclass is used once and cleared, so the next
                // call sends its own request.
                var response: Response = received?.also { received = null } ?: chain.proceed(request)
                val moshi =
                    Moshi.Builder().add(MoshiAdaptersFactory()).build()
                val jsonAdapter: JsonAdapter<ResponseResult> =
                    moshi.adapter<ResponseResult>(ResponseResult::class.java)
                // string() reads and closes the body, so every response returned below is rebuilt
                // around bodyString.
                val bodyString = response.body?.string()
                // For example, an HTTP 200 whose JSON status code equals TOKEN_INVALID's code goes
                // to the renewal branch, while a non-2xx HTTP code is used as it is.
                val statusCode = parseStatusCode(response, bodyString, jsonAdapter)
                when (statusCode) {

                    HTTPResponseCode.FAILED_AUTHENT.code,
                    HTTPResponseCode.UNAUTHORIZED.code,
                    HTTPResponseCode.TOKEN_INVALID.code -> {
                        synchronized(this) {
                            renewTrace.start()
                            // With no retry response the original response is returned, with a new
                            // body made from the string already read.
                            val retryResponse = proceedWithRenewal(chain)
                            try {
                                response = retryResponse ?: response.newBuilder().body(bodyString?.toResponseBody(response.body?.contentType())).build()
                            } catch (httpException: HttpException2) {
                                Logger.tree.logException(httpException)
                                val code = httpException.code
                                throw HttpException2(code, httpException.message, cause = httpException)
                            } catch (e: IOException) {
                                Logger.tree.logException(e)
                                throw HttpException2(503, e.toString(), cause = e)
                            }
                            return response
                        }
                    }
                    // A 503, from the HTTP code or from the body's status, becomes an
                    // HttpException2 with only the code.
                    503 -> {
                        throw HttpException2(503)
                    }
                    in HTTPResponseCode.SERVER_SUCCESS_RANGE_START.code..HTTPResponseCode.SERVER_SUCCESS_RANGE_END.code -> {
                        // A success with no body becomes an EMPTY_BODY_CODE error instead of an
                        // empty response.
                        return bodyString?.let {
                            val responseBody = bodyString.toResponseBody(
                                response.body?.contentType()
                            )
                            response.newBuilder()
                                .body(responseBody)
                                .build()

                        }
                            ?: throw HttpException2(HTTPResponseCode.EMPTY_BODY_CODE.code)
                    }
                    else -> {
                        // The body's status supplies the error code, the mnemo and the first
                        // detail's description. A body without a status falls back to
                        // GENERAL_ERROR with empty texts.
                        val result = jsonAdapter.fromJson(bodyString ?: "")
                        val status = result?.response?.status
                        val serverCode = status?.code ?: HTTPResponseCode.GENERAL_ERROR.code
                        val mnemo = status?.mnemo ?: ""
                        val message = status?.details?.getOrNull(0)?.description ?: ""
                        throw HttpException2(serverCode, mnemo,message)
                    }
                }
            } catch (httpException: HttpException2) {
                // Exceptions thrown in the branches above also land here, so each HttpException2
                // leaving intercept wraps one with the same code and message, and IOExceptions are
                // reported as 503.
                Logger.tree.logException(httpException)
                val code = httpException.code
                throw HttpException2(code, httpException.message, cause = httpException)
            } catch (e: IOException) {
                Logger.tree.logException(e)
                throw HttpException2(503, e.toString(), cause = e)
            }
        }


    }


    /**
     * get status code from server response
     */
    private fun parseStatusCode(
        response: Response,
        bodyString: String?,
        jsonAdapter: JsonAdapter<ResponseResult>,
    ) = if (response.code in 200..299) {
        // Only 2xx replies have their JSON parsed: a status code in the body replaces the HTTP
        // code, and 200 is used when the body has none; any other HTTP code is returned as it is.
        val result = jsonAdapter.fromJson(bodyString ?: "")
        result?.response?.status?.code
            ?: 200
    } else response.code

    /**
     * Show password changed toast
     */
    private fun showPasswordChangedToast(mailInterceptor: SessionInterceptor) {
        // The application context is used so the toast keeps no reference to an Activity.
        Toast.makeText(
            mailInterceptor.context.applicationContext,
            R.string.toast_password_changed, Toast.LENGTH_LONG
        ).show()
    }
}

/**
 * Acts only when the HTTP status itself is UNAUTHORIZED. The body is not parsed, and all other
 * responses pass through untouched.
 */
class UnauthorizedRetryInterceptor(
    context: Context,
    sharedPreferencesHelper: SessionPreferences,
    appExecutors: AppExecutors,
    aliasFromRepository: AliasFromRepository,
    settingsRepository: SettingsRepository
) : SessionInterceptor(context, sharedPreferencesHelper, appExecutors, aliasFromRepository, settingsRepository) {


    override fun intercept(chain: Interceptor.Chain): Response {
        synchronized(this) {
            var response = chain.proceed(chain.request())

            if (response.code == HTTPResponseCode.UNAUTHORIZED.code) {
                synchronized(this) {
                    // The first response is closed before any retry is sent; its body is kept for
                    // the case where no retry is made.
                    val body = response.peekBody(Long.MAX_VALUE).also { response.close() }
                    // The trace is the base class's, and proceedWithRenewal stops it whichever way
                    // renewal ends.
                    getRenewTrace().start()
                    val retryResponse = proceedWithRenewal(chain)
                    response = retryResponse ?: response.newBuilder().body(body).build()
                }
            }
            return response
        }
    }
}

/**
 * Follows the same flow as SessionInterceptor.intercept, except that it never reads received and
 * treats only the exact SUCCESS status as success.
 */
class ResponseCodeInterceptor(
    context: Context,
    sharedPreferencesHelper: SessionPreferences,
    appExecutors: AppExecutors,
    aliasFromRepository: AliasFromRepository,
    settingsRepository: SettingsRepository
) : SessionInterceptor(context, sharedPreferencesHelper, appExecutors, aliasFromRepository, settingsRepository) {


    override fun intercept(chain: Interceptor.Chain): Response {
        return synchronized(this) {
            val request = chain.request()

            return try {

                var response: Response = chain.proceed(request)
                val moshi = Moshi.Builder().add(MoshiAdaptersFactory()).build()
                val jsonAdapter: JsonAdapter<ResponseResult> =
                    moshi.adapter<ResponseResult>(ResponseResult::class.java)
                val bodyString = response.body?.string()
                // Calls this class's own parseStatusCode, since the base one is private; both map
                // statuses the same way.
                val statusCode = parseStatusCode(response, bodyString, jsonAdapter)
                when (statusCode) {

                    HTTPResponseCode.FAILED_AUTHENT.code,
                    HTTPResponseCode.UNAUTHORIZED.code,
                    HTTPResponseCode.TOKEN_INVALID.code -> {
                        synchronized(this) {
                            getRenewTrace().start()
                            val retryResponse = proceedWithRenewal(chain)
                            try {
                                response = retryResponse ?: response.newBuilder().body(bodyString?.toResponseBody(response.body?.contentType())).build()
                            } catch (httpException: HttpException2) {
                                Logger.tree.logException(httpException)
                                val code = httpException.code
                                throw HttpException2(code, httpException.message, cause = httpException)
                            } catch (e: IOException) {
                                Logger.tree.logException(e)
                                throw HttpException2(503, e.toString(), cause = e)
                            }
                            return response
                        }
                    }
                    503 -> {
                        throw HttpException2(503)
                    }
                    // Only the exact SUCCESS code passes. Any other status, including a different
                    // code reported in a 2xx body, falls to the else branch and is thrown as an
                    // error.
                    HTTPResponseCode.SUCCESS.code -> {
                        return bodyString?.let {
                            val responseBody = bodyString.toResponseBody(
                                response.body?.contentType()
                            )
                            response.newBuilder()
                                .body(responseBody)
                                .build()

                        }
                            ?: throw HttpException2(HTTPResponseCode.EMPTY_BODY_CODE.code)
                    }
                    else -> {
                        val result = jsonAdapter.fromJson(bodyString ?: "")
                        val status = result?.response?.status
                        val serverCode = status?.code ?: HTTPResponseCode.GENERAL_ERROR.code
                        val mnemo = status?.mnemo ?: ""
                        val message = status?.details?.getOrNull(0)?.description ?: ""
                        throw HttpException2(serverCode, mnemo,message)
                    }
                }
            } catch (httpException: HttpException2) {
                Logger.tree.logException(httpException)
                val code = httpException.code
                throw HttpException2(code, httpException.message, cause = httpException)
            } catch (e: IOException) {
                Logger.tree.logException(e)
                throw HttpException2(503, e.toString(), cause = e)
            }
        }
    }
    /**
     * get status code from server response
     */
    private fun parseStatusCode(
        response: Response,
        bodyString: String?,
        jsonAdapter: JsonAdapter<ResponseResult>,
    ) = if (response.code in 200..299) {
        val result = jsonAdapter.fromJson(bodyString ?: "")
        result?.response?.status?.code
            ?: 200
    } else response.code

}

/**
 * Sends each request without the lock, and takes the lock and the base class's status handling
 * only when the HTTP response is not 2xx.
 */
class SuccessCheckInterceptor(
    context: Context,
    sharedPreferencesHelper: SessionPreferences,
    appExecutors: AppExecutors,
    aliasFromRepository: AliasFromRepository,
    settingsRepository: SettingsRepository
) : SessionInterceptor(context, sharedPreferencesHelper, appExecutors, aliasFromRepository, settingsRepository) {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val initialResponse = chain.proceed(request)
        // The request is sent once. On failure super.intercept handles initialResponse, on
        // success it is returned as it is.
        return if (!initialResponse.isSuccessful) synchronized(this) {
            // received is set and super.intercept is called under the same lock, which the base
            // takes again reentrantly, so no other call can consume this response first.
            received = initialResponse
            super.intercept(chain)
        } else initialResponse
    }
}
