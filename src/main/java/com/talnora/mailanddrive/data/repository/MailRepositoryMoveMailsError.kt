/*
 * Forwards a ServerError to the error callback by posting it to
 * repository.appExecutors.mainThread(), so error runs on that executor instead of on the caller's
 * thread.
 */
package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.model.ServerError

internal class MailRepositoryMoveMailsError(private val repository: MailRepository, private val error: (ServerError?) -> Unit) : Function1<ServerError, Unit> {
    override fun invoke(it: ServerError) {
        val executor = repository.appExecutors.mainThread()
        executor.execute {
            error(it)
        }
    }
}
