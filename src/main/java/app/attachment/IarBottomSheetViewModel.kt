/*
 * Turns a satisfaction prompt's answers into analytics events, use-case calls and UI signals, and
 * runs the in-app review. Each answer is logged, passed to its use case, and for yes or no
 * announced through a LiveData field. launchInAppReview shows loading, waits, then collects the
 * review flow's states through an inner collector. That collector logs each state and posts
 * completion once the review completes or fetching review info fails. All work runs in
 * viewModelScope on the injected dispatcher, so it stops when the ViewModel is cleared.
 */
package app.attachment

import analytics.AnalyticsEvent
import analytics.AnalyticsService
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mail.SingleLiveEvent
import inappreview.ReviewFlowState
import inappreview2.DelayInAppReview
import inappreview2.StartInAppReviewFlow
import inappreview2.UserNotSatisfied
import inappreview2.UserSatisfied
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.Logger

class IarBottomSheetViewModel(
    private val analytics: AnalyticsService,
    private val dispatcher: CoroutineDispatcher,
    private val inAppReviewFlow: StartInAppReviewFlow,
    private val delayUseCase: DelayInAppReview,
    private val userNotSatisfied: UserNotSatisfied,
    private val userSatisfied: UserSatisfied
) : ViewModel() {

    /**
     * Each private SingleLiveEvent is exposed below only as read-only LiveData, so views can
     * observe it but only this ViewModel posts to it.
     */
    private val notSatisfiedLiveData = SingleLiveEvent<Boolean>()
    val notSatisfiedState: LiveData<Boolean> = notSatisfiedLiveData

    private val satisfiedLiveData = SingleLiveEvent<Boolean>()
    val satisfiedState: LiveData<Boolean> = satisfiedLiveData

    private val loadingLiveData = SingleLiveEvent<Boolean>()
    val loadingState: LiveData<Boolean> = loadingLiveData

    private val completedLiveData = SingleLiveEvent<Boolean>()
    val completedState: LiveData<Boolean> = completedLiveData


    init {
        viewModelScope.launch(dispatcher) {
        }
    }

    /**
     * Logs the later choice and defers the prompt via delayUseCase; unlike the yes and no answers
     * it posts no LiveData value.
     */
    fun onSatisfactionLater() {
        viewModelScope.launch(dispatcher) {
            analytics.logEvent(AnalyticsEvent.DIALOG_SATISFACTION_LATER)
            delayUseCase.invoke()
        }
    }

    /**
     * The UI event is posted only after userNotSatisfied returns, so observers react after the
     * answer has been recorded; onSatisfied follows the same order.
     */
    fun onNotSatisfied() {
        viewModelScope.launch(dispatcher) {
            analytics.logEvent(AnalyticsEvent.DIALOG_SATISFACTION_NO)
            userNotSatisfied.invoke()
            notSatisfiedLiveData.value = true
        }
    }

    fun onSatisfied() {
        viewModelScope.launch(dispatcher) {
            analytics.logEvent(AnalyticsEvent.DIALOG_SATISFACTION_YES)
            userSatisfied.invoke()
            satisfiedLiveData.value = true
        }
    }

    fun launchInAppReview(activity: FragmentActivity) {
        viewModelScope.launch(dispatcher) {
            loadingLiveData.value = true
            // Waits 1000 ms after loading is shown before the review flow is requested.
            delay(1000)
            val flow =  inAppReviewFlow.execute(activity)
            // collect suspends this coroutine until the flow ends, passing each emitted
            // ReviewFlowState to the collector in order.
            flow.collect(ReviewEventCollector())
        }
    }

    /**
     * Inner, so it can log through this ViewModel's analytics and post to its completedLiveData.
     */
    private inner class ReviewEventCollector : FlowCollector<ReviewFlowState> {
        override suspend fun emit(value: ReviewFlowState) {
            handleEvent(value)
        }

        private suspend fun handleEvent(event: ReviewFlowState) {
            when (event) {
                ReviewFlowState.InAppFlowStarted -> {
                    Logger.log("IarBottomSheetDialogViewModel => InAppReviewData.InAppFlowStarted")
                }
                ReviewFlowState.InAppReviewCompleted -> {
                    Logger.log("IarBottomSheetDialogViewModel => InAppReviewData.InAppReviewCompleted")
                    analytics.logEvent(AnalyticsEvent.INAPP_REVIEW_COMPLETED)
                    completedLiveData.value = true
                }
                ReviewFlowState.InAppReviewLaunched -> {
                    Logger.log("IarBottomSheetDialogViewModel => InAppReviewData.InAppReviewLaunched")
                    analytics.logEvent(AnalyticsEvent.INAPP_REVIEW_LAUNCHED)
                }
                is ReviewFlowState.ReviewInfoFetchFailed -> {
                    Logger.log("IarBottomSheetDialogViewModel => InAppReviewData.ReviewInfoFetchFailed")
                    // A failed fetch also posts completed, so the UI ends the same way as after a
                    // finished review.
                    completedLiveData.value = true
                }
                ReviewFlowState.ReviewInfoFetched -> {
                    Logger.log("IarBottomSheetDialogViewModel => InAppReviewData.ReviewInfoFetched")
                }
            }
        }
    }
}
