/*
 * Feeds the paging library the results of a search for query within folder, taken page by page
 * from mailRepository.executeSearchMails, starting at page 1. Raw MailHeader lists are mapped to
 * MailHeaderModelUi with a new MailHeaderMapper before they reach items or the paging callbacks.
 * Unlike the category source, the repository callbacks are handled directly, with no executor
 * hand-off, and later pages are appended without filtering against items.
 */
package app.mail.paging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.talnora.ene.data.repository.MailRepository
import com.talnora.ene.model.response.MailHeader
import com.talnora.ene.model.MailListApiCallState
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.mapper.MailHeaderMapper
import com.talnora.ene.model.modelUi.MailHeaderModelUi

/**
 * Class related to Paging library which will help to fetch lazily the results of a mail search in batch
 */
class SearchMailsPageSource(private val query: String,
                            private val folder: String,
                            private val mailRepository: MailRepository)
    : MailPageSource()
{
    /**
     * Failures of both the initial and the later searches post here.
     */
    private val mutableErrorLiveData = MutableLiveData<ServerError>()
    val errorLiveData: LiveData<ServerError>
        get() = mutableErrorLiveData

    /**
     * Only a successful initial load posts here; failures leave it unchanged.
     */
    private val mutableStateLiveData = MutableLiveData<MailListApiCallState>()
    val stateLiveData: LiveData<MailListApiCallState>
        get() = mutableStateLiveData

    override fun loadInitial(loadParams: PageKeyedDataSource.LoadInitialParams<Int>, loadCallback: PageKeyedDataSource.LoadInitialCallback<Int, MailHeaderModelUi>)
    {
        // Page 1 is always requested first, and query and folder stay fixed for the life of this
        // source.
        mailRepository.executeSearchMails(query, 1, folder, { mailHeaders -> applyLoadInitialResult(loadParams, loadCallback, mailHeaders) }, { serverError -> postLoadInitialError(loadParams, serverError) })
    }

    private fun applyLoadInitialResult(loadParams: PageKeyedDataSource.LoadInitialParams<Int>, loadCallback: PageKeyedDataSource.LoadInitialCallback<Int, MailHeaderModelUi>, mailHeaders: List<MailHeader>)
    {
        // Posted from the raw header count before mapping. For example, 30 headers give
        // MailListApiCallState(true, 1, 30).
        mutableStateLiveData.postValue(MailListApiCallState(true, 1, mailHeaders.size))

        var previousPageKey: Int? = null
        // a first batch of fewer than 25 mails has no next page
        val nextPageKey = if (mailHeaders.size < 25) null else 2

        // The old list is emptied and then replaced by the mapped page 1, so items holds only this
        // search's first page.
        items.clear()
        items = MailHeaderMapper().mailHeadersToModelUis(mailHeaders).toMutableList()

        loadCallback.onResult(items, previousPageKey, nextPageKey)
    }

    /**
     * Posts the error only. The load callback is not called and stateLiveData keeps its previous
     * value.
     */
    private fun postLoadInitialError(loadParams: PageKeyedDataSource.LoadInitialParams<Int>, serverError: ServerError)
    {
        mutableErrorLiveData.postValue(serverError)
    }

    override fun loadAfter(loadParams: PageKeyedDataSource.LoadParams<Int>, loadCallback: PageKeyedDataSource.LoadCallback<Int, MailHeaderModelUi>)
    {
        // loadParams.key is the key handed back as nextPageKey, for example 2 after a full first
        // page.
        mailRepository.executeSearchMails(query, loadParams.key, folder, { mailHeaders -> applyLoadAfterResult(loadParams, loadCallback, mailHeaders) }, { error -> postLoadAfterError(error) })
    }

    override fun loadBefore(loadParams: PageKeyedDataSource.LoadParams<Int>, loadCallback: PageKeyedDataSource.LoadCallback<Int, MailHeaderModelUi>)
    {
        // Do nothing - no previous page
    }

    private fun applyLoadAfterResult(loadParams: PageKeyedDataSource.LoadParams<Int>, loadCallback: PageKeyedDataSource.LoadCallback<Int, MailHeaderModelUi>, mailHeaders: List<MailHeader>)
    {
        // A batch shorter than loadParams.requestedLoadSize ends paging; otherwise the next key is
        // loadParams.key + 1, e.g. 3 after page 2.
        val nextPageKey = if (mailHeaders.size < loadParams.requestedLoadSize) null else loadParams.key + 1

        val mailHeaderModelUis = MailHeaderMapper().mailHeadersToModelUis(mailHeaders)
        // No filtering against items here: a header repeated across pages is appended and handed
        // to paging again.
        items.addAll(mailHeaderModelUis)

        loadCallback.onResult(mailHeaderModelUis, nextPageKey)
    }

    private fun postLoadAfterError(error: ServerError)
    {
        mutableErrorLiveData.postValue(error)
    }
}
