/*
 * Carries a list of mail headers, passed unchanged as the generic response.
 */
package com.talnora.ene.model.sealed

import com.talnora.ene.model.response.MailHeader

data class MailHeaderListWithPreviewState(val mailHeaderList: List<MailHeader>) : Response(mailHeaderList)
