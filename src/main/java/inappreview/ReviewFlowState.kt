/*
 * Four steps are singletons without data; only ReviewInfoFetchFailed carries something, the
 * exception that stopped the fetch.
 */
package inappreview

/**
 * The steps of the store's review flow.
 */
sealed class ReviewFlowState {
    object InAppFlowStarted : ReviewFlowState()

    object ReviewInfoFetched : ReviewFlowState()

    object InAppReviewLaunched : ReviewFlowState()

    object InAppReviewCompleted : ReviewFlowState()

    data class ReviewInfoFetchFailed(val exception: Exception) : ReviewFlowState()
}
