/*
 * Records a UX action exactly as UserNotSatisfied does.
 */
package inappreview2

import logging.Logger
import repository.InAppReviewUxScoreRepository

class UserSatisfied internal constructor(
    private val uxScore: InAppReviewUxScoreRepository,
) {
    suspend operator fun invoke() {
        Logger.log("IAR / UserSatisfied / invoke")
        uxScore.recordUxAction()
    }
}
