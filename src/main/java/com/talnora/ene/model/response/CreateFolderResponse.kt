/*
 * Response wrapper whose JSON key response holds the CreateFolderEntity, which is also passed to
 * BaseResponse.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CreateFolderResponse(
    @Json(name = "response") val createFolderEntity: CreateFolderEntity
) : BaseResponse<CreateFolderEntity>(createFolderEntity)
