/*
 * Rewrites form-encoded request bodies. It decodes their parameters, puts the current access token
 * into an existing tok parameter, and re-encodes them as a UTF-8 form body, while the rest of the
 * request is rebuilt unchanged.
 */
package app.session

import app.params.RequestParamsCodec
import app.session2.SessionPreferences
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Re-encodes form bodies as UTF-8 and puts the session's current access token in their "tok"
 * field, so a request built before a session renewal goes out with the renewed token. Other
 * bodies go as they are.
 */
class EncodingInterceptor(private val sharedPreferencesHelper: SessionPreferences) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.body !is FormBody) return chain.proceed(request)
        val params = RequestParamsCodec.decode(chain)
        val token = sharedPreferencesHelper.accessToken
        // A request without a tok parameter gets no token added, and an empty stored token leaves
        // the old tok value as it was.
        if (params.containsKey("tok") && token.isNotEmpty()) params["tok"] = token
        val body = RequestParamsCodec.encode(params).toRequestBody(FORM_UTF8)
        // Rebuilding with the original method keeps the verb, URL and headers, and only the body
        // is swapped.
        return chain.proceed(request.newBuilder().method(request.method, body).build())
    }

    companion object {
        private val FORM_UTF8 = "application/x-www-form-urlencoded;charset=UTF-8".toMediaType()
    }
}
