/*
 * Only log is abstract: logEvent, trackEvent and track are default methods forwarding their
 * arguments unchanged, so an implementation overrides log alone, and params defaults to null
 * everywhere.
 */
package analytics

/**
 * Logs app events; the names other than [log] are the same call under the names callers use.
 */
interface AnalyticsService {
    fun log(analyticsEvent: AnalyticsEvent, params: Map<AnalyticsParam, Any?>? = null)

    fun logEvent(analyticsEvent: AnalyticsEvent, params: Map<AnalyticsParam, Any?>? = null) =
        log(analyticsEvent, params)

    fun trackEvent(analyticsEvent: AnalyticsEvent, params: Map<AnalyticsParam, Any?>? = null) =
        log(analyticsEvent, params)

    fun track(analyticsEvent: AnalyticsEvent, params: Map<AnalyticsParam, Any?>? = null) =
        log(analyticsEvent, params)
}
