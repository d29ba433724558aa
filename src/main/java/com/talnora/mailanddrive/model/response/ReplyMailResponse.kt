/*
 * Wraps the mail body entity read from the JSON key response and passes it to BaseResponse as its
 * payload.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
class ReplyMailResponse(@Json(name = "response") val mailBodyResponseEntity: MailBodyResponseEntity):
    BaseResponse<MailBodyResponseEntity>(mailBodyResponseEntity)
