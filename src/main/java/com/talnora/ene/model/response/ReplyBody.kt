/*
 * Packs reply parameters into a map keyed by request field names; TYPE_REPLY carries
 * replyType.type, for example reply_all.
 */
package com.talnora.ene.model.response

data class ReplyBody(
    val messageId: Long,
    val folder: String,
    val replyType: ReplyType,
    val csid: String,
    val tok: String
) {
    fun getBodyMap() = hashMapOf<String, Any>(
        "IDMSG" to messageId,
        "FOLDER" to folder,
        "TYPE_REPLY" to replyType.type,
        "csid" to csid,
        "tok" to tok
    )
}
