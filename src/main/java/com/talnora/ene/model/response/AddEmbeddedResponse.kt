package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @see BaseResponse
 */
@JsonClass(generateAdapter = true)
class AddEmbeddedResponse(
    @Json(name = "response") val addEmbeddedResponseEntity: AddEmbeddedResponseEntity
) : BaseResponse<AddEmbeddedResponseEntity>(addEmbeddedResponseEntity)
