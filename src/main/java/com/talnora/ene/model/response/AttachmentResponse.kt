/*
 * Wraps an AttachmentListEntity under the JSON key "response" and hands the same object to
 * BaseResponse as its response.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AttachmentResponse(
    @Json(name = "response") val attachmentListEntity: AttachmentListEntity
): BaseResponse<AttachmentListEntity>(attachmentListEntity)
