/*
 * Picks the mail body that the success callback gets after a draft save, along with a flag telling
 * whether that body came from the given model.
 */
package com.talnora.ene.data.repository

import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import com.talnora.ene.model.sealed.BaseState
import com.talnora.ene.model.sealed.SaveAsDraftState

private suspend fun notifySaveAsDraftResult(
    fromBodyEntityToModelUi: MailBodyEntityModelUi?,
    success: suspend (draftMailBody: MailBodyEntityModelUi, isDraft: Boolean) -> Unit,
    saveAsDraft: BaseState
) {
    // A null model or an empty message falls back to the saved state's body with isDraft false.
    // That cast throws if saveAsDraft is not a SaveAsDraftState.
    if (fromBodyEntityToModelUi == null || fromBodyEntityToModelUi.message.isEmpty()) {
        val saveAsDraftState = (saveAsDraft as SaveAsDraftState)
        success(saveAsDraftState.mailBodyEntity, false)
    } else {
        success(fromBodyEntityToModelUi, true)
    }
}
