/*
 * Builds a fresh MailHeadersDataSource over the given folder and MailRepository on every create()
 * call. It passes that instance to sourceLiveData's l method, then returns the same instance as
 * the l_2 result.
 */
package com.talnora.mailanddrive.data.repository

import androidx.lifecycle.g0_2
import com.talnora.mailanddrive.model.modelUi.MailHeaderModelUi
import ed.AppExecutors
import m0.l_2
import rd.MailHeadersDataSource

class CategoryMailsDataSourceFactory constructor(
    private val appExecutors: AppExecutors,
    private val folder: String,
    private val mailRepository: MailRepository
) : l_2.c_2<Int, MailHeaderModelUi>() {
    val sourceLiveData = g0_2<MailHeadersDataSource>()

    override fun create(): l_2<Int, MailHeaderModelUi> {
        val dataSource = MailHeadersDataSource(appExecutors, folder, mailRepository)
        sourceLiveData.l(dataSource)
        return dataSource
    }
}
