/*
 * Request parameters for a paged attachment list, flattened into a string-keyed map.
 */
package com.talnora.ene.model.response

data class GetAttachmentListRequestBody(
    val filterAttachmentType: String,
    val nbAttachmentByPage: Int,
    val pageNumber: Int,
    val tok: String
) {
    /**
     * Not a constructor property, so equals and copy ignore it; every map still carries
     * "dateDesc".
     */
    private val sortType: String
        get() = "dateDesc"

    fun getBodyMap(): HashMap<String, Any> = hashMapOf(
            "filterAttachmentType" to filterAttachmentType,
            "nbAttachmentByPage" to nbAttachmentByPage,
            "pageNumber" to pageNumber,
            "tok" to tok,
            "sortType" to sortType
        )
}
