/*
 * Parses a JSON object whose response key holds a SendMailResponseEntity and passes that entity up
 * to BaseResponse.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SendMailResponse(
    @Json(name = "response") val sendMailResponseEntity: SendMailResponseEntity,
) : BaseResponse<SendMailResponseEntity>(sendMailResponseEntity)
