/*
 * Hands the paging library a new SearchMailsPageSource for the stored query and folder on every
 * create call, and posts each new source to sourceLiveData so observers can reach its LiveData.
 */
package app.mail.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.talnora.ene.data.repository.MailRepository
import com.talnora.ene.model.modelUi.MailHeaderModelUi

/**
 * Creates the search page sources and keeps the last created one in [sourceLiveData].
 *
 * @see [SearchMailsPageSource]
 */
class CategoryMailsSourceFactory(private val query: String,
                                 private val folder: String,
                                 private val mailRepository: MailRepository
                                )
    : DataSource.Factory<Int, MailHeaderModelUi>()
{
    val sourceLiveData = MutableLiveData<MailPageSource>()

    override fun create(): DataSource<Int, MailHeaderModelUi>
    {
        // Builds a search source, not a CategoryMailsPageSource, and passes mailRepository on
        // unchanged.
        val mailPageKeyedDataSource = SearchMailsPageSource(query, folder, mailRepository)

        sourceLiveData.postValue(mailPageKeyedDataSource)

        return mailPageKeyedDataSource
    }
}
