/*
 * Wraps a mail body entity and passes it up as the Response payload.
 */
package com.talnora.mailanddrive.model.sealed

import com.talnora.mailanddrive.model.response.MailBodyEntity

data class MailBodyState(
    val mailBodyEntity: MailBodyEntity
): Response(mailBodyEntity)
