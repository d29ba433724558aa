/*
 * Top-level reply whose JSON key response holds a header entity, which is also passed to the base
 * response.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MailResponse(
    @Json(name = "response") val mailHeaderEntity: MailHeaderEntity
) : BaseResponse<MailHeaderEntity>(mailHeaderEntity)
