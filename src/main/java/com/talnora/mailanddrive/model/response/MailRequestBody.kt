/*
 * Turns one message request into a parameter map keyed IDMSG, FOLDER and tok, with both extra
 * flags fixed false.
 */
package com.talnora.mailanddrive.model.response

data class MailRequestBody(
    val messageId: Long,
    val folder: String,
    val tok: String
) {
    fun getBodyMap(): HashMap<String, Any> {
        return hashMapOf(
            "IDMSG" to messageId,
            "FOLDER" to folder,
            "tok" to tok,
            "SET_READ_FLAG" to false,             /** DEFAULT FALSE  */
            "SHOW_EMBEDDED_IN_ATTACHMENT_LIST" to false   /** DEFAULT FALSE  */
        )
    }
}
