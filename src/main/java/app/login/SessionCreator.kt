/*
 * Posts the credentials as a form to the login endpoint and turns the JSON reply into a
 * SessionResult. A status code from 100 to 199 gives a success that carries the cookies, the
 * ticket and the token. Any other code gives a failure whose exception is chosen by the reply's
 * mnemo. logout posts the ticket back, with the session cookie set by hand in the header. Both
 * calls run synchronously through execute() on one shared client, so callers must run them on a
 * background thread.
 */
package app.login

import android.content.Context
import app.auth.SessionData
import app.auth.SessionResult
import app.errors.AuthenticationException
import app.errors.NotMigratedMailboxException
import app.errors.SabotedAccountException
import app.errors.TemporaryAccountException
import app.errors.TermsValidationException
import app.network.HttpException2
import app.remote.ApiHost
import java.util.concurrent.TimeUnit
import okhttp3.Cookie
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Opens and closes a session with the sign-in service: the credentials give a ticket (tgt), an
 * access token and the authent and session cookies that the API clients then send.
 */
class SessionCreator {

    /**
     * Read and write timeouts are 60 seconds, and the connect timeout keeps OkHttp's default.
     */
    private val client = OkHttpClient.Builder()
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Throws instead of returning a failure when the network call fails or the body is not the
     * expected JSON, because execute() and getJSONObject throw in those cases.
     */
    fun create(context: Context, email: String, password: String): SessionResult {
        val request = Request.Builder()
            .url(ApiHost.url(LOGIN_URL))
            .post(FormBody.Builder().add("login", email).add("password", password).build())
            .build()
        client.newCall(request).execute().use { response ->
            val json = JSONObject(response.body?.string().orEmpty()).getJSONObject("response")
            val status = json.getJSONObject("status")
            val code = status.getInt("code")
            // Example: code 150 goes on to parse the cookies, while code 200 or 404 goes to
            // refusal with the mnemo, or with "" when the mnemo is absent.
            if (code !in 100..199) return SessionResult.SessionFailure(refusal(code, status.optString("mnemo"), json))
            // Cookies are parsed from the Set-Cookie headers against the request URL, so OkHttp's
            // domain and path rules apply.
            val cookies = Cookie.parseAll(request.url, response.headers)
            // The authent cookie must match its name exactly, but the session cookie only has to
            // contain JSESSIONID in its name. Either cookie is null when it is absent, and tgt or
            // accessToken become "" when absent.
            return SessionResult.SessionSuccess(
                SessionData(
                    authentCookie = cookies.firstOrNull { it.name == AUTHENT_COOKIE },
                    sessionCookie = cookies.firstOrNull { it.name.contains(SESSION_COOKIE) },
                    tgt = json.optString("tgt"),
                    accessToken = json.optString("accessToken")
                )
            )
        }
    }

    /**
     * Ends the session of the ticket; the session cookie goes along to name it.
     */
    fun logout(context: Context, cookie: Cookie, tgt: String) {
        // The cookie header is built by hand because the default OkHttp client has no cookie jar.
        val request = Request.Builder()
            .url(ApiHost.url(LOGOUT_URL))
            .header("Cookie", "${cookie.name}=${cookie.value}")
            .post(FormBody.Builder().add("tgt", tgt).build())
            .build()
        // The response is closed unread and its status is ignored. Only a network failure comes
        // out, as an exception from execute().
        client.newCall(request).execute().close()
    }

    /**
     * Maps known mnemos to exception types. TERMS_VALIDATION carries the termsToken in place of
     * the mnemo, and an unknown mnemo becomes an HttpException2 with the status code.
     */
    private fun refusal(code: Int, mnemo: String, json: JSONObject): Exception = when (mnemo) {
        "NOT_MIGRATED" -> NotMigratedMailboxException(mnemo)
        "TEMPORARY_ACCOUNT" -> TemporaryAccountException(mnemo)
        "SABOTED_ACCOUNT" -> SabotedAccountException(mnemo)
        "TERMS_VALIDATION" -> TermsValidationException(json.optString("termsToken"))
        "BAD_CREDENTIALS" -> AuthenticationException(mnemo)
        else -> HttpException2(code, mnemo)
    }

    /**
     * The cookie names are public, while the URLs stay private and always pass through
     * ApiHost.url, so a base override applies to them.
     */
    companion object {
        private const val LOGIN_URL = "https://mail-api.example/auth/login"
        private const val LOGOUT_URL = "https://mail-api.example/auth/logout"
        const val AUTHENT_COOKIE = "authent"
        const val SESSION_COOKIE = "JSESSIONID"
    }
}
