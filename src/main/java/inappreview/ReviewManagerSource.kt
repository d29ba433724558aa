package inappreview

import time.Clock
import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import repository.InAppReviewFlowRepository
import kotlin.coroutines.resume

/**
 * A repository implementation for handling in-app review flow using the Google Play Core Review API.
 *
 * This class interacts with the [ReviewManager] to request and launch the in-app review flow,
 * and tracks the last time the review was shown using the [InAppReviewPrefs] and [Clock].
 *
 * @constructor Creates a new instance of the [ReviewManagerSource] with the specified [reviewManager], [inAppReviewStore], and [clock].
 *
 * @param reviewManager The [ReviewManager] used to request and launch the in-app review flow.
 * @param inAppReviewStore The [InAppReviewPrefs] used to store review-related data, such as the last prompt time.
 * @param clock The [Clock] used to get the current time for tracking prompt times.
 */
class ReviewManagerSource(
    private val reviewManager: ReviewManager,
    private val inAppReviewStore: InAppReviewPrefs,
    private val clock: Clock
) : InAppReviewFlowRepository {

    /**
     * This is a cold flow, so each collection repeats the whole request. It emits InAppFlowStarted,
     * then either ReviewInfoFetched, InAppReviewLaunched and InAppReviewCompleted, or ReviewInfoFetchFailed.
     */
    override fun requestReviewFlow(activity: Activity): Flow<ReviewFlowState> = flow {
        emit(ReviewFlowState.InAppFlowStarted)

        val reviewInfo = requestReviewInfo()
        if (reviewInfo != null) {
            emit(ReviewFlowState.ReviewInfoFetched)

            val reviewFlow = reviewManager.launchReviewFlow(activity, reviewInfo)
            // InAppReviewLaunched is emitted once the task exists, before the review UI has finished.
            emit(ReviewFlowState.InAppReviewLaunched)

            val result = awaitTask(reviewFlow)
            emit(result)
        } else {
            // The failure holds a bare Exception; the failed task's cause is not passed on.
            emit(ReviewFlowState.ReviewInfoFetchFailed(Exception()))
        }
    }

    /**
     * Awaits the completion of the specified task and returns the result of the review flow.
     *
     * @param task The task to await.
     * @return The state of the review flow.
     */
    private suspend fun awaitTask(task: com.google.android.gms.tasks.Task<Void?>): ReviewFlowState {
        // The listener runs on completion whether or not the task succeeded. The result is
        // therefore always InAppReviewCompleted and the review is always counted as shown.
        return suspendCancellableCoroutine { continuation ->
            task.addOnCompleteListener {
                // The prefs are updated before InAppReviewCompleted reaches the collector.
                markReviewShown()

                continuation.resume(ReviewFlowState.InAppReviewCompleted)
            }
        }
    }

    /**
     * Requests information to initiate the review flow.
     *
     * @return The [ReviewInfo] object if the request is successful, or null if it fails.
     */
    private suspend fun requestReviewInfo(): ReviewInfo? {
        return suspendCancellableCoroutine { continuation ->

            reviewManager.requestReviewFlow()
                .addOnCompleteListener(ReviewTaskListener(continuation))
        }
    }

    /**
     * Marks the review as shown by updating the last prompt time and resetting the prompt count.
     */
    private fun markReviewShown() {
        // This writes the same state as recordUxAction: count 0, last prompt time now.
        val currentTime = clock.currentTimeMillis()
        inAppReviewStore.setLastPromptTime(currentTime)
        inAppReviewStore.setPromptCount(0)
    }

    /**
     * A listener for the completion of the task to request review info.
     * It resumes the coroutine with the [ReviewInfo] if successful, or null otherwise.
     *
     * @param continuation The cancelable continuation to resume with the [ReviewInfo].
     */
    private class ReviewTaskListener(
        private val continuation: CancellableContinuation<ReviewInfo?>
    ) : OnCompleteListener<ReviewInfo> {

        override fun onComplete(task: com.google.android.gms.tasks.Task<ReviewInfo>) {
            if (task.isSuccessful) {
                continuation.resume(task.result)
            } else {
                // A null result makes requestReviewFlow emit ReviewInfoFetchFailed.
                continuation.resume(null)
            }
        }

    }

}
