package com.talnora.mailanddrive.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Wraps the MailHeaderEntity from the JSON "response" key and hands it to BaseResponse.
 */
@JsonClass(generateAdapter = true)
class MailResponse(@Json(name = "response") val mailHeaderEntity: MailHeaderEntity) :
    BaseResponse<MailHeaderEntity>(mailHeaderEntity)
