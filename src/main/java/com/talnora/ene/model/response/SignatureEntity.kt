/*
 * Holds one signature's id, name, plain-text and HTML bodies, default flag and optional embedded
 * list; emptySignature() gives id 0, empty texts, not default and no embedded list.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

/**
 * Class represent signature data
 */
@JsonClass(generateAdapter = true)
class SignatureEntity(
    val signId: Long,
    var signName: String,
    var signPlainText: String,
    var signHtml: String,
    var signDefault: Boolean,
    var signEmbeddedList: SignEmbeddedListEntity? = null
) {

    companion object {
        fun emptySignature(): SignatureEntity {
            return SignatureEntity(0L, "", "", "", false)
        }
    }

}
