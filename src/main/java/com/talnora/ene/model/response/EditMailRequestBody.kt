/*
 * Puts the message ID, folder, tok and csid into a new HashMap under the keys IDMSG, FOLDER, tok
 * and csid every time bodyMap is read.
 */
package com.talnora.ene.model.response

data class EditMailRequestBody(
    val messageId: Long,
    val folder: String,
    val csid: String,
    val tok: String
) {
    val bodyMap: HashMap<String, Any>
        get() {
        return hashMapOf(
            "IDMSG" to messageId,
            "FOLDER" to folder,
            "tok" to tok,
            "csid" to csid
        )
    }
}
