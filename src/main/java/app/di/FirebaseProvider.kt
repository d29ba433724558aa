package app.di

import app.analytics.AnalyticsAccessor
import app.config.RemoteSettings
import app.firebase.FirebaseRoot
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseProvider {
    /**
     * This is a getter, so every access calls getAnalytics again. Nothing is cached here.
     */
    val analytics: FirebaseAnalytics
        get() = AnalyticsAccessor.getAnalytics(FirebaseRoot.instance)

    val remoteConfig: RemoteSettings
        get() = RemoteSettings.getInstance()
}
