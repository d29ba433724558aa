/*
 * Carries a list of mail headers, and the list itself is the payload.
 */
package com.talnora.mailanddrive.model.sealed

import com.talnora.mailanddrive.model.response.MailHeader

data class MailHeaderListWithPreviewState(
    val mailHeaderList: List<MailHeader>
) : Response(mailHeaderList)
