/*
 * Feeds the paging library the headers of one folder, page by page, from
 * mailRepository.getMailHeaderListForCategory: loadInitial asks for page 1 and loadAfter asks for
 * the key that paging hands back. Every repository result or error is moved onto
 * appExecutors.backgroundThread() before it touches items or the LiveData. items, inherited from
 * MailPageSource, holds every header passed on so far. The initial load replaces it, and each
 * later load appends only what excludeHeaders returns against it. Outcomes reach observers through
 * stateLiveData, for the initial load only, and through errorLiveData, for both loads.
 */
package app.mail.paging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import app.executors.AppExecutors
import app.utils.MailUtils
import com.talnora.ene.data.repository.MailRepository
import com.talnora.ene.model.MailListApiCallState
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.sealed.BaseState
import com.talnora.ene.model.sealed.ErrorState
import timber.log.Timber

/**
 * Class related to Paging library which will help to fetch lazily the next mails of a folder in batch
 * @param appExecutors this custom component helps to handle threads
 */
class CategoryMailsPageSource(private val appExecutors: AppExecutors,
                              private val folder: String,
                              private val mailRepository: MailRepository)
    : MailPageSource()
{
    /**
     * Written with postValue from background threads, by failures of both the initial and the
     * later loads.
     */
    private val mutableErrorLiveData = MutableLiveData<ServerError>()

    /**
     * LiveData associated to error.
     */
    val errorLiveData: LiveData<ServerError>
        get() = mutableErrorLiveData

    /**
     * Only the initial load writes here, with either a success state holding the batch size or a
     * failure state holding the server error.
     */
    private val mutableStateLiveData = MutableLiveData<MailListApiCallState>()

    /**
     * LiveData associated to state of the requests,
     * including the result of the first batch of mails.
     */
    val stateLiveData: LiveData<MailListApiCallState>
        get() = mutableStateLiveData

    override fun loadInitial(
            params: PageKeyedDataSource.LoadInitialParams<Int>,
            callback: PageKeyedDataSource.LoadInitialCallback<Int, MailHeaderModelUi>
                   )
    {
        // The lambdas pass this instance, so the handlers below write to its items and LiveData.
        mailRepository.getMailHeaderListForCategory(
                1,
                folder,
                { list -> onLoadInitialResult(this, callback, list) },
                { error -> onLoadInitialError(this, error) }
                                                   )
    }

    override fun loadAfter(
            params: PageKeyedDataSource.LoadParams<Int>,
            callback: PageKeyedDataSource.LoadCallback<Int, MailHeaderModelUi>
                  )
    {
        // params.key is the page key handed back as nextPageKey by the previous load.
        mailRepository.getMailHeaderListForCategory(
                params.key,
                folder,
                { list -> onLoadAfterResult(this, params, callback, list) },
                { error -> onLoadAfterError(this, error) }
                                                   )
    }

    /**
     * Loads nothing. The initial result reports a null previous key, so the paging library has no
     * earlier page to ask for.
     */
    override fun loadBefore(
            params: PageKeyedDataSource.LoadParams<Int>,
            callback: PageKeyedDataSource.LoadCallback<Int, MailHeaderModelUi>
                  )
    {
    }

    private fun onLoadInitialResult(
            mailPageKeyedDataSource: CategoryMailsPageSource,
            callback: PageKeyedDataSource.LoadInitialCallback<Int, MailHeaderModelUi>, mailHeaderModelUis: List<MailHeaderModelUi>
                                   )
    {
        // The result is applied on the background executor, not on the thread the repository calls
        // back on.
        appExecutors.backgroundThread().execute(
                Runnable { applyLoadInitialResult(mailPageKeyedDataSource, mailHeaderModelUis, callback) }
                                )
    }

    private fun applyLoadInitialResult(
            mailPageKeyedDataSource: CategoryMailsPageSource,
            mailHeaderModelUis: List<MailHeaderModelUi>,
            callback: PageKeyedDataSource.LoadInitialCallback<Int, MailHeaderModelUi>)
    {
        // Posted before the paging callback runs. For example, a batch of 25 headers yields
        // MailListApiCallState(true, 1, 25), and an empty batch still posts a size of 0.
        mailPageKeyedDataSource.mutableStateLiveData.postValue(MailListApiCallState(true, 1, mailHeaderModelUis.size))

        var previousPageKey: Int? = null
        // a first batch of fewer than 25 mails has no next page
        val nextPageKey = if (mailHeaderModelUis.size < 25) null else 2

        // The previous list is emptied and then replaced by a mutable copy of the batch, so items
        // starts each initial load with page 1 only, which loadAfter then filters against.
        mailPageKeyedDataSource.items.clear()
        mailPageKeyedDataSource.items = mailHeaderModelUis.toMutableList()
        callback.onResult(mailPageKeyedDataSource.items, previousPageKey, nextPageKey)
    }

    private fun onLoadInitialError(
            mailPageKeyedDataSource: CategoryMailsPageSource,
            mailHeaderListState: BaseState)
    {
        appExecutors.backgroundThread().execute(Runnable {
            notifyLoadInitialError(mailHeaderListState, mailPageKeyedDataSource)
        })
    }

    private fun notifyLoadInitialError(
            mailHeaderListState: BaseState,
            mailPageKeyedDataSource: CategoryMailsPageSource)
    {
        // Any state that is not an ErrorState is dropped: nothing is posted and the paging
        // callback is not called.
        if (mailHeaderListState is ErrorState)
        {
            Timber.e("CategoryMailsPageKeyedDataSource / loadInitial / error")
            appExecutors.backgroundThread().execute(Runnable {
                postLoadInitialError(mailPageKeyedDataSource, mailHeaderListState)
            })
        }
    }

    private fun postLoadInitialError(
            mailPageKeyedDataSource: CategoryMailsPageSource,
            mailHeaderListState: BaseState)
    {
        // The cast holds because this method is reached only after the is ErrorState check.
        val errorState = mailHeaderListState as ErrorState
        // Page 1 failed, so the state reports 0 mails along with the server error, and the same
        // error also goes to errorLiveData.
        mailPageKeyedDataSource.mutableStateLiveData.postValue(MailListApiCallState(false, 1, 0, errorState.serverError))
        mailPageKeyedDataSource.mutableErrorLiveData.postValue(errorState.serverError)
    }

    /**
     * Callback from data layer related to load after:
     * the results are processed through the app executors
     */
    private fun onLoadAfterResult(
            mailPageKeyedDataSource: CategoryMailsPageSource,
            loadParams: PageKeyedDataSource.LoadParams<Int>,
            callback: PageKeyedDataSource.LoadCallback<Int, MailHeaderModelUi>,
            mailHeaderModelUis: List<MailHeaderModelUi>
                                 )
    {
        appExecutors.backgroundThread().execute(Runnable {
            applyLoadAfterResult(
                    mailHeaderModelUis,
                    loadParams,
                    mailPageKeyedDataSource,
                    callback)
        })
    }

    /**
     * Passes to the paging lib the received mails which are not loaded yet
     */
    private fun applyLoadAfterResult(
            mailHeaderModelUis: List<MailHeaderModelUi>,
            loadParams: PageKeyedDataSource.LoadParams<Int>,
            mailPageKeyedDataSource: CategoryMailsPageSource,
            callback: PageKeyedDataSource.LoadCallback<Int, MailHeaderModelUi>
                                    )
    {
        // A batch shorter than loadParams.requestedLoadSize ends paging; otherwise the next key is
        // loadParams.key + 1, e.g. 3 after page 2.
        val nextPageKey = if (mailHeaderModelUis.size < loadParams.requestedLoadSize) null else loadParams.key + 1

        // nextPageKey above is computed from the raw batch size, before filtering. With
        // requestedLoadSize 25, a batch of 25 in which 3 headers are already in items passes 22 on
        // and still asks for key + 1.
        val uniqueMailHeaderModelUis = MailUtils.excludeHeaders(mailHeaderModelUis, mailPageKeyedDataSource.items)
        // items grows with every header passed to paging, so later batches are checked against all
        // pages loaded so far.
        mailPageKeyedDataSource.items.addAll(uniqueMailHeaderModelUis)
        callback.onResult(uniqueMailHeaderModelUis, nextPageKey)
    }

    private fun onLoadAfterError(
            mailPageKeyedDataSource: CategoryMailsPageSource,
            mailHeaderListState: BaseState)
    {
        appExecutors.backgroundThread().execute(Runnable {
            notifyLoadAfterError(mailHeaderListState, mailPageKeyedDataSource)
        })
    }

    private fun notifyLoadAfterError(
            mailHeaderListState: BaseState,
            mailPageKeyedDataSource: CategoryMailsPageSource)
    {
        // As in the initial path, a non-error state is ignored and loadAfter's callback is never
        // called for this request.
        if (mailHeaderListState is ErrorState)
        {
            Timber.e("CategoryMailsPageKeyedDataSource / loadAfter / error")
            appExecutors.backgroundThread().execute(Runnable {
                postLoadAfterError(mailPageKeyedDataSource, mailHeaderListState)
            })
        }
    }

    private fun postLoadAfterError(
            mailPageKeyedDataSource: CategoryMailsPageSource,
            mailHeaderListState: BaseState)
    {
        val errorState = mailHeaderListState as ErrorState
        // Unlike the initial load, a later failure posts no state, only the error.
        mailPageKeyedDataSource.mutableErrorLiveData.postValue(errorState.serverError)
    }
}
