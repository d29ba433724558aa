/*
 * Holds the range, folder and token for a header request and turns them into a string-keyed map,
 * adding two fixed entries.
 */
package com.talnora.ene.model.response

data class MailHeaderRequestBody(
    val start: Int,
    val end: Int,
    val folder: String,
    val tok: String
) {
    private val sortBy = 45

    private val treatEmbeddedAsAttachment = true

    /**
     * Builds a new map on each call, so callers may change it freely.
     */
    fun getBodyMap(): HashMap<String, Any> = hashMapOf(
            "START" to start,
            "END" to end,
            "FOLDER" to folder,
            "tok" to tok,
            "SORTBY" to sortBy,
            "TREAT_EMBEDDED_AS_ATTACHMENT" to treatEmbeddedAsAttachment
        )
}
