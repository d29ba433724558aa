/*
 * Maps the JSON "response" key to mailBodyResponseEntity and passes that entity to BaseResponse.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ForwardResponse(
    @Json(name = "response") val mailBodyResponseEntity: MailBodyResponseEntity
) : BaseResponse<MailBodyResponseEntity>(mailBodyResponseEntity)
