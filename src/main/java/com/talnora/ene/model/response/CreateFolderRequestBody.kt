/*
 * Builds the form fields for a create-folder request. parentFolderName is added only when it is
 * neither null nor empty.
 */
package com.talnora.ene.model.response

data class CreateFolderRequestBody(
    val folderName: String, val parentFolderName: String?, val tok: String
) {
    val bodyMap: HashMap<String, String>
        get() {
        val bodyMap = hashMapOf("folderName" to folderName, "tok" to tok)
        if (!this.parentFolderName.isNullOrEmpty()) {
            bodyMap["parentFolderName"] = parentFolderName ?: ""
        }
        return bodyMap
    }
}
