package com.talnora.mailanddrive.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Wraps a MailPreviewListEntity read from the JSON "response" key and passes it to BaseResponse.
 */
@JsonClass(generateAdapter = true)
class MailPreviewListResponse(
    @Json(name = "response") val mailPreviewListEntity: MailPreviewListEntity) :
    BaseResponse<MailPreviewListEntity>(mailPreviewListEntity)
