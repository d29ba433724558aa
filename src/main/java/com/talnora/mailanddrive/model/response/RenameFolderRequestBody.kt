/*
 * Turns a folder-rename request into a map of parameters for sending.
 */
package com.talnora.mailanddrive.model.response

import java.util.HashMap

data class RenameFolderRequestBody(
    val oldFolderName: String,
    val newFolderName: String?,
    val newFolderDisplayName: String?,
    val tok: String) {
    fun getBodyMap(): HashMap<String, Any> = HashMap<String, Any>().apply {
        set("tok", tok)
        set("oldFolderName", oldFolderName)
        // A null optional name is left out of the map entirely instead of being stored as a value.
        newFolderName?.let{set("newFolderName", it)}
        newFolderDisplayName?.let{set("newFolderDisplayName", it)}
    }
}
