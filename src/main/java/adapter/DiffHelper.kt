/*
 * Wraps an already loaded list as one static PagingData for paged adapters.
 */
package adapter

import androidx.paging.PagingData

/**
 * Paged data made of a list that is already loaded, for an adapter that edits its rows in place.
 */
object DiffHelper {
    fun <T : Any> from(list: List<T>): PagingData<T> = PagingData.from(list)
}
