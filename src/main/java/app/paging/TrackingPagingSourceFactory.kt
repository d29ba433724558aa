/*
 * Wraps a paging source factory and remembers each source it creates, so invalidateAndPrune can
 * invalidate all still-valid ones and then drop the invalid ones from the list.
 */
package app.paging

import androidx.paging.PagingSource

internal class TrackingPagingSourceFactory<K : Any, V : Any>(
    private val pagingSourceFactory: () -> PagingSource<K, V>
) : () -> PagingSource<K, V> {

    private val pagingSources = mutableListOf<PagingSource<K, V>>()

    fun invalidateAndPrune() {
        // Iterates over a copy so the list can change while sources are invalidated.
        pagingSources
            .toList()
            .forEach { pagingSource ->
                if (!pagingSource.invalid) {
                    pagingSource.invalidate()
                }
            }

        pagingSources.removeAll { pagingSource ->
            pagingSource.invalid
        }
    }

    override fun invoke(): PagingSource<K, V> {
        val pagingSource =
            pagingSourceFactory.invoke()

        pagingSources.add(pagingSource)

        return pagingSource
    }
}
