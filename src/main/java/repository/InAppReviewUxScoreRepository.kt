/*
 * The local counterpart of the config repository. process applies a ReviewTrigger, adding its
 * value or, for Delay, setting it, and recordUxAction resets both counters.
 */
package repository

import model.ReviewTrigger

/**
 * The user's UX score (the actions counted since the review was last asked) and when it was asked.
 */
interface InAppReviewUxScoreRepository {
    suspend fun getUxScore(): Int

    /** The days since the review was last asked, -1 when it never was. */
    suspend fun getDaysSinceLastPrompt(): Int

    suspend fun process(trigger: ReviewTrigger)

    /** The user answered: the score restarts from 0 and the days from now. */
    suspend fun recordUxAction()
}
