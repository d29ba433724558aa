/*
 * Adds a bearer Authorization header to each outgoing OkHttp request, using the access token read
 * fresh from SessionPreferences on every call.
 */
package app.session

import app.session2.SessionPreferences
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the session's access token as a bearer Authorization header, so calls that carry no "tok"
 * parameter (image and attachment links) are made within the session too. Without a token the
 * request goes as it is.
 */
class AccessInterceptor(private val sharedPreferencesHelper: SessionPreferences) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = sharedPreferencesHelper.accessToken
        if (token.isEmpty()) return chain.proceed(chain.request())
        // header() replaces any Authorization header the request already carries instead of adding
        // a second one.
        return chain.proceed(
            chain.request().newBuilder().header("Authorization", "Bearer $token").build()
        )
    }
}
