/*
 * Wraps a mail body UI model, and that model is the Response payload.
 */
package com.talnora.mailanddrive.model.sealed

import com.talnora.mailanddrive.model.modelUi.MailBodyEntityModelUi

data class SaveAsDraftState(
    val mailBodyEntity: MailBodyEntityModelUi
): Response(mailBodyEntity)
