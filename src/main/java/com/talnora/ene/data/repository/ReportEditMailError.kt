/*
 * Takes the server error out of an ErrorState and passes it to onError. Any other state makes the
 * cast throw.
 */
package com.talnora.ene.data.repository

import com.talnora.ene.model.ServerError
import com.talnora.ene.model.sealed.BaseState
import com.talnora.ene.model.sealed.ErrorState

private suspend fun reportEditMailError(onError: suspend (error: ServerError) -> Unit, editMail: BaseState) {
    onError((editMail as ErrorState).serverError)
}
