package inappreview2

import logging.Logger
import model.ReviewTrigger
import repository.InAppReviewConfigRepository
import repository.InAppReviewUxScoreRepository

class DelayInAppReview internal constructor(
    private val config: InAppReviewConfigRepository,
    private val uxScore: InAppReviewUxScoreRepository,
) {
    suspend operator fun invoke() {
        Logger.log("IAR / DelayInAppReview / invoke")
        val delayFrom = config.getDelayFrom()
        val delayTo = config.getDelayTo()
        // The delay score is delayFrom minus delayTo, e.g. delayFrom 10 and delayTo 3 give 7.
        val uxActionScore = delayFrom - delayTo
        val trigger = ReviewTrigger.Delay(uxActionScore)
        uxScore.process(trigger)
    }
}
