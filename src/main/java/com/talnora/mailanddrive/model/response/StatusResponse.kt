/*
 * Wraps the base entity found under the JSON key "response"; Moshi generates its adapter.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class StatusResponse(@Json(name = "response") val baseResponseEntity: BaseResponseEntity) :
    BaseResponse<BaseResponseEntity>(baseResponseEntity)
