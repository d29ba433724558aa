/*
 * Holds an outgoing email queued with a pending action, including recipients, content, attachments
 * and retry bookkeeping. The properties declared in the body are set after construction and are
 * left out of the data-class equality, copy and toString.
 */
package com.talnora.mailanddrive.model.response

import com.talnora.mailanddrive.model.modelUi.AddAttachmentInfoModelUi
import java.util.Date

data class PendingEmailEntity(
    val toMail: String,
    val cc: String?,
    val bcc: String?,
    val subject: String,
    val body: String,
    val from: String,
    val requestReadReceipt: Boolean,
    val pendingAction: PendingAction,
    var uniqueId: String = System.currentTimeMillis().toString(),
    val csid: String? = null,
    val draftId: Long? = null,
    var attachmentList: ArrayList<AddAttachmentInfoModelUi> = arrayListOf(),
    val cloudShareId: String,
) {
    var folderFunctionalName: String? = null
    var originalMailId: Long? = null
    var replyType: ReplyType? = null
    var actionDate: Date = Date()
    /**
     * Starts at 1 for each new entity; it is mutable so the count can be changed later.
     */
    var repeatActionCount = 1
    var tok = ""
}
