/*
 * Moshi-serialized attachment record with a default for every property, so the generated adapter
 * can fill properties missing from the JSON.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddAttachmentInfoResponseEntity(
    var attachmentId: String = "",
    var attachmentName: String = "",
    var attachmentLink: String = "",
    var localFilePath: String? = "",
    var attachmentSize: Int = 0,
    var mimeType: String = "",
    var rank: String = "",
    var isInLocalCacheStorage: Int = 200
)
