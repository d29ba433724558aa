/*
 * Turns analytics events and their parameters into string names and sends them to
 * FirebaseAnalytics. The log method only queues the work on a single-thread executor, so the
 * caller returns at once and events are sent one at a time, in the order they were submitted. On
 * the worker thread, eventLog builds the event name, converts each parameter key to a string, and
 * puts each value into a Bundle through putValue. For API_ERROR, the event name also includes the
 * verb and the return code taken from the parameters.
 */
package analytics

import android.os.Bundle
import app.utils.putValue
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** This class will serialize firebase events through an ExecutorService to avoid blocking the calling thread */
class FirebaseEventLogger(private val firebaseAnalytics: FirebaseAnalytics) : AnalyticsService {

    /**
     * There is only one worker thread, so two events can never be sent at the same time or out of
     * submission order.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    private fun getEventName(event: AnalyticsEvent, params: Map<AnalyticsParam, Any?>?): String {
        return when (event) {
            AnalyticsEvent.NO_NOTIFICATION_MAIL -> "no_notification_mail"
            AnalyticsEvent.ADD_FLAG -> "add_flag"
            AnalyticsEvent.LOAD_INTERSTITIAL -> "load_interstitial"
            AnalyticsEvent.SHOW_INTERSTITIAL -> "show_interstitial"
            AnalyticsEvent.ADD_EMBEDDED_ALBUM -> "add_embedded_album"
            AnalyticsEvent.ADD_EMBEDDED_CAMERA -> "add_embedded_camera"
            AnalyticsEvent.ADD_ATTACHMENT_BROWSER -> "add_attachment_browser"
            AnalyticsEvent.ADD_ATTACHMENT_CAMERA -> "add_attachment_camera"
            AnalyticsEvent.AUTH_DOMAIN_COMPLETION -> "auth_domain_completion"
            AnalyticsEvent.API_ERROR -> {
                // For example, API_VERB "get" with VALUE 404 gives "api_error_get_404". If either
                // part is missing, that part and its underscore are left out, and with neither the
                // name stays "api_error".
                val name = StringBuilder("api_error")
                // Values under API_VERB must be a String or null, and values under VALUE must be
                // an Int or null, or these casts throw.
                val apiVerb = params?.get(AnalyticsParam.API_VERB) as String?
                if (apiVerb != null) {
                    name.append("_").append(apiVerb)
                }
                val returnCode = params?.get(AnalyticsParam.VALUE) as Int?
                if (returnCode != null) {
                    name.append("_").append(returnCode)
                }
                name.toString()
            }

            AnalyticsEvent.COMPOSITION_BIG_FILES_ACTIVATE_SHARE -> "composition_big_files_activate_share"
            AnalyticsEvent.COMPOSITION_BIG_FILES_ACCEPT_SHARE -> "composition_big_files_accept_share"
            AnalyticsEvent.COMPOSITION_BIG_FILES_SEND -> "composition_big_files_send"

            AnalyticsEvent.DIALOG_SATISFACTION_NO -> "dialog_satisfaction_no"
            AnalyticsEvent.DIALOG_SATISFACTION_FEEDBACK -> "dialog_satisfaction_feedback"
            AnalyticsEvent.DIALOG_SATISFACTION_YES -> "dialog_satisfaction_yes"
            AnalyticsEvent.DIALOG_SATISFACTION_LATER -> "dialog_satisfaction_later"

            AnalyticsEvent.INAPP_REVIEW_LAUNCHED -> "inapp_review_launched"
            AnalyticsEvent.INAPP_REVIEW_COMPLETED -> "inapp_review_completed"

            AnalyticsEvent.SWIPE_BETWEEN_MAIL_ACTION -> "swipe_between_mail_action"
        }
    }

    private fun getParamName(param: AnalyticsParam): String {
        return when (param) {
            AnalyticsParam.VALUE -> "value"
            AnalyticsParam.ACTION_SOURCE -> "action_source"
            AnalyticsParam.API_VERB -> "api_verb"
            AnalyticsParam.MAIL_SUBJECT -> "mail_subject"
        }
    }

    private fun eventLog(analyticsEvent: AnalyticsEvent, params: Map<AnalyticsParam, Any?>?) {
        val eventName = getEventName(analyticsEvent, params)
        // A null map sends no bundle at all, while an empty map still sends an empty Bundle.
        if (params == null) {
            firebaseAnalytics.logEvent(eventName, null)
        } else {
            val bundle = Bundle()
            for ((key, value) in params) {
                bundle.putValue(getParamName(key), value)
            }

            firebaseAnalytics.logEvent(eventName, bundle)
        }
    }

    override fun log(analyticsEvent: AnalyticsEvent, params: Map<AnalyticsParam, Any?>?) {
        // The params map is read later on the worker thread, not at the moment log is called.
        executor.submit { eventLog(analyticsEvent, params) }
    }

}
