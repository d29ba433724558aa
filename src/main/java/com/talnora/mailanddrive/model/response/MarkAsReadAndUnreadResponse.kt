package com.talnora.mailanddrive.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Wraps the FoldersInfoEntity found under the JSON "response" key and passes it to BaseResponse.
 */
@JsonClass(generateAdapter = true)
class MarkAsReadAndUnreadResponse(
        @Json(name = "response") val foldersInfoEntity: FoldersInfoEntity
): BaseResponse<FoldersInfoEntity>(foldersInfoEntity)
