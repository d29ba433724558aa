/*
 * Throws an IllegalStateException whose message is the string form of a new ErrorState that wraps
 * the same server error.
 */
package com.talnora.ene.data.repository

import com.talnora.ene.model.sealed.BaseState
import com.talnora.ene.model.sealed.ErrorState

private fun throwSaveAsDraftError(editMail: BaseState) {
    throw IllegalStateException(ErrorState((editMail as ErrorState).serverError).toString())
}
