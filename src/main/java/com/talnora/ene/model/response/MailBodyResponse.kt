/*
 * Wraps the entity read from the JSON key "response" and hands it to BaseResponse.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MailBodyResponse(
    @Json(name = "response")
    val mailBodyResponseEntity: MailBodyResponseEntity
) :
    BaseResponse<MailBodyResponseEntity>(mailBodyResponseEntity)
