/*
 * Reads the five values that TriggerInAppReview compares and packs them into one IarDebugState:
 * the current score, the required score, the enabled flag, the days since the last prompt and the
 * date threshold.
 */
package inappreview2

import logging.Logger
import model.IarDebugState
import repository.InAppReviewConfigRepository
import repository.InAppReviewUxScoreRepository

class IarDebug internal constructor(
    private val inAppReviewConfigRepository: InAppReviewConfigRepository,
    private val inAppReviewUxScoreRepository: InAppReviewUxScoreRepository,
) {
    suspend operator fun invoke(): IarDebugState {
        Logger.log("IAR / IarDebug / invoke")
        val uxActionScore = inAppReviewUxScoreRepository.getUxScore()
        val requiredUxScore = inAppReviewConfigRepository.getRequiredUxScore()
        val enabled = inAppReviewConfigRepository.isEnabled()
        val daysSinceLastPrompt = inAppReviewUxScoreRepository.getDaysSinceLastPrompt()
        val uxDateThreshold = inAppReviewConfigRepository.getUxDateThreshold()
        // No comparison is made here. A reader applies TriggerInAppReview's rules: a score at or
        // above requiredUxScore matches, and a daysSinceLastPrompt of -1 skips the date check.
        return IarDebugState(
            uxActionScore = uxActionScore,
            requiredUxScore = requiredUxScore,
            enabled = enabled,
            daysSinceLastPrompt = daysSinceLastPrompt,
            uxDateThreshold = uxDateThreshold,
        )
    }
}
