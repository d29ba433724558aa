/*
 * Forwards a ServerError to the error callback by posting the call to
 * repository.appExecutors.mainThread(), so the callback runs on that executor, not on the invoking
 * thread.
 */
package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.model.ServerError

internal class MailRepositoryDownloadAttachmentFileError(private val repository: MailRepository,
                                                         private val error: (ServerError?) -> Unit) : Function1<ServerError, Unit> {
    override fun invoke(it: ServerError) {
        val executor = repository.appExecutors.mainThread()
        executor.execute {
            error(it)
        }
    }
}
