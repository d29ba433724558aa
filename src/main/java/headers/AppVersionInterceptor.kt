/*
 * The same text goes on every request; header() replaces rather than adds, so a User-Agent already
 * on the request is lost.
 */
package headers

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Names the app, its version and the Android release in the User-Agent header of every request.
 */
class AppVersionInterceptor(versionName: String, versionCode: Int) : Interceptor {

    /**
     * Built once per interceptor from the constructor values.
     */
    private val userAgent = userAgent(versionName, versionCode)

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())

    companion object {
        // Shared with ParamUserAgentInterceptor, so the header and the query parameter read the
        // same.
        fun userAgent(versionName: String, versionCode: Int) =
            "MailApp/$versionName ($versionCode; Android ${Build.VERSION.RELEASE})"
    }
}
