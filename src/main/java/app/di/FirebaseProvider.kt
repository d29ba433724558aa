/*
 * Exposes the Firebase analytics and remote config instances through getters that fetch them on
 * every access instead of caching them.
 */
package app.di

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object FirebaseProvider {
    val analytics: FirebaseAnalytics
        get() = Firebase.analytics

    val remoteConfig: FirebaseRemoteConfig
        get() = FirebaseRemoteConfig.getInstance()
}
