/*
 * Configures Glide with an OkHttp client that carries the provided interceptor and a
 * preferences-backed cookie jar. The client is built when Glide registers components, wrapped in
 * an OkHttpUrlLoader factory, and passed along with the GlideUrl and InputStream classes.
 */
package com.talnora.mailanddrive.util.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import preferences.SharedPreferencesHelper
import utils.PreferencesCookieJar

class GlideModuleWithHeaders : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // The interceptor is added only when the provider returns an okhttp3 Interceptor; any
        // other result fails the safe cast, and the client is built without one.
        val client = OkHttpClient.Builder()
        (network.InterceptorProvider.getInterceptor() as? Interceptor)?.let { interceptor ->
            client.addInterceptor(interceptor)
        }
        // Cookies go through a jar backed by a preferences store built from this context.
        client.cookieJar(PreferencesCookieJar(SharedPreferencesHelper(preferences.PreferencesStore(context))))
        val okHttpFactory = OkHttpUrlLoader.Factory(client.build())
        glide.j().r(GlideUrl::class.java, InputStream::class.java, okHttpFactory)
    }
}
