package com.talnora.ene.model.response

data class SignalActionBody(
        val messageIds: List<MailId>,
        val action:String,
        val tok:String
)
{
    fun getBodyMap():HashMap<String,Any>{
        return hashMapOf("action" to action,
        "tok" to tok)
    }

    /**
     * Each id becomes msgId%folder. Message "12" in folder "INBOX" gives "12%INBOX". The output
     * order follows messageIds.
     */
    fun getMessageIdsBody(): List<String>{
        val messageIdsBody = arrayListOf<String>()
        messageIds.forEach {
            messageIdsBody.add(it.msgId + "%" + it.folder)
        }
        return messageIdsBody
    }

}
