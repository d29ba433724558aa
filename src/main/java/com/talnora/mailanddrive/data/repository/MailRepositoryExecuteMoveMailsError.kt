/*
 * Captures a ServerError and, when run with no arguments, hands that same stored error to the
 * error callback.
 */
package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.model.ServerError

internal class MailRepositoryExecuteMoveMailsError(private val error: (ServerError?) -> Unit,
                                                   private val serverError: ServerError) : Function0<Unit> {
    override fun invoke() = error(serverError)
}
