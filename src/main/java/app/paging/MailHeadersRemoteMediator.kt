package app.paging

import timber.log.Timber
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.executors.AppExecutors
import app.session2.SessionPreferences
import com.talnora.ene.data.repository.FolderRepository
import com.talnora.ene.data.repository.MailRepository
import com.talnora.ene.model.MailListApiCallState
import com.talnora.ene.model.ServerError
import app.mail.DateFormatter
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.HttpException

@ExperimentalPagingApi
class MailHeadersRemoteMediator(
    private val appExecutors: AppExecutors,
    private val mailRepository: MailRepository,
    private val folderRepository: FolderRepository,
    private val folder: String,
    private val sharedPreferencesHelper: SessionPreferences
) : RemoteMediator<Boolean, Any>() {

    /**
     * Internal so ResultDispatcher can read the page and post to both LiveData streams.
     */
    internal var page: Int = 1
    internal val errorState = MutableLiveData<ServerError>()
    internal val apiCallState = MutableLiveData<MailListApiCallState>()

    val apiCallStateLiveData: LiveData<MailListApiCallState>
        get() = apiCallState
    val errorStateLiveData: LiveData<ServerError>
        get() = errorState

    override suspend fun initialize(): InitializeAction {
        // Launch remote refresh as soon as paging starts and do not trigger remote prepend or
        // append until refresh has succeeded. In cases where we don't mind showing out-of-date,
        // cached offline data, we can return SKIP_INITIAL_REFRESH instead to prevent paging
        // triggering remote refresh.
        return InitializeAction.LAUNCH_INITIAL_REFRESH
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Boolean, Any>
    ): MediatorResult {
        return try {
            // Read once so the background loop and the max-page check in the callback use the same
            // value.
            val folderMaxPage = folderRepository.getFolderMaxPageInCache(folder)
            val loadKey = when (loadType) {
                LoadType.REFRESH -> {
                    // Refresh the further cached pages of the folder in the background
                    for (pageKey in 2..folderMaxPage) {
                        // A cached max of 1 or less gives an empty range and no background work; a
                        // max of 4 refreshes pages 2, 3 and 4.
                        mailRepository.updateMailHeaderListInBackground(pageKey, folder)
                    }
                    // Reset after the background requests are started, so page 1 is the one
                    // fetched here.
                    page = 1
                    page
                }
                // Prepend is never fetched; the list only grows through refresh and append.
                LoadType.PREPEND ->  return MediatorResult.Success(endOfPaginationReached = true)
                // Append asks for the page after the last one requested.
                LoadType.APPEND -> ++page
            }

            // Suspend inside the scope and only return once the API Response is available
            val result = suspendCancellableCoroutine<MediatorResult> { continuation ->
                mailRepository.getMailHeaderList(
                    loadKey,
                    folder,
                    { mailHeaderListState ->
                        // Hand the result over to the app executor
                        appExecutors.callbackExecutor().execute(
                            ResultDispatcher(
                                mailHeaderListState,
                                continuation,
                                this@MailHeadersRemoteMediator
                            )
                        )
                },
                    { apiHitTime, dateLastMail ->
                        apiCallState.setValue(MailListApiCallState(true, page, apiHitTime))

                        // Raise the cached max page while the last fetched mail is at most 30 days old
                        if (page > folderMaxPage
                            && DateFormatter.parseIsoDate(dateLastMail)
                                .compareTo(Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30L))) >= 0) {
                            // Uses page as read when the callback runs; e.g. page 5 beyond a
                            // cached max of 4 with the last mail 10 days old stores 5.
                            folderRepository.updateFolderMaxPageInCache(
                                folder,
                                page
                            )
                        }
                    }
                )
            }
            // A failed append steps the page back, so a retry asks for the same page again.
            if (loadType == LoadType.APPEND && result is MediatorResult.Error) page = loadKey - 1
            result
        } catch (exception: IOException) {
            // Failures reported through the state callback do not reach these handlers;
            // ResultDispatcher maps them to MediatorResult.Error instead.
            Timber.e("MailHeadersRemoteMediator IOException : ${exception.message}")
            MediatorResult.Error(exception)
        } catch (exception: HttpException) {
            Timber.e("MailHeadersRemoteMediator HttpException : ${exception.message}")
            MediatorResult.Error(exception)
        }
    }
}
