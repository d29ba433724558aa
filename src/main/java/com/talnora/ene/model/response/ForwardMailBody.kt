/*
 * Builds the request parameters for forwarding a message, mapping message id, folder, csid and
 * token to their request keys.
 */
package com.talnora.ene.model.response

data class ForwardMailBody(
    val messageId: Long,
    val folder: String,
    val csid: String,
    val tok: String
) {
    fun getBodyMap(): HashMap<String, Any> {
        return hashMapOf(
            Pair("IDMSG", messageId),
            Pair("FOLDER", folder),
            Pair("csid", csid),
            Pair("tok", tok)
        )
    }
}
