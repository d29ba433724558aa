package inappreview2

import logging.Logger
import model.IarDebugState
import repository.InAppReviewConfigRepository
import repository.InAppReviewUxScoreRepository

class IarDebug internal constructor(
    private val inAppReviewConfigRepository: InAppReviewConfigRepository,
    private val inAppReviewUxScoreRepository: InAppReviewUxScoreRepository,
) {
    /**
     * Read-only snapshot for debugging. It mixes score and config values, and makes no eligibility
     * decision or check.
     */
    suspend operator fun invoke(): IarDebugState {
        Logger.log("IAR / IarDebug / invoke")
        val uxActionScore = inAppReviewUxScoreRepository.getUxScore()
        val delayFrom = inAppReviewConfigRepository.getDelayFrom()
        val enabled = inAppReviewConfigRepository.isEnabled()
        val uxScoreThreshold = inAppReviewUxScoreRepository.getUxScoreThreshold()
        val uxDateThreshold = inAppReviewConfigRepository.getUxDateThreshold()
        return IarDebugState(
            uxActionScore = uxActionScore,
            delayFrom = delayFrom,
            enabled = enabled,
            uxScoreThreshold = uxScoreThreshold,
            uxDateThreshold = uxDateThreshold,
        )
    }
}
