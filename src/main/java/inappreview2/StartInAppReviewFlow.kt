package inappreview2

import logging.Logger
import Ma.g_2
import android.app.Activity
import repository.InAppReviewFlowRepository

class StartInAppReviewFlow internal constructor(
    private val inAppReviewFlowRepository: InAppReviewFlowRepository,
) {
    /**
     * This does no eligibility check itself. It only forwards the activity and returns the
     * repository's result unchanged.
     */
    fun execute(activity: Activity): g_2<*> {
        Logger.log("IAR / StartInAppReviewFlow / execute")
        return inAppReviewFlowRepository.requestReviewFlow(activity)
    }
}
