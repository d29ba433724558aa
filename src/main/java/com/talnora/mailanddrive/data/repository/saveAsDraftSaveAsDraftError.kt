/*
 * Forwards the ServerError held by a save-as-draft error state to the error callback.
 */
package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.model.ServerError
import com.talnora.mailanddrive.model.sealed.BaseState
import com.talnora.mailanddrive.model.sealed.ErrorState

/**
 * Reports the server error carried by [saveAsDraft]
 */
private suspend inline fun saveAsDraftSaveAsDraftError(
    crossinline error: suspend (ServerError) -> Unit,
    saveAsDraft: BaseState
) {
    // Any BaseState other than ErrorState makes this cast throw ClassCastException.
    error((saveAsDraft as ErrorState).serverError)
}
