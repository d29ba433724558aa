/*
 * Carries a mail body for editing, and that body is also the Response payload.
 */
package com.talnora.mailanddrive.model.sealed

import com.talnora.mailanddrive.model.response.MailBodyEntity

data class EditMailState(
    val mailBody: MailBodyEntity
) : Response(mailBody)
