/*
 * Wraps the draft-save result entity, read from the JSON "response" key, and passes it to
 * BaseResponse as its payload.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SaveAsDraftResponse(@Json(name = "response")  val saveAsDraftResponseEntity: SaveAsDraftResponseEntity) : BaseResponse<SaveAsDraftResponseEntity>(saveAsDraftResponseEntity)
