/*
 * Forwards the ServerError held by an edit-mail error state to the error callback.
 */
package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.model.ServerError
import com.talnora.mailanddrive.model.sealed.BaseState
import com.talnora.mailanddrive.model.sealed.ErrorState

/**
 * Reports the server error carried by [editMail]
 */
private suspend inline fun saveAsDraftEditMailError(
    crossinline error: suspend (ServerError) -> Unit,
    editMail: BaseState
) {
    // editMail must be an ErrorState, because any other BaseState makes this cast throw
    // ClassCastException.
    error((editMail as ErrorState).serverError)
}
