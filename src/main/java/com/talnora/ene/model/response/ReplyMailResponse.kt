package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

//Reply/forward mail
@JsonClass(generateAdapter = true)
class ReplyMailResponse(@Json(name = "response") val mailBodyResponseEntity: MailBodyResponseEntity) :
    BaseResponse<MailBodyResponseEntity>(mailBodyResponseEntity)
