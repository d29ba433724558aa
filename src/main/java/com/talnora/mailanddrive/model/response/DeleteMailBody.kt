/*
 * Each read builds a map that sends the ids joined as uids and sends saveIntoTrash as 1 or 0.
 */
package com.talnora.mailanddrive.model.response

data class DeleteMailBody(
    val messageId: List<Long>,
    val folder: String,
    val saveIntoTrash: Boolean ,
    val tok: String,
){
    val bodyMap : HashMap<String, Any>
    get() = hashMapOf(
        Pair("uids",formattedIds),
        Pair("FOLDER",folder),
        Pair("SAVE_INTO_TRASH",if(saveIntoTrash) 1 else 0),
        Pair("tok",tok)
    )

/**
 * Appends each id with a trailing comma and then drops the last comma, so [3, 7] becomes "3,7" and
 * an empty list gives an empty string.
 */
private val formattedIds: String
    get() = StringBuilder().apply {
        messageId.forEach {
            append("$it,")
        }
    }.removeSuffix(",").toString()


}
