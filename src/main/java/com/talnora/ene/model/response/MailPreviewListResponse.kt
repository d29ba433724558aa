/*
 * Top-level reply whose JSON key response holds the preview list, which is also passed to the base
 * response.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MailPreviewListResponse(
    @Json(name = "response") val mailPreviewListEntity: MailPreviewListEntity
) : BaseResponse<MailPreviewListEntity>(mailPreviewListEntity)
