/*
 * onGiveFeedback logs the analytics event, then emits true once on openUrlEvent for the screen to
 * open the page.
 */
package feedback

import analytics.AnalyticsEvent
import analytics.AnalyticsService
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.mail.SingleLiveEvent

/**
 * The feedback sheet, offered to a user who is not satisfied: giving feedback opens the feedback
 * page; leaving the sheet records nothing.
 */
class FeedbackViewModel(private val analytics: AnalyticsService) : ViewModel() {

    private val openUrlLiveData = SingleLiveEvent<Boolean>()
    /**
     * Exposed as read-only LiveData so observers cannot post events.
     */
    val openUrlEvent: LiveData<Boolean> = openUrlLiveData

    fun onGiveFeedback() {
        analytics.logEvent(AnalyticsEvent.DIALOG_SATISFACTION_FEEDBACK)
        openUrlLiveData.value = true
    }

    fun onDismiss() {
    }
}
