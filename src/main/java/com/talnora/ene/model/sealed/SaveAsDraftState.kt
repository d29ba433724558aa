/*
 * Wraps a mail body model and passes it on to Response.
 */
package com.talnora.ene.model.sealed

import com.talnora.ene.model.modelUi.MailBodyEntityModelUi

data class SaveAsDraftState(val mailBodyEntity: MailBodyEntityModelUi) : Response(mailBodyEntity)
