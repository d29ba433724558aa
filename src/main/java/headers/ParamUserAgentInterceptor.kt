/*
 * Every request proceeds with its URL rebuilt to carry the userAgent parameter.
 */
package headers

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the same user agent as AppVersionInterceptor as the "userAgent" query parameter, for the
 * services that read it from the URL.
 */
class ParamUserAgentInterceptor(versionName: String, versionCode: Int) : Interceptor {

    private val userAgent = AppVersionInterceptor.userAgent(versionName, versionCode)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // setQueryParameter replaces an existing userAgent value instead of adding a second, and
        // HttpUrl encodes the spaces and parentheses.
        val url = request.url.newBuilder().setQueryParameter("userAgent", userAgent).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
