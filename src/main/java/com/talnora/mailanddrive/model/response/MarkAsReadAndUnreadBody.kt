package com.talnora.mailanddrive.model.response

data class MarkAsReadAndUnreadBody(
        val mailHeaders: List<MailHeader>,
        val tok: String
) {

    private val flagSystem = "UNREAD"

    fun getBodyMap(): HashMap<String, Any> = hashMapOf(
            "flagSystem" to flagSystem,
            "tok" to tok
    )

    fun getMessageIdsBody(): List<String> {
        val messageIdsBody = ArrayList<String>()
        mailHeaders.forEach { messageIdsBody.add("${it.id.msgId}%${it.id.folder}") }
        return messageIdsBody
    }
}
