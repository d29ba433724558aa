/*
 * Top-level send reply; the entity read from the "response" key is also passed to BaseResponse.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SendMailResponse(
    @Json(name = "response")
    val sendMailResponseEntity: SendMailResponseEntity
) : BaseResponse<SendMailResponseEntity>(sendMailResponseEntity)
