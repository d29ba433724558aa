/*
 * Wraps a MailBodyResponseEntity read from the JSON field "response" and passes it to
 * BaseResponse.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EditMailResponse(@Json(name = "response")val mailBodyResponseEntity: MailBodyResponseEntity) :
    BaseResponse<MailBodyResponseEntity>(mailBodyResponseEntity)
