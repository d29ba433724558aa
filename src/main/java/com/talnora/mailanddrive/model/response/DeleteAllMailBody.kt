/*
 * Each read of bodyMap builds a new map, with all set true and SAVE_INTO_TRASH fixed at 1.
 */
package com.talnora.mailanddrive.model.response

data class DeleteAllMailBody(
    val folder: String,
    val tok: String
){
    val bodyMap : HashMap<String,Any>
    get() = hashMapOf(
        Pair("all",true),
        Pair("FOLDER",folder),
        Pair("SAVE_INTO_TRASH",1),
        Pair("tok",tok)
    )
}
