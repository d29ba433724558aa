/*
 * Serves the cached attachments for one filter type to Paging as a single page. A true key reads
 * the whole list from LocalCache and gives false as the next key; the load for that false key, or
 * for a null key, returns an empty page with no next key, which ends appending. Any exception is
 * logged and returned as LoadResult.Error.
 */
package app.paging

import app.cache.LocalCache
import timber.log.Timber
import androidx.paging.ExperimentalPagingApi
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.talnora.ene.model.modelUi.AttachmentModelUi

/**
 * Returns a new [AttachmentPagingSource].
 * @param localCache database cache the items are read from
 */
@ExperimentalPagingApi
class AttachmentPagingSource constructor(
    private val localCache: LocalCache,
    private val filterType: String
) : PagingSource<Boolean, AttachmentModelUi>() {

    /**
     * Always true, so each reload after invalidation rereads the full cached list.
     */
    override fun getRefreshKey(state: PagingState<Boolean, AttachmentModelUi>): Boolean = true

    override suspend fun load(params: LoadParams<Boolean>): LoadResult<Boolean, AttachmentModelUi> {
        return try {
            val shouldReset = params.key ?: false
            val items: List<AttachmentModelUi>
            val loadParams: Boolean?

            if (shouldReset) {
                // Key true means the attachments are read from the local cache
                loadParams = false
                items = localCache.getAttachments(filterType)
            } else {
                items = emptyList()
                loadParams = null
            }

            LoadResult.Page(
                items,
                null,
                loadParams
            )
        } catch (exception: Exception) {
            Timber.e("AttachmentsPagingSource exception : ${exception.message}")
            LoadResult.Error(exception)
        }
    }
}
