/*
 * Logs, then passes the caller-built ReviewTrigger unchanged to the score repository's process
 * call, with no checks of its own.
 */
package inappreview2

import logging.Logger
import model.ReviewTrigger
import repository.InAppReviewUxScoreRepository

class ProcessInAppReviewUxAction internal constructor(
    private val uxScore: InAppReviewUxScoreRepository,
) {
    suspend fun execute(trigger: ReviewTrigger) {
        Logger.log("IAR / ProcessInAppReviewUxAction / execute")
        uxScore.process(trigger)
    }
}
