/*
 * Attachment payload holding a total count and a list of attachments, either of which may be
 * absent.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AttachmentEntity(
    val nbTotalAttachments: Long?,
    val mailAttachment: List<Attachment>?
)
