package inappreview

import model.ReviewTrigger
import repository.InAppReviewUxScoreRepository
import time.Clock

/**
 * A repository implementation for managing review prompt timing and state.
 * Implements [InAppReviewUxScoreRepository].
 *
 * This class acts as a repository layer, abstracting the data source
 * and providing a clean API for use cases to interact with timing logic.
 *
 * @constructor Creates a new instance of the [ReviewTimingSource] with the specified [prefs] and [clock].
 *
 * @param prefs The [InAppReviewPrefs] used to store review-related data.
 * @param clock The [Clock] used to get the current time for managing prompt timing.
 */
class ReviewTimingSource(
    private val prefs: InAppReviewPrefs,
    private val clock: Clock
) : InAppReviewUxScoreRepository {

    /**
     * Retrieves the current count of review prompts.
     *
     * @return The stored prompt count.
     */
    override suspend fun getUxScore(): Int = prefs.promptCount()

    /**
     * Calculates the number of days since the last review prompt.
     *
     * @return The number of days since the last prompt, or -1 if no prompt has been shown.
     */
    override suspend fun getDaysSinceLastPrompt(): Int {
        val lastPromptTime = prefs.lastPromptTime()
        val now = clock.currentTimeMillis()
        // -1L marks "never prompted", and the method passes it through as -1 instead of computing
        // a day difference.
        return if (lastPromptTime == -1L) -1
        else clock.daysBetween(lastPromptTime, now)
    }

    /**
     * Records a review prompt action based on the provided [ReviewTrigger].
     *
     * @param trigger The trigger that initiated the review prompt.
     */
    override suspend fun process(trigger: ReviewTrigger) {
        // Delay stores the trigger's value as the count. Other triggers add to it: a stored 3 plus
        // a value of 2 gives 5. The read and the write are separate, so the update is not atomic.
        when (trigger) {
            is ReviewTrigger.Delay -> prefs.setPromptCount(trigger.value())
            else -> prefs.setPromptCount(getUxScore() + trigger.value())
        }
    }

    /**
     * Resets the prompt count and updates the last prompt time.
     */
    override suspend fun recordUxAction() {
        // The count drops to 0 and the day count restarts from now.
        prefs.setPromptCount(0)
        prefs.setLastPromptTime(clock.currentTimeMillis())
    }

}
