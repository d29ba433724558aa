/*
 * Holds the fields of an outgoing message and turns them into a string-keyed parameter map through
 * bodyMap. Keys that are always present are set first. Recipient, draft, csid and reply keys are
 * then added only when their values are non-null and non-blank or positive. tok, originalMailId,
 * folderFunctionalName and replyType are mutable and set after construction, so they must be
 * assigned before bodyMap is called if they are to appear in the map.
 */
package com.talnora.mailanddrive.model.response

import com.talnora.mailanddrive.model.modelUi.AddAttachmentInfoModelUi

data class SendMailBody(
    val toMail: String?,
    val cc: String?,
    val bcc: String?,
    val subject: String,
    val body: String,
    val from: String,
    val requestReadReceipt: Boolean,
    val csid: String? = null,
    var attachmentList: List<AddAttachmentInfoModelUi> = ArrayList(),
    val draftId: Long? = System.currentTimeMillis()
) {
    /**
     * Defaults to empty, so the "tok" key is in every map even when it was never assigned.
     */
    var tok: String = ""

    var originalMailId: Long? = null
    var folderFunctionalName: String? = null
    var replyType: ReplyType? = null

    fun bodyMap(): HashMap<String, Any> = hashMapOf(
        "msg_from" to from,
        "tok" to tok,
        "msg_subject" to subject,
        "msg_savecopy" to 1,
        "msg_mdn" to requestReadReceipt
    ).apply {
        toMail?.let { address ->
            if (address.isNotBlank()) {
                put("msg_to", address)
            }
        }
        cc?.let { address ->
            if (address.isNotBlank()) {
                put("msg_cc", address)
            }
        }
        bcc?.let { address ->
            if (address.isNotBlank()) {
                put("msg_bcc", address)
            }
        }

        // The default draftId is the current time in milliseconds at construction, so it is sent
        // unless a caller passes null or a value of 0 or below.
        this@SendMailBody.draftId?.let { draftId ->
            if (draftId > 0L) {
                put("DRAFT_ID", draftId)
            }
        }

        csid?.let { csid ->
            if (csid.isNotBlank()) {
                put("csid", csid)
            }
        }

        // Reply / forward information is only sent when both the original mail and its folder are known
        this@SendMailBody.originalMailId?.let { originalMailId ->
            if (originalMailId > 0L) {
                this@SendMailBody.folderFunctionalName?.let { folderFunctionalName ->
                    if (folderFunctionalName.isNotBlank()) {
                        // Falls back to the REPLY type when replyType was never set, so a mail id
                        // plus a folder alone produces a reply.
                        val type = this@SendMailBody.replyType?.type ?: ReplyType.REPLY.type
                        put("TYPE_REPLY", type)
                        put("IDMSG", originalMailId)
                        put("FOLDER", folderFunctionalName)
                    }
                }
            }
        }
    }
}
