/*
 * Top-level draft-save response whose entity is read from the JSON key "response".
 */
package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SaveAsDraftResponse(@Json(name = "response")
    val saveAsDraftResponseEntity: SaveAsDraftResponseEntity )
    : BaseResponse<SaveAsDraftResponseEntity>(saveAsDraftResponseEntity)
