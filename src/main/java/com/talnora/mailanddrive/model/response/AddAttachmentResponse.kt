/*
 * Wraps the entity read from the JSON key "response" and passes the same object to BaseResponse's
 * constructor.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AddAttachmentResponse(
    @Json(name = "response") val addAttachmentResponseEntity: AddAttachmentResponseEntity
) : BaseResponse<AddAttachmentResponseEntity>(addAttachmentResponseEntity) {
}
