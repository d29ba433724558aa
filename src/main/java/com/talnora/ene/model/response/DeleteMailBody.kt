/*
 * Builds the parameter map for a mail delete request, sending the ids as one comma-joined string
 * and the trash flag as 1 or 0.
 */
package com.talnora.ene.model.response

data class DeleteMailBody(
    val messageId: List<Long>,
    val folder: String,
    val saveIntoTrash: Boolean,
    val tok: String,
) {

    fun getBodyMap(): HashMap<String, Any> {
        return hashMapOf(
            "uids" to formattedIds,
            "FOLDER" to folder,
            "SAVE_INTO_TRASH" to if (saveIntoTrash) 1 else 0,
            "tok" to tok,
        )
    }

    private val formattedIds: String
        get() {
            val sb = StringBuilder()
            messageId.forEach {
                sb.append(it).append(",")
            }
            // Drops the trailing comma, so ids 5 and 9 give "5,9"; an empty list gives an empty
            // string.
            return sb.removeSuffix(",").toString()
        }
}
