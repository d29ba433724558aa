/*
 * Holds the message ids and the source and destination folders for a move request, and flattens
 * them into a string-keyed map for sending.
 */
package com.talnora.ene.model.response

data class MoveMailsBody(val messageId: List<Long>, val folder: String, val folderDest: String, val tok: String) {
    /**
     * Ids [5, 9] first build "5,9," and the trailing comma is then removed, giving "5,9"; an empty
     * list yields an empty string.
     */
    @Suppress("NAME_SHADOWING")
    private fun getFormattedIds(): String {
        val messageId = messageId
        val ids: StringBuilder = StringBuilder()
        messageId.forEach {
            ids.append("$it").append(",")
        }
        return ids.removeSuffix(",").toString()
    }

    @Suppress("NAME_SHADOWING")
    fun getBodyMap(): HashMap<String, Any> {
        val hashMap: HashMap<String, Any> = hashMapOf(
            "uids" to getFormattedIds(),
            "FOLDER" to folder,
            "FOLDER_DEST" to folderDest,
            "tok" to tok
        )
        return hashMap
    }
}
