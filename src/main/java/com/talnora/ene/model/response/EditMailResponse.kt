/*
 * Reads the JSON "response" member as a MailBodyResponseEntity and passes it on to BaseResponse's
 * constructor.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EditMailResponse(
    @Json(name = "response")
    val mailBodyResponseEntity: MailBodyResponseEntity
) : BaseResponse<MailBodyResponseEntity>(mailBodyResponseEntity) {}
