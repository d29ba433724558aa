/*
 * Completes a mail header list load. Corrected headers replace their matches in the filtered list,
 * and the preview step runs for the folder. The results are mapped to UI models, onMailListLoaded
 * reports them, and the state it returns goes to finish. The paging values and callbacks come from
 * the constructor.
 */
package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.model.modelUi.MailHeaderModelUi
import com.talnora.mailanddrive.model.response.MailHeader
import com.talnora.mailanddrive.model.sealed.BaseState
import logging.Logger

internal class MailRepositoryExecuteMailHeaderListFilter(private val filteredList: List<MailHeader>,
                                                         private val repository: MailRepository,
                                                         private val folder: String,
                                                         private val finish: (BaseState?) -> Unit,
                                                         private val requestDataCount: Int,
                                                         private val loadedData: (List<MailHeaderModelUi>) -> Unit,
                                                         private val apiCallDone: (Int, String) -> Unit,
                                                         private val page: Int,
                                                         private val end: Int,
                                                         private val start: Int,
                                                         private val debugHandler: ((List<MailHeaderModelUi>) -> Unit)?) : Function1<List<MailHeader>?, Unit> {
    /**
     * A null correction list leaves filteredList as it is. If several corrections share a unique
     * id, firstOrNull takes the first one, and headers with no match stay unchanged.
     */
    override fun invoke(mailHeadersToCorrect: List<MailHeader>?) {
            // Each header is replaced by the corrected header with the same unique id, if corrections were given
            val correctedMailHeaderList = filteredList.map { header -> if (mailHeadersToCorrect != null) mailHeadersToCorrect.firstOrNull{ it.id.uniqueId == header.id.uniqueId } ?: header else header }
            // The mailHeaderList returned by the preview, not correctedMailHeaderList, is what
            // gets mapped and reported.
            val previewResponse = repository.executeMailHeaderPreview(correctedMailHeaderList, folder)
            val loadedMails = repository.mapper.mailHeadersToModelUis(previewResponse.mailHeaderList)
            Logger.log("MappApp -> getMailHeaderList -> fin")
            // The last argument is the inclusive size of the requested range, so start 0 and end
            // 19 give 20.
            finish(repository.onMailListLoaded(loadedMails,
                    requestDataCount,
                    folder, loadedData, apiCallDone, page, end - start + 1))
            // The optional debug handler gets the same mapped list, but only after finish has run.
            debugHandler?.invoke(loadedMails)
    }
}
