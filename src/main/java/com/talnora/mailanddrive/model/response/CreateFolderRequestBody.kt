/*
 * Holds folder-creation parameters and flattens them into a string map.
 */
package com.talnora.mailanddrive.model.response

data class CreateFolderRequestBody(
    val folderName: String,
    val parentFolderName: String?,
    val tok: String
) {
    fun getBodyMap(): HashMap<String, String> {
        return hashMapOf(
            "folderName" to folderName,
            "tok" to tok
        ).apply {
            // A null or empty parent is omitted, leaving just folderName and tok.
            if (!parentFolderName.isNullOrEmpty()) put("parentFolderName", parentFolderName ?: "")
        }
    }
}
