/*
 * The mail body becomes the generic response, and the extra text travels alongside it.
 */
package com.talnora.ene.model.sealed

import com.talnora.ene.model.response.MailBodyEntity

data class ForwardMailState(
    val mailBody: MailBodyEntity,
    val additionBodyFromReplyReplayAll: String,
) : Response(mailBody)
