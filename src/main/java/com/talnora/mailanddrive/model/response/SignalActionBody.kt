/*
 * Holds the messages and the action for a signal request, and rebuilds two request pieces on every
 * read.
 */
package com.talnora.mailanddrive.model.response

data class SignalActionBody(
    val messageIds: List<MailId>,
    val action: String,
    val tok: String
) {
    val bodyMap: HashMap<String, Any?>
        get() = hashMapOf(
            "action" to action,
            "tok" to tok
        )

    val messageIdsBody: MutableList<String>
        get() {
            val idList = mutableListOf<String>()
            messageIds.forEach {
                // Each id becomes "msgId%folder", so msgId 12 in folder INBOX gives "12%INBOX". An
                // empty messageIds yields an empty list.
                idList.add("${it.msgId}%${it.folder}")
            }
            return idList
        }
}
