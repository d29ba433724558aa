/*
 * Returns the review flow repository's Flow of ReviewFlowState for the given Activity.
 * TriggerInAppReview's note says a successful check there only allows a review, and this call is
 * what starts it.
 */
package inappreview2

import logging.Logger
import kotlinx.coroutines.flow.Flow
import android.app.Activity
import inappreview.ReviewFlowState
import repository.InAppReviewFlowRepository

class StartInAppReviewFlow internal constructor(
    private val inAppReviewFlowRepository: InAppReviewFlowRepository,
) {
    fun execute(activity: Activity): Flow<ReviewFlowState> {
        Logger.log("IAR / StartInAppReviewFlow / execute")
        return inAppReviewFlowRepository.requestReviewFlow(activity)
    }
}
