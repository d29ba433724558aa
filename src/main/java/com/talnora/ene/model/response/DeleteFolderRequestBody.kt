/*
 * Form fields for deleting folders, where each name gets an indexed key; for example, ["a","b"]
 * yields FOLDER_0=a and FOLDER_1=b.
 */
package com.talnora.ene.model.response

data class DeleteFolderRequestBody(
    val foldersName: List<String>, val tok: String
) {
    val bodyMap: HashMap<String, Any>
        get() {
        val hashMap = hashMapOf<String, Any>()
        hashMap["tok"] = tok
        foldersName.forEachIndexed { index, folder ->
            hashMap["FOLDER_$index"] = folder
        }
        return hashMap
    }
}
