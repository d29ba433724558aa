/*
 * Wraps a mail body, which also becomes the inherited generic response value.
 */
package com.talnora.ene.model.sealed

import com.talnora.ene.model.response.MailBodyEntity

data class MailBodyState(
    val mailBodyEntity: MailBodyEntity,
) : Response(mailBodyEntity)
