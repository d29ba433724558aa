/*
 * Wraps the DeleteMailEntity read from the JSON key "response" and hands it to BaseResponse.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeleteMailResponse(@Json(name = "response") val deleteMailEntity: DeleteMailEntity) :
  BaseResponse<DeleteMailEntity>(deleteMailEntity)
