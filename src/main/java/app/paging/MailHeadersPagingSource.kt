package app.paging

import app.cache.LocalCache
import timber.log.Timber
import androidx.paging.ExperimentalPagingApi
import androidx.paging.PagingSource
import androidx.paging.PagingState

/**
 * Returns a new [MailHeadersPagingSource].
 * @param localCache database cache the items are read from
 */
@ExperimentalPagingApi
class MailHeadersPagingSource constructor(
    private val localCache: LocalCache,
    private val folder: String
) : PagingSource<Boolean, Any>() {

    /**
     * Refresh always uses key true, so the full cached header list of the folder is reread.
     */
    override fun getRefreshKey(state: PagingState<Boolean, Any>): Boolean = true

    override suspend fun load(params: LoadParams<Boolean>): LoadResult<Boolean, Any> {
        return try {
            // A null key counts as false, giving an empty page that ends paging.
            val shouldReset = params.key ?: false
            val items: List<Any>
            val loadParams: Boolean?
            if (shouldReset) {
                // Key true means the mail headers are read from the local cache
                loadParams = false
                items = localCache.getMailHeaderModels(folder)
            } else {
                items = emptyList()
                loadParams = null
            }
            // No prev key, and the next key false yields an empty final page on append.
            LoadResult.Page(
                items, null, loadParams)
        } catch (exception: Exception) {
            Timber.e("MailHeadersPagingSource exception : ${exception.message}")
            LoadResult.Error(exception)
        }
    }
}
