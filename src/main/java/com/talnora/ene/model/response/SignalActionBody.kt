/*
 * Request body for reporting mails: action and token as a map, and each mail id rendered as
 * msgId%folder.
 */
package com.talnora.ene.model.response

data class SignalActionBody(
        val messageIds: List<MailId>,
        val action:String,
        val tok:String
)
{
    val bodyMap: HashMap<String, Any>
        get() = hashMapOf("action" to action,
        "tok" to tok)

    val messageIdsBody: List<String>
        get() = messageIds.map { "${it.msgId}%${it.folder}" }

}
