package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.model.sealed.BaseState
import com.talnora.mailanddrive.model.sealed.ErrorState

/**
 * [editMail] returns [ErrorState]
 * fails with an [IllegalStateException] describing that [ErrorState]
 */
private suspend inline fun saveAsDraftNoDraftError(
    editMail: BaseState
) {
    // The message is the string form of a new ErrorState wrapping the same server error; other
    // states throw on the cast.
    throw IllegalStateException(
        ErrorState(
            (editMail as ErrorState).serverError
        ).toString()
    )
}
