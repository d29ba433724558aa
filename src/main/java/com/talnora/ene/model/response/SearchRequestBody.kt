/*
 * Builds the form parameters for a message search: one query string is sent under the body,
 * object, sender and recipients keys, the folder decides which selection key is set, and start and
 * end give the page range. The tok field is assigned after construction and must be set before
 * bodyMap is called, because the map copies its current value.
 */
package com.talnora.ene.model.response

data class SearchRequestBody(
    val query: String,
    val folder: String,
    val start: Int, // position du premier message la page actuelle
    val end: Int, // position du dernier message la page actuelle
) {
    var tok: String = ""

    fun bodyMap(): HashMap<String, Any> {
        val hashMap = hashMapOf<String, Any>(
            "tok" to tok,
            "body" to query,
            "object" to query,
            "sender" to query,
            "recipients" to query,
            "SORTBY" to sortBy,
            "advancedSearch" to "TRUE",
            "FLAGS_FILTER_TYPE" to 0,
            "saveSearchInSession" to true,
            "UPDATE_EXTFOLDER_TIME_REFRESH" to false,
        )

        if (folder.isUser) {
            hashMap["FOLDER"] = folder
            hashMap["userFolder"] = "selected"
        } else {
            val folderIn = when (folder) {
                SystemFolder.SF_DRAFT.funcName -> "draft"
                SystemFolder.SF_OUTBOX.funcName -> "outbox"
                SystemFolder.SF_JUNK.funcName -> "junk"
                SystemFolder.SF_TRASH.funcName -> "trash"
                else -> "inbox"
            }

            hashMap[folderIn] = "selected"
        }

        // The range counts both ends, so start 0 and end 19 asks for 20 messages.
        hashMap["NBDISPLAYMSG"] = end - start + 1
        hashMap["START"] = start
        hashMap["END"] = end

        return hashMap
    }

    private val sortBy = 45
}
