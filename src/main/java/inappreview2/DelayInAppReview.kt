/*
 * Builds a Delay trigger from two config values and hands it to the score repository's process
 * call, the same call ProcessInAppReviewUxAction makes with a trigger the caller supplies.
 */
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
        val requiredUxScore = config.getRequiredUxScore()
        val delayTo = config.getDelayTo()
        // The delay score is requiredUxScore minus delayTo, e.g. requiredUxScore 10 and delayTo 3 give 7.
        val uxActionScore = requiredUxScore - delayTo
        val trigger = ReviewTrigger.Delay(uxActionScore)
        uxScore.process(trigger)
    }
}
