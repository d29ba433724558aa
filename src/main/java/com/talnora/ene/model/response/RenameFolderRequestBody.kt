/*
 * Holds folder-rename arguments and builds a request map from them each time it is read.
 */
package com.talnora.ene.model.response

data class RenameFolderRequestBody(
    val oldFolderName: String,
    val newFolderName: String?,
    val newFolderDisplayName: String?,
    val tok: String
) {
    val bodyMap: HashMap<String, Any>
        get() = hashMapOf<String, Any>(
        "tok" to tok,
        "oldFolderName" to oldFolderName
    ).apply {
        // tok and oldFolderName are always present; null names are left out, not sent, so setting
        // only newFolderDisplayName gives three keys.
        newFolderName?.let {
            this["newFolderName"] = it
        }
        newFolderDisplayName?.let {
            this["newFolderDisplayName"] = it
        }
    }
}
