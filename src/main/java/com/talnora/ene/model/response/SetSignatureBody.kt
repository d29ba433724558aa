/*
 * Request body that creates, updates or deletes a signature by building a parameter map from its
 * fields.
 */
package com.talnora.ene.model.response

data class SetSignatureBody(
    val signatureId: Long? = 0,
    val title: String,
    val contents: String?,
    val signAction: CRUDAction
) {

    var default: Boolean? = null
        private set
    /**
     * Read by bodyMap, so it must be set before bodyMap is called.
     */
    var tok = ""

    fun bodyMap(): HashMap<String, Any> {
        return hashMapOf<String, Any>(
            "name_sign" to title,
            "tok" to tok,
            "signAction" to signAction.action,
        ).apply {
            // Null or blank contents leave out both signature keys.
            contents?.takeIf { it.isNotBlank() }?.let {
                this["signatureHtml"] = it
                // Sends the tag-stripped text next to the HTML.
                this["signature"] = (plainText ?: "")
            }
            // signatureId defaults to 0, so signId is sent unless it is explicitly null.
            signatureId?.let {
                this["signId"] = it
            }
        }
    }

    val plainText: String?
        get() = contents?.replace("<[^>]*>".toRegex(), "")
}
