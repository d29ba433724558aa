/*
 * Packs a reply, reply-all or forward request into a map with fixed parameter keys plus csid and
 * tok.
 */
package com.talnora.mailanddrive.model.response

import kotlin.collections.hashMapOf

data class ReplyBody (
    val messageId: Long,
    val folder: String,
    val replyType: ReplyType,
    val csid: String,
    val tok: String
) {
    /**
     * TYPE_REPLY gets the enum's string, so REPLY_ALL becomes reply_all rather than the constant's
     * name.
     */
    fun getBodyMap(): HashMap<String, Any> = hashMapOf(
        "IDMSG" to messageId,
        "FOLDER" to folder,
        "TYPE_REPLY" to replyType.type,
        "csid" to csid,
        "tok" to tok,
    )
}
