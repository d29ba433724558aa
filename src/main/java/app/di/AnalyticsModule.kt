/*
 * Wraps a supplied FirebaseAnalytics in a FirebaseEventLogger, which callers see only as an
 * AnalyticsService.
 */
package app.di

import analytics.AnalyticsService
import analytics.FirebaseEventLogger
import com.google.firebase.analytics.FirebaseAnalytics

open class AnalyticsModule {
    fun provideAnalyticsTracker(firebaseAnalytics: FirebaseAnalytics): AnalyticsService {
        return FirebaseEventLogger(firebaseAnalytics)
    }
}
