/*
 * Fetches attachments for one filter type from AttachmentRepository in pages of 20 and passes each
 * page, with its page number and size, to handleDbUpdate. Refresh restarts at page 1, append asks
 * for the page after the last successful one, and prepend never fetches. A missing attachment
 * list, a LOADING status, an IOException and an HttpException each become a ServerErrorException
 * with the general error code and message. An ERROR status passes the repository's own error on.
 */
package app.paging

import timber.log.Timber
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.talnora.ene.R
import com.talnora.ene.data.repository.AttachmentRepository
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.response.HTTPResponseCode
import app.mail.LoadState
import app.mail.ServerErrorException
import com.talnora.ene.model.modelUi.AttachmentModelUi
import java.io.IOException
import retrofit2.HttpException

@ExperimentalPagingApi
class AttachmentRemoteMediator(
    private val attachmentRepository: AttachmentRepository,
    private val filterType: String,
) : RemoteMediator<Boolean, AttachmentModelUi>() {

    /**
     * Last page loaded from the server: set to 1 on refresh and raised after each successful append.
     */
    private var page: Int = 1

    override suspend fun initialize(): InitializeAction {
        // Launch remote refresh as soon as paging starts and do not trigger remote prepend or
        // append until refresh has succeeded. In cases where we don't mind showing out-of-date,
        // cached offline data, we can return SKIP_INITIAL_REFRESH instead to prevent paging
        // triggering remote refresh.
        return InitializeAction.LAUNCH_INITIAL_REFRESH
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Boolean, AttachmentModelUi>
    ): MediatorResult {
        return try {
            // Example: after pages 1 and 2 succeeded, page is 2, so append requests 3; if that
            // fails, page stays 2 and the retry requests 3 again.
            val loadKey = when (loadType) {
                LoadType.REFRESH -> {
                    page = 1
                    page
                }
                // Prepend sends no request and marks the start as reached.
                LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
                LoadType.APPEND -> {
                    page + 1
                }
            }

            // The page size 20 here must match the size given to handleDbUpdate and the end check
            // below.
            val response = attachmentRepository.getAttachmentList(filterType, 20, loadKey)
            when (response.status) {
                LoadState.SUCCESS -> {
                    val attachmentList =
                        response.data?.mailAttachment ?: return MediatorResult.Error(
                            ServerErrorException(
                                ServerError(
                                    code = HTTPResponseCode.GENERAL_ERROR.code,
                                    messageId = R.string.general_error
                                )
                            )
                        )

                    // The database is written before page moves forward, so an exception from the
                    // update leaves page unchanged.
                    attachmentRepository.handleDbUpdate(loadKey, attachmentList, 20, filterType)
                    page = loadKey
                    // A full page of 20 means more may follow; 7 or 0 items ends appending.
                    MediatorResult.Success(endOfPaginationReached = attachmentList.size != 20)
                }
                // A response still in LOADING is not waited for; it is returned as a general
                // error.
                LoadState.LOADING -> {
                    MediatorResult.Error(
                        ServerErrorException(
                            ServerError(
                                code = HTTPResponseCode.GENERAL_ERROR.code,
                                messageId = R.string.general_error
                            )
                        )
                    )
                }
                LoadState.ERROR ->
                    MediatorResult.Error(response.error as ServerErrorException)
            }
        } catch (exception: IOException) {
            Timber.e("AttachmentsRemoteMediator IOException : ${exception.message}")
            MediatorResult.Error(ServerErrorException(
                ServerError(
                    code = HTTPResponseCode.GENERAL_ERROR.code,
                    messageId = R.string.general_error
                )
            ))
        } catch (exception: HttpException) {
            Timber.e("AttachmentsRemoteMediator HttpException : ${exception.message}")
            MediatorResult.Error(ServerErrorException(
                ServerError(
                    code = HTTPResponseCode.GENERAL_ERROR.code,
                    messageId = R.string.general_error
                )
            ))
        }
    }
}
