package app.mail.paging

import T2.P_2
import androidx.lifecycle.B_2
import androidx.lifecycle.G_2
import com.talnora.ene.data.repository.MailRepository
import com.talnora.ene.model.MailHeader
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
    private val mutableErrorLiveData = G_2<ServerError>()
    val errorLiveData: B_2<ServerError>
        get() = mutableErrorLiveData

    private val mutableStateLiveData = G_2<MailListApiCallState>()
    val stateLiveData: B_2<MailListApiCallState>
        get() = mutableStateLiveData

    override fun p(loadParams: P_2.c_2<Int>, loadCallback: P_2.b_2<Int, MailHeaderModelUi>)
    {
        // Results and errors are handled directly inside the repository callbacks, with no
        // executor hop.
        mailRepository.executeSearchMails(query, 1, folder, { mailHeaders -> applyLoadInitialResult(loadParams, loadCallback, mailHeaders) }, { serverError -> postLoadInitialError(loadParams, serverError) })
    }

    private fun applyLoadInitialResult(loadParams: P_2.c_2<Int>, loadCallback: P_2.b_2<Int, MailHeaderModelUi>, mailHeaders: List<MailHeader>)
    {
        mutableStateLiveData.m(MailListApiCallState(true, 1, mailHeaders.size))

        var previousPageKey: Int? = null
        // a first batch of fewer than 25 mails has no next page
        val nextPageKey = if (mailHeaders.size < 25) null else 2

        // The old list is emptied before being replaced, so anyone still holding it sees it empty.
        items.clear()
        items = MailHeaderMapper().mailHeadersToModelUis(mailHeaders).toMutableList()

        loadCallback.a(items, previousPageKey, nextPageKey)
    }

    /**
     * A failed first page reports only the error; unlike CategoryMailsPageSource, stateLiveData
     * gets no failure state.
     */
    private fun postLoadInitialError(loadParams: P_2.c_2<Int>, serverError: ServerError)
    {
        mutableErrorLiveData.m(serverError)
    }

    override fun l(loadParams: P_2.d_2<Int>, loadCallback: P_2.a_2<Int, MailHeaderModelUi>)
    {
        mailRepository.executeSearchMails(query, loadParams.a, folder, { mailHeaders -> applyLoadAfterResult(loadParams, loadCallback, mailHeaders) }, { error -> postLoadAfterError(error) })
    }

    override fun n(loadParams: P_2.d_2<Int>, loadCallback: P_2.a_2<Int, MailHeaderModelUi>)
    {
        // Do nothing - no previous page
    }

    private fun applyLoadAfterResult(loadParams: P_2.d_2<Int>, loadCallback: P_2.a_2<Int, MailHeaderModelUi>, mailHeaders: List<MailHeader>)
    {
        // A batch shorter than loadParams.b ends paging; otherwise the next key is loadParams.a +
        // 1, e.g. 3 after page 2.
        val nextPageKey = if (mailHeaders.size < loadParams.b) null else loadParams.a + 1

        val mailHeaderModelUis = MailHeaderMapper().mailHeadersToModelUis(mailHeaders)
        // Nothing is filtered here: every mapped header is appended to items, repeats included.
        items.addAll(mailHeaderModelUis)

        loadCallback.a(mailHeaderModelUis, nextPageKey)
    }

    private fun postLoadAfterError(error: ServerError)
    {
        mutableErrorLiveData.m(error)
    }
}
