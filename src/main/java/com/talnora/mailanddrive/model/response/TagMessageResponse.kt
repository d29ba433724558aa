/*
 * Wraps a TagMessageEntity read from the JSON key "response"; Moshi generates its adapter.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TagMessageResponse(@Json(name = "response") val tagMessageEntity: TagMessageEntity) :
    BaseResponse<TagMessageEntity>(tagMessageEntity)
