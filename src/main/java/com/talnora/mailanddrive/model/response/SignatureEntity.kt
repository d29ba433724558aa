/*
 * Holds one signature in plain-text and HTML forms; only signId is fixed after construction.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.g_2

@g_2(generateAdapter = true)
class SignatureEntity(
    val signId: Long,
    var signName: String,
    var signPlainText: String,
    var signHtml: String,
    var signDefault: Boolean,
    var signEmbeddedList: SignEmbeddedListEntity? = null,
) {
    companion object {
        /**
         * Each call builds a new instance with id 0, empty texts, signDefault false and no
         * embedded list, so callers may change its fields without affecting other instances.
         */
        fun emptySignature(): SignatureEntity =
            SignatureEntity(0, "", "",
                "", false, null)
    }
}
