/*
 * requestReviewFlow needs the current Activity and emits each ReviewFlowState as the flow
 * advances.
 */
package repository

import android.app.Activity
import inappreview.ReviewFlowState
import kotlinx.coroutines.flow.Flow

/**
 * The store's review flow, step by step.
 */
interface InAppReviewFlowRepository {
    fun requestReviewFlow(activity: Activity): Flow<ReviewFlowState>
}
