/*
 * Chooses the body that a draft-save success reports: the given model flagged true, or else the
 * save state's body flagged false.
 */
package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.model.modelUi.MailBodyEntityModelUi
import com.talnora.mailanddrive.model.sealed.BaseState
import com.talnora.mailanddrive.model.sealed.SaveAsDraftState

/**
 * Reports [fromBodyEntityToModelUi] when it has a message,
 * otherwise the body of the [SaveAsDraftState] [saveAsDraft]
 */
private suspend inline fun saveAsDraftResult(
    fromBodyEntityToModelUi: MailBodyEntityModelUi?,
    crossinline success: suspend (MailBodyEntityModelUi, Boolean) -> Unit,
    saveAsDraft: BaseState
) {
    // A null model and a model with an empty message both fall through to the else branch.
    if (fromBodyEntityToModelUi != null && fromBodyEntityToModelUi.message.isNotEmpty()) {
        success(fromBodyEntityToModelUi, true)
    } else {
        // saveAsDraft must be a SaveAsDraftState here, or the cast throws ClassCastException.
        val mailBodyEntity = (saveAsDraft as SaveAsDraftState).mailBodyEntity
        success(mailBodyEntity, false)
    }
}
