/*
 * Wraps the suspending TopicsManager API so Java callers get a ListenableFuture. createFromContext
 * returns null when TopicsManager.obtain yields none; otherwise each getTopicsAsync call starts
 * getTopics in a new coroutine scope on Dispatchers.Default and exposes its Deferred as a future.
 */
package app.topics

import android.content.Context
import androidx.privacysandbox.ads.adservices.java.internal.asListenableFuture
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Retrieves topics through a [TopicsManager] and exposes the result as a [ListenableFuture].
 */
abstract class TopicsProvider {
    abstract fun getTopicsAsync(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse>

    private class TopicsManagerImpl(private val mTopicsManager: TopicsManager): TopicsProvider() {
        override fun getTopicsAsync(request: GetTopicsRequest) =
            CoroutineScope(Dispatchers.Default).async { mTopicsManager.getTopics(request) }.asListenableFuture()
    }

    companion object {
        @JvmStatic
        fun createFromContext(context: Context): TopicsProvider? =
            TopicsManager.obtain(context)?.let { TopicsManagerImpl(mTopicsManager = it) }
    }
}
