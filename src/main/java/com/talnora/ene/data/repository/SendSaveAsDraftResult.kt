/*
 * Reports the result of a draft save as an extension on MailRepository. On success it converts the
 * entity for the callback with the repository's bodyMapper.
 */
package com.talnora.ene.data.repository

import com.talnora.ene.model.ServerError
import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.MailBodyEntity

private suspend fun MailRepository.sendSaveAsDraftResult(
    isLocally: Boolean,
    success: suspend (draftMailBody: MailBodyEntityModelUi, isDraft: Boolean) -> Unit,
    draftMailBody: MailBodyEntity,
    error: suspend (error: ServerError) -> Unit,
) {
    // A locally kept draft counts as success with isDraft false. Otherwise the no-network response
    // code is sent to error as a ServerError.
    if (isLocally) {
        val mailBodyEntityModelUi = bodyMapper.fromBodyEntityToModelUi(draftMailBody)
        success(mailBodyEntityModelUi, false)
    } else {
        error(ServerError(HTTPResponseCode.NO_NETWORK.code))
    }
}
