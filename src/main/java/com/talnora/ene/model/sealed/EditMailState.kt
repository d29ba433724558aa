/*
 * State for editing a mail, passing its body up as the generic response.
 */
package com.talnora.ene.model.sealed

import com.talnora.ene.model.response.MailBodyEntity

data class EditMailState(
    val mailBody: MailBodyEntity,
) : Response(mailBody)
