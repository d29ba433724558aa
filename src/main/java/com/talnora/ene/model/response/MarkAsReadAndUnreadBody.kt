/*
 * Builds request parameters that set the UNREAD system flag, with the token, for the given mail
 * headers.
 */
package com.talnora.ene.model.response

data class MarkAsReadAndUnreadBody(
        val mailHeaders: List<MailHeader>,
        val tok: String
) {

    private val flagSystem = "UNREAD"

    val bodyMap: HashMap<String, Any>
        get() = hashMapOf(
            "flagSystem" to flagSystem,
            "tok" to tok
    )

    val messageIdsBody: List<String>
        get() {
        val messageIdsBody = ArrayList<String>()
        // One "msgId%folder" entry per header, in list order.
        mailHeaders.forEach { messageIdsBody.add("${it.id.msgId}%${it.id.folder}") }
        return messageIdsBody
    }
}
