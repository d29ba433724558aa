/*
 * Wraps the entity read from the JSON key "response" and passes it to BaseResponse's constructor.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AddEmbeddedResponse(@Json(name = "response") val addEmbeddedResponseEntity: AddEmbeddedResponseEntity):
        BaseResponse<AddEmbeddedResponseEntity>(addEmbeddedResponseEntity)
