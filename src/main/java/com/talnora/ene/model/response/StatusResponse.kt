package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * status response
 */
@JsonClass(generateAdapter = true)
class StatusResponse(@Json(name = "response") val baseResponseEntity: BaseResponseEntity) : BaseResponse<BaseResponseEntity>(baseResponseEntity)
