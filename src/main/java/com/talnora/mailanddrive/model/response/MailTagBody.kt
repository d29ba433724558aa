package com.talnora.mailanddrive.model.response

data class MailTagBody(
    val messageIds: List<MailId>,
    val tagFlag: TagFlag,
    val tok: String,
) {
    fun getBodyMap(): HashMap<String, Any> {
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

    fun getMessageIdsBody(): List<String> {
        val messageIdsBody = ArrayList<String>()
        messageIds.forEach { messageIdsBody.add("${it.msgId}%${it.folder}") }
        return messageIdsBody
    }
}
