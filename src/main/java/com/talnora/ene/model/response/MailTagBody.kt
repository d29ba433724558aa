/*
 * Turns a tag request into parameters: a token, either a flagSystem or a flagUser entry, and a
 * list of message ids.
 */
package com.talnora.ene.model.response

data class MailTagBody(
    val messageIds: List<MailId>,
    val tagFlag: TagFlag,
    val tok: String,
) {
    val bodyMap: HashMap<String, Any>
        get() {
        val body = hashMapOf<String, Any>("tok" to tok)
        when (tagFlag) {
            is FlagSystem -> {
                body["flagSystem"] = tagFlag.key
            }
            is FlagUser -> {
                body["flagUser"] = tagFlag.key
            }
        }
        return body
    }

    val messageIdsBody: List<String>
        get() {
        val messageIdsBody = ArrayList<String>()
        // Each id becomes msgId%folder, so 42 and INBOX give "42%INBOX".
        messageIds.forEach { messageIdsBody.add("${it.msgId}%${it.folder}") }
        return messageIdsBody
    }
}
