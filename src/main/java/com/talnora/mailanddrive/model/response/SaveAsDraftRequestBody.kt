/*
 * Carries the fields of a draft-save request and flattens them into a parameter map, adding the
 * optional keys only when they have values.
 */
package com.talnora.mailanddrive.model.response

data class SaveAsDraftRequestBody(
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
){

    fun bodyMap(): HashMap<String, Any> {
        // msg_savecopy and visible_table are sent with the same fixed values on every request.
        val map = hashMapOf<String, Any>("msg_from" to from,
            "tok" to tok,
            "msg_subject" to subject,
            "msg_to" to to,
            "msg_savecopy" to 1,
            "visible_table" to "table_html",
            "CLOUD_SHARE_ID" to cloudShareId)
        if (cc != null) {
            map["msg_cc"] = cc
        }
        if (bcc != null) {
            map["msg_bcc"] = bcc
        }
        // A messageId of 0 or less is treated like null, so 0 sends no IDMSG while 42 sends
        // IDMSG=42; the !! is needed because a mutable property cannot be smart-cast.
        if (messageId != null && messageId!! > 0) {
            map["IDMSG"] = messageId!!
        }

        if (csid != null) {
            map["csid"] = csid!!
        }
        return map
    }
}
