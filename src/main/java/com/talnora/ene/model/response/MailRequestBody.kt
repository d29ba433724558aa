/*
 * Builds the parameter map for fetching one message, adding two flags fixed to false; the map is
 * rebuilt on each read of bodyMap.
 */
package com.talnora.ene.model.response

data class MailRequestBody(
    val messageId: Long,
    val folder: String,
    val tok: String
) {
    val bodyMap: HashMap<String, Any>
        get() = hashMapOf(
            "IDMSG" to messageId,
            "FOLDER" to folder,
            "tok" to tok,
            "SET_READ_FLAG" to false,
            "SHOW_EMBEDDED_IN_ATTACHMENT_LIST" to false
        )
}
