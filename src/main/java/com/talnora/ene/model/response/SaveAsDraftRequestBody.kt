/*
 * Holds the fields of a draft-save request and flattens them into the form parameters the request
 * sends. Fixed entries are always added, and optional ones only when they are set.
 */
package com.talnora.ene.model.response

data class SaveAsDraftRequestBody (
    val to: String,
    val cc: String?,
    val bcc: String?,
    val subject: String,
    val body: String,
    val from: String,
    var tok: String = "",
    var messageId: Long? = null,
    var csid: String? = null,
    val cloudShareId: String,
    val priority: Priority
){
    fun bodyMap(): HashMap<String, Any> {
        val map = hashMapOf<String, Any>()
        map["tok"] = tok
        map["msg_subject"] = subject
        map["msg_to"] = to
        map["msg_savecopy"] = 1
        map["visible_table"] = "table_html"
        map["CLOUD_SHARE_ID"] = cloudShareId
        map["msg_importance"] = priority.value

        map["msg_from"] = from
        cc?.let { map.put("msg_cc", cc) }
        bcc?.let { map.put("msg_bcc", it) }
        // The id is added only when it is non-null and positive, so null, 0 and -1 all omit IDMSG.
        messageId?.let { if (it > 0L) map.put("IDMSG", it) }
        csid?.let { map.put("csid", it) }
        return map
    }
}
