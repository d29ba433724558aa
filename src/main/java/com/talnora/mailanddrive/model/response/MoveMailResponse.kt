/*
 * Response whose JSON key response holds a MoveMailsResponseEntity, which is also passed to
 * BaseResponse.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MoveMailResponse(
    @Json(name = "response") val moveMailsResponseEntity: MoveMailsResponseEntity
) : BaseResponse<MoveMailsResponseEntity>(moveMailsResponseEntity)
