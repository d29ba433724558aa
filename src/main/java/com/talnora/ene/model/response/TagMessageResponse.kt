package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * tag message response
 */
@JsonClass(generateAdapter = true)
class TagMessageResponse(@Json(name = "response") val tagMessageEntity: TagMessageEntity) : BaseResponse<TagMessageEntity>(tagMessageEntity)
