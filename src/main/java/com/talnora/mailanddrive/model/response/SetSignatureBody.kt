package com.talnora.mailanddrive.model.response

/**
 * Body to send to set a signature
 *
 * @property signatureId id of the signature, sent only when not null
 * @property title name_sign of the signature, display name
 * @property contents signature html
 * @property signAction data for delete, read, update signature
 */
data class SetSignatureBody(
    val signatureId: Long? = 0L,
    val title: String,
    val contents: String?,
    val signAction: CRUDAction
) {

    var default: Boolean? = null
        private set
    /**
     * Read by bodyMap, so assign it before building the body.
     */
    var tok: String = ""

    /**
     * Signature html and plain text are only sent when the contents are not blank.
     */
    fun bodyMap(): HashMap<String, Any> {
        val bodyMap = hashMapOf<String, Any>(
            "name_sign" to title,
            "tok" to tok,
            "signAction" to signAction.action
        )
        // Null or blank contents leave out both signatureHtml and signature.
        if (contents?.isNotBlank() == true) {
            bodyMap["signatureHtml"] = contents
            bodyMap["signature"] = getPlainText() ?: ""
        }
        // signId is omitted only when signatureId is explicitly null; the default 0L is still
        // sent.
        signatureId?.let {
            bodyMap["signId"] = it
        }
        return bodyMap
    }

    fun getPlainText(): String? {
        // Strips anything between angle brackets, so "<b>Hi</b>" gives "Hi"; entities such as
        // &amp; stay. Null contents give null.
        return contents?.replace("<[^>]*>".toRegex(), "")
    }
}
