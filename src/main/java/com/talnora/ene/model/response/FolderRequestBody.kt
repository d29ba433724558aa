package com.talnora.ene.model.response

data class FolderRequestBody(
    val tok: String
) {
    /**
     * NOSIZE is always sent as true; no constructor argument changes it.
     */
    private val noSize: Boolean
        get() = true

    fun getBodyMap(): HashMap<String, Any> {
        return hashMapOf(
            Pair("tok", tok),
            Pair("NOSIZE", noSize)
        )
    }
}
