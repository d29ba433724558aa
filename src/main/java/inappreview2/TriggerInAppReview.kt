package inappreview2

import logging.Logger
import errors.InAppReviewNotEnabledException
import errors.InAppReviewUxDateNotMatchedException
import errors.InAppReviewUxScoreNotMatchedException
import repository.InAppReviewConfigRepository
import repository.InAppReviewUxScoreRepository

/**
 *
 * IF function is successful, a IAR should be able to be triggered. But it doesn't mean a IAR will be triggered, for that you need to call #StartInApReviewFlow
 */
class TriggerInAppReview internal constructor(
    private val config: InAppReviewConfigRepository,
    private val uxScore: InAppReviewUxScoreRepository,
) {

    @Throws(InAppReviewNotEnabledException::class, InAppReviewUxDateNotMatchedException::class, InAppReviewUxScoreNotMatchedException::class)
    suspend fun execute(): Boolean {
        Logger.log("IAR / TriggerInAppReview / execute")
        // Requirement: should be enabled
        val enabled = config.isEnabled()
        // Requirement: ux score should match
        val requiredUxScore = config.getRequiredUxScore()
        val uxActionScore = uxScore.getUxScore()
        // For example, requiredUxScore 5 and a score of 7 match, but a score of 4 does not.
        val uxScoreMatched = requiredUxScore <= uxActionScore
        // Requirement: ux date should match
        val uxDateThreshold = config.getUxDateThreshold()
        val daysSinceLastPrompt = uxScore.getDaysSinceLastPrompt()
        val uxDateMatched = uxDateThreshold <= daysSinceLastPrompt
        // A daysSinceLastPrompt of -1 turns the date requirement off, so uxDateMatched is then
        // ignored.
        val shouldCheckUxDate = daysSinceLastPrompt != -1

        when (enabled) {
            false -> {
                // But, but, IAR is still disabled in the app 😭😭😭😭
                when (uxScoreMatched && (!shouldCheckUxDate || uxDateMatched)) {
                    true -> { // Still track UX action
                        uxScore.recordUxAction()
                    }
                    false -> {
                    }
                }
                throw InAppReviewNotEnabledException()
            }
            true -> { // Go on
                // Check UX score
                when (uxScoreMatched) {
                    true -> {
                    }
                    false -> {
                        throw InAppReviewUxScoreNotMatchedException(requiredUxScore, uxActionScore)
                    }
                }
                // Check UX date
                when (shouldCheckUxDate) {
                    false -> {
                        return true
                    }
                    true -> {
                        when (uxDateMatched) {
                            true -> {
                                return true
                            }
                            false -> {
                                throw InAppReviewUxDateNotMatchedException(uxDateThreshold, daysSinceLastPrompt)
                            }
                        }
                    }
                }
            }
        }
    }
}
