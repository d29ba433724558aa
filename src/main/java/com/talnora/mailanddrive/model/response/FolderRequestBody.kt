/*
 * Builds the request parameter map holding the token and a NOSIZE flag that is always true.
 */
package com.talnora.mailanddrive.model.response

data class FolderRequestBody(val tok: String) {
    private fun getNoSize(): Boolean = true

    fun getBodyMap(): HashMap<String, Any> =
            hashMapOf(
                    "tok" to tok,
                    "NOSIZE" to getNoSize()
            )
}
