/*
 * Form fields for deleting every mail in a folder, with SAVE_INTO_TRASH fixed at 1.
 */
package com.talnora.ene.model.response

data class DeleteAllMailBody(
    val folder: String, val tok: String
) {
    fun getBodyMap(): HashMap<String, Any> {
        return hashMapOf(
            "all" to true, "FOLDER" to folder, "SAVE_INTO_TRASH" to 1, "tok" to tok
        )
    }
}
