/*
 * Bundles a message id, a folder and csid and tok strings, and exposes them as a map keyed IDMSG,
 * FOLDER, csid and tok.
 */
package com.talnora.mailanddrive.model.response

data class ForwardMailBody(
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
                "csid" to csid,
                "tok" to tok
            )
        }
}
