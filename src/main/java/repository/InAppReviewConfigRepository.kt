/*
 * Four suspending reads of remote values that, together with the UX score and the prompt dates,
 * bound when the review may be asked.
 */
package repository

/**
 * The remote settings of the in-app review.
 */
interface InAppReviewConfigRepository {
    suspend fun isEnabled(): Boolean

    /** The UX score from which the review may be asked. */
    suspend fun getRequiredUxScore(): Int

    /** By how many UX actions "later" puts the next ask off. */
    suspend fun getDelayTo(): Int

    /** The days that must pass between two asks. */
    suspend fun getUxDateThreshold(): Int
}
