/*
 * Holds the parameters of a mail search and flattens them into a request-field map through
 * bodyMap. The same query text fills the body, object, sender and recipients entries. The folder
 * picks either a system-folder entry or a FOLDER entry, and start and end set the paging window.
 * tok is declared in the class body, so it is left out of the data class equals, hashCode and
 * copy, and must be set through setTok before bodyMap to be carried.
 */
package com.talnora.mailanddrive.model.response

data class SearchRequestBody(
    val query: String,
    val folder: String,
    val start: Int,
    val end: Int
) {
    private var tok: String = ""
    private val sortBy: Int
        get() = 45
    fun getTok(): String = tok
    fun setTok(tok: String) {
        this.tok = tok
    }

    fun bodyMap(): HashMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            put("tok", tok)
            put("body", query)
            put("object", query)
            put("sender", query)
            put("recipients", query)
            put("SORTBY", sortBy)
            put("advancedSearch", "TRUE")
            put("FLAGS_FILTER_TYPE", 0)
            put("saveSearchInSession", true)
            put("UPDATE_EXTFOLDER_TIME_REFRESH", false)
            // A folder for which isUser() is false gets a single named key with the value
            // "selected" instead of a FOLDER entry.
            if (!folder.isUser()) {
                put(
                    when (folder) {
                        // folder is compared against each system folder's funcName, and anything
                        // unmatched falls back to "inbox".
                        SystemFolder.SF_INBOX.funcName -> "inbox"
                        SystemFolder.SF_DRAFT.funcName -> "draft"
                        SystemFolder.SF_OUTBOX.funcName -> "outbox"
                        SystemFolder.SF_JUNK.funcName -> "junk"
                        SystemFolder.SF_TRASH.funcName -> "trash"
                        else -> "inbox"
                    }, "selected"
                )

            } else {
                put("FOLDER", folder)
                put("userFolder", "selected")
            }
            // The count includes both ends: start 0 and end 19 give 20.
            put("NBDISPLAYMSG", end - start + 1)
            put("START", start)
            put("END", end)
        }
    }
}
