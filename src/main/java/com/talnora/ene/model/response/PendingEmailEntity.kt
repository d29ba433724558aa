/*
 * Holds a mail's addresses, content, attachments and pending action; the default uniqueId is the
 * construction time in milliseconds, as text.
 */
package com.talnora.ene.model.response

import com.talnora.ene.model.modelUi.AddAttachmentInfoModelUi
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
    var attachmentList: ArrayList<AddAttachmentInfoModelUi> = ArrayList(),
    val cloudShareId: String,
) {
    /**
     * Properties declared in the class body are left out of the generated equals, hashCode,
     * toString and copy, so entities that differ only here compare equal.
     */
    var folderFunctionalName: String? = null
    var originalMailId: Long? = null
    var replyType: ReplyType? = null
    var actionDate: Date = Date()
    var repeatActionCount: Int = 1
    var tok: String = ""
    var priority: Priority = Priority.NORMAL
}
