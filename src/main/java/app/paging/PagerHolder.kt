/*
 * Builds Pagers whose sources are wrapped in a TrackingPagingSourceFactory, so invalidate can
 * invalidate the sources of the Pager built last. Each create call replaces the stored tracker and
 * records whether that Pager uses a RemoteMediator, which isLocalOnly reports. Sources of earlier
 * Pagers are no longer reached by invalidate.
 */
package app.paging

import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.RemoteMediator

class PagerHolder {

    private var trackingSourceFactory:
            TrackingPagingSourceFactory<*, *>? = null

    private var localOnly = false

    @OptIn(ExperimentalPagingApi::class)
    fun <K : Any, V : Any> createWithRemoteMediator(
        config: PagingConfig,
        initialKey: K?,
        remoteMediator: RemoteMediator<K, V>,
        pagingSourceFactory: () -> PagingSource<K, V>
    ): Pager<K, V> {

        localOnly = false

        val tracking =
            TrackingPagingSourceFactory(
                pagingSourceFactory
            )

        // Replacing the tracker here is what limits invalidate to this Pager's sources.
        trackingSourceFactory = tracking

        return Pager(
            config = config,
            initialKey = initialKey,
            remoteMediator = remoteMediator,
            pagingSourceFactory = tracking
        )
    }

    fun <K : Any, V : Any> createLocalPager(
        config: PagingConfig,
        initialKey: K? = null,
        pagingSourceFactory: () -> PagingSource<K, V>
    ): Pager<K, V> {

        localOnly = true

        val tracking =
            TrackingPagingSourceFactory(
                pagingSourceFactory
            )

        trackingSourceFactory = tracking

        return Pager(
            config = config,
            initialKey = initialKey,
            pagingSourceFactory = tracking
        )
    }

    fun isLocalOnly(): Boolean = localOnly

    /**
     * Does nothing until one of the create methods has run.
     */
    fun invalidate() {
        trackingSourceFactory?.invalidateAndPrune()
    }
}
