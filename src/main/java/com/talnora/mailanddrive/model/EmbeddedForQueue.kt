/*
 * Embedded image file kept with its unique id and draft request body.
 */
package com.talnora.mailanddrive.model

import com.talnora.mailanddrive.model.response.SaveAsDraftRequestBody
import java.io.File

class EmbeddedForQueue(
    val embedded: File,
    val uniqueId: String,
    val requestBody: SaveAsDraftRequestBody
) {
    fun getCid(): String {
        return "<${uniqueId}embeddedImage@embedded.mail>"
    }
}
