/*
 * Builds the request parameter map for a range of mail headers, adding a fixed sort code and an
 * embedded-as-attachment flag to the caller's values.
 */
package com.talnora.mailanddrive.model.response

data class MailHeaderRequestBody(val start: Int, val end: Int, val folder: String, val tok: String)  {
    /**
     * These getters always return constants and are not constructor properties, so they are left
     * out of equals and copy.
     */
    private val sortBy: Int get() = 45
    private val treatEmbeddedAsAttachment: Boolean get() = true

    fun getBodyMap() : HashMap<String, Any> {
        val hashMap = HashMap<String, Any>()
        hashMap["START"] = start
        hashMap["END"] = end
        hashMap["FOLDER"] = folder
        hashMap["tok"] = tok
        hashMap["SORTBY"] = sortBy
        hashMap["TREAT_EMBEDDED_AS_ATTACHMENT"] = treatEmbeddedAsAttachment

        return hashMap
    }
}
