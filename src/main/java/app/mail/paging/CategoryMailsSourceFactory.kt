package app.mail.paging

import T2.n_2
import androidx.lifecycle.G_2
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
    : n_2.c_2<Int, MailHeaderModelUi>()
{
    val sourceLiveData = G_2<MailPageSource>()

    override fun create(): n_2<Int, MailHeaderModelUi>
    {
        // Each call builds a SearchMailsPageSource from query and folder, even though this factory
        // is named for categories.
        val mailPageKeyedDataSource = SearchMailsPageSource(query, folder, mailRepository)

        // Each new source is published so observers can reach its LiveData.
        sourceLiveData.m(mailPageKeyedDataSource)

        return mailPageKeyedDataSource
    }
}
