/*
 * Supplies paging with mail-header data sources for a single folder. Each time paging calls
 * create, a new CategoryMailsPageSource is built from the same executors, folder and repository.
 * That source is also posted to sourceLiveData so observers can reach the current one.
 */
package com.talnora.ene.data.repository

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.mail.paging.CategoryMailsPageSource
import app.executors.AppExecutors
import com.talnora.ene.model.modelUi.MailHeaderModelUi

/**
 * The CategoryMailsDataSourceFactory return DataSource
 * based for its paging implementation
 */

class CategoryMailsDataSourceFactory(
        private val appExecutors: AppExecutors,
        private val folder: String,
        private val mailRepository: MailRepository) : DataSource.Factory<Int, MailHeaderModelUi>() {

    val sourceLiveData = MutableLiveData<CategoryMailsPageSource>()

    override fun create(): DataSource<Int, MailHeaderModelUi> {
        val source = CategoryMailsPageSource(appExecutors,
                folder,
                mailRepository
        )
        // postValue can be called off the main thread; observers receive the new source later on
        // the main thread, while create returns it at once.
        sourceLiveData.postValue(source)
        return source
    }
}
