/*
 * Holds the inputs for moving messages between folders and builds the request fields, joining the
 * message ids into one comma-separated string.
 */
package com.talnora.mailanddrive.model.response

// Body of the request for moveMail
data class MoveMailsBody(
    val messageId: List<Long>,
    val folder: String,
    val folderDest: String,
    val tok: String
) {
    private val formattedIds: String
        get() = StringBuilder().run {
            messageId.forEach {
                append(it)
                append(",")
            }
            // For ids 5 and 9, "5,9," becomes "5,9"; an empty id list gives an empty string.
            removeSuffix(",")
        }.toString()

    val bodyMap: HashMap<String, Any>
        get() = hashMapOf(
            "uids" to formattedIds,
            "FOLDER" to folder,
            "FOLDER_DEST" to folderDest,
            "tok" to tok
        )
}
