/*
 * Wraps the entity found under the JSON key "response" and hands it to BaseResponse as its
 * payload.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AddAttachmentResponse(
    @Json(name = "response")
    val addAttachmentResponseEntity: AddAttachmentResponseEntity
) : BaseResponse<AddAttachmentResponseEntity>(addAttachmentResponseEntity)
