/*
 * Takes the server error out of a failed draft-save state and passes it to onError. Any other
 * state makes the cast throw.
 */
package com.talnora.ene.data.repository

import com.talnora.ene.model.ServerError
import com.talnora.ene.model.sealed.BaseState
import com.talnora.ene.model.sealed.ErrorState

private suspend fun reportSaveAsDraftError(onError: suspend (serverError: ServerError) -> Unit, saveAsDraft: BaseState) {
    onError((saveAsDraft as ErrorState).serverError)
}
