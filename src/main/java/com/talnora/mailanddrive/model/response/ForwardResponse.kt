/*
 * Moshi model that reads the response key into a MailBodyResponseEntity and passes that same
 * object to BaseResponse.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ForwardResponse(@Json(name = "response")
                      val mailBodyResponseEntity: MailBodyResponseEntity):
        BaseResponse<MailBodyResponseEntity>(mailBodyResponseEntity)
