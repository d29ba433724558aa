/*
 * Holds one attachment's fields; every property has a default, so JSON missing any of their keys
 * still decodes into an entity.
 */
package com.talnora.mailanddrive.model.response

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
