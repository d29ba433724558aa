/*
 * Assembles the send-mail form parameters. Subject, sender, read-receipt flag and priority are
 * always present, while recipients, draft id, csid and reply details are added only when they
 * carry a value. The reply fields are set on the instance after construction and read when bodyMap
 * runs.
 */
package com.talnora.ene.model.response

import com.talnora.ene.model.modelUi.AddAttachmentInfoModelUi

data class SendMailBody(
    val toMail: String?,
    val cc: String?,
    val bcc: String?,
    val subject: String,
    val body: String,
    val from: String,
    val requestReadReceipt: Boolean,
    val csid: String? = null,
    var attachmentList: List<AddAttachmentInfoModelUi> = arrayListOf(),
    val draftId: Long? = System.currentTimeMillis(),
    val priority: Priority,
) {
    var tok: String = ""
    var folderFunctionalName: String? = null
    var originalMailId: Long? = null
    var replyType: ReplyType? = null

    fun bodyMap(): HashMap<String, Any?> {
        val hashMap = hashMapOf<String, Any?>(
            "tok" to tok,
            "msg_subject" to subject,
            "msg_savecopy" to 1,
            "msg_mdn" to requestReadReceipt,
            "msg_importance" to priority.value,
        )

        hashMap["msg_from"] = from

        if (!toMail.isNullOrBlank())
            hashMap["msg_to"] = toMail

        if (!cc.isNullOrBlank())
            hashMap["msg_cc"] = cc

        if (!bcc.isNullOrBlank())
            hashMap["msg_bcc"] = bcc

        // draftId defaults to the construction time in milliseconds, so it is sent unless a caller
        // passes null or a value that is not above zero.
        if (draftId != null && draftId > 0)
            hashMap["DRAFT_ID"] = draftId

        if (!csid.isNullOrBlank())
            hashMap["csid"] = csid

        // Reply keys are added only when there is both an original message id above zero and a
        // folder name that is not blank; a missing replyType falls back to REPLY.
        if (originalMailId != null && originalMailId!! > 0 && !folderFunctionalName.isNullOrBlank()) {
            val type = replyType?.type ?: ReplyType.REPLY.type

            hashMap["TYPE_REPLY"] = type
            hashMap["IDMSG"] = originalMailId!!
            hashMap["FOLDER"] = folderFunctionalName!!
        }

        return hashMap
    }
}
