/*
 * Routes Glide's URL image loading through a custom OkHttp client built once in
 * registerComponents. The client's access interceptor and WebView cookie jar share the same stored
 * session preferences, and the client logs each exchange at basic level through NetworkLogger.
 */
package com.talnora.ene.util.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import app.mail.WebViewCookieJar
import headers.AppVersionInterceptor
import app.session.AccessInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.OkHttpClient
import app.session2.SessionPreferences
import platform.AndroidContextWrapper
import java.io.InputStream
import java.util.concurrent.TimeUnit

class GlideModuleWithHeaders : AppGlideModule() {
    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        val uiContext = AndroidContextWrapper(context)
        val sessionPrefs = SessionPreferences(uiContext, false)
        // Read and write timeouts are 30 seconds each, and the application interceptors run in the
        // order added, before the network logger.
        val client = OkHttpClient.Builder()
            .readTimeout(30000L, TimeUnit.MILLISECONDS)
            .writeTimeout(30000L, TimeUnit.MILLISECONDS)
            .addInterceptor(AccessInterceptor(sessionPrefs))
            .addInterceptor(AppVersionInterceptor("1.19.9", 232))
            .addNetworkInterceptor(HttpLoggingInterceptor(NetworkLogger()).apply {
                level = HttpLoggingInterceptor.Level.BASIC
            })
            .cookieJar(WebViewCookieJar(sessionPrefs))
            .build()

        val factory = OkHttpUrlLoader.Factory(client)
        // Replacing rather than appending makes this factory serve every GlideUrl-to-InputStream
        // load in place of Glide's default loader.
        registry.replace(GlideUrl::class.java, InputStream::class.java, factory)
    }

    companion object
}
