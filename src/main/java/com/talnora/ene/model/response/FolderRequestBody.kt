/*
 * Builds the request parameters for a folder call: the token plus a NOSIZE flag that is always
 * true.
 */
package com.talnora.ene.model.response

data class FolderRequestBody(
    val tok: String
) {
    private val noSize: Boolean
        get() = true

    val bodyMap: HashMap<String, Any>
        get() {
        return hashMapOf(
            Pair("tok", tok),
            Pair("NOSIZE", noSize)
        )
    }
}
