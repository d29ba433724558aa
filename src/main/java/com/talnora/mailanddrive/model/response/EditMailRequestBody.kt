/*
 * Holds the identifiers of a mail to edit and turns them into a map for a request body.
 */
package com.talnora.mailanddrive.model.response

data class EditMailRequestBody(
    val messageId:Long,
    val folder:String,
    val csid:String,
    val tok:String
)
{
    fun getBodyMap(): HashMap<String, Any>{
        return hashMapOf(
            "IDMSG" to messageId,
            "FOLDER" to folder,
            "tok" to tok,
            "csid" to csid
        )
    }
}
