/*
 * Builds a map holding tok plus one FOLDER_n key per folder name, so [a, b] gives FOLDER_0=a and
 * FOLDER_1=b.
 */
package com.talnora.mailanddrive.model.response

data class DeleteFolderRequestBody(
    val foldersName: List<String>,
    val tok: String
){
    val bodyMap: HashMap<String,Any>
    get() = hashMapOf<String,Any>(Pair("tok",tok)).apply {
        foldersName.forEachIndexed { index, folder ->
            this["FOLDER_$index"] = folder
        }
    }
}
