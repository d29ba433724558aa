package com.talnora.ene.model

import com.talnora.ene.model.response.SaveAsDraftRequestBody

import java.io.File

/**
 * Embedded file queued together with its draft request body.
 */
class EmbeddedForQueue(val embedded: File, val uniqueId: String, val requestBody: SaveAsDraftRequestBody) {
    // Content-ID under which the embedded image is referenced in the mail body
    fun getCid(): String {
        return "<${uniqueId}embeddedImage@embedded.mail>"
    }
}
