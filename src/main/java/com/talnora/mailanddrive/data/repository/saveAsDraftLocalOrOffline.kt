/*
 * Uses one flag to choose between reporting the draft body as a success and reporting a no-network
 * error.
 */
package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.model.ServerError
import com.talnora.mailanddrive.model.modelUi.MailBodyEntityModelUi
import com.talnora.mailanddrive.model.response.HTTPResponseCode
import com.talnora.mailanddrive.model.response.MailBodyEntity

/**
 * Reports the draft body when it is kept locally,
 * otherwise a no-network error
 */
private suspend inline fun saveAsDraftLocalOrOffline(
    localOrOffline: Boolean,
    crossinline success: suspend (MailBodyEntityModelUi, Boolean) -> Unit,
    repository: MailRepository,
    draftMailBody: MailBodyEntity,
    crossinline error: suspend (ServerError) -> Unit
) {
    val isLocally: Boolean = localOrOffline
    return if (isLocally) {
        // The body entity is mapped to its UI model, and false is passed as the success flag on
        // this path.
        success(
            repository.bodyMapper.fromBodyEntityToModelUi(draftMailBody),
            false
        )
    } else {
        // When the draft is not kept locally, the caller gets the NO_NETWORK code instead of a
        // body.
        error(ServerError(HTTPResponseCode.NO_NETWORK.code))
    }
}
