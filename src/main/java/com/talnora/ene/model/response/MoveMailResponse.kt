/*
 * Wraps the move-mails payload read from the JSON "response" key and passes it to BaseResponse.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MoveMailResponse(@Json(name = "response") val moveMailsResponseEntity: MoveMailsResponseEntity) :
    BaseResponse<MoveMailsResponseEntity>(moveMailsResponseEntity)
