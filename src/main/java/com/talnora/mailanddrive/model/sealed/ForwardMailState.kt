/*
 * Holds a mail body plus extra text, but only the body becomes the Response payload.
 */
package com.talnora.mailanddrive.model.sealed

import com.talnora.mailanddrive.model.response.MailBodyEntity

data class ForwardMailState(
    val mailBody: MailBodyEntity,
    val additionBodyFromReplyReplayAll: String
): Response(mailBody)
