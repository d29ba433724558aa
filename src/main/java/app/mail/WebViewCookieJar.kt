/*
 * Bridges OkHttp cookie handling to the WebView CookieManager so both HTTP stacks share cookies.
 * loadForRequest parses the cookies the WebView holds for the URL and, for the API address, adds
 * cookies kept in SessionPreferences. saveFromResponse writes each response cookie back under both
 * the request URL and the fixed API address.
 */
package app.mail

import android.text.TextUtils
import android.webkit.CookieManager
import app.session2.SessionPreferences
import util.DateUtils
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class WebViewCookieJar(private val sharedPreferencesHelper: SessionPreferences) : CookieJar {
    private val cookieManager = CookieManager.getInstance()
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val urlString = url.toString()
        val cookies: MutableList<Cookie> = ArrayList()
        var cookiesString = cookieManager.getCookie(urlString)
        val webCookies = sharedPreferencesHelper.cookie.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val sessionCookies = sharedPreferencesHelper.sessionCookie.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (!TextUtils.isEmpty(cookiesString)) {
            val cookieStringList = cookiesString!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (cookieString in cookieStringList) {
                // Each semicolon-separated piece is parsed as its own Set-Cookie value against
                // url, and pieces that parse to null are dropped.
                val cookie = Cookie.parse(url, cookieString)
                if (cookie != null) {
                    cookies.add(cookie)
                }
            }
        }
        // Stored cookies are added only when the URL string contains the formatted API base, so
        // other hosts get WebView cookies alone. Entries with the same name are appended, not
        // merged.
        if (urlString.contains(DateUtils.formatUrl("https://api.mail.example/"))) {
            for (cookieString in webCookies) {
                val cookie = Cookie.parse(url, cookieString)
                if (cookie != null) {
                    cookies.add(cookie)
                }
            }
            for (cookieString in sessionCookies) {
                val cookie = Cookie.parse(url, cookieString)
                if (cookie != null) {
                    cookies.add(cookie)
                }
            }
        }
        return cookies
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val urlString = url.toString()
        for (cookie in cookies) {
            cookieManager.setCookie(urlString, cookie.toString())
            // Copying each cookie under the API address lets later API requests see cookies set by
            // any host.
            cookieManager.setCookie("https://api.mail.example/", cookie.toString())
        }
    }

}
