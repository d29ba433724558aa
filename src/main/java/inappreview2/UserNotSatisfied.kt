/*
 * Records a UX action through the score repository, as UserSatisfied does.
 */
package inappreview2

import logging.Logger
import repository.InAppReviewUxScoreRepository

class UserNotSatisfied internal constructor(
    private val uxScore: InAppReviewUxScoreRepository,
) {
    suspend operator fun invoke() {
        Logger.log("IAR / UserNotSatisfied / invoke")
        uxScore.recordUxAction()
    }
}
