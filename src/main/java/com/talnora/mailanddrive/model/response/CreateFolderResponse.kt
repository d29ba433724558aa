/*
 * Response wrapper whose JSON key response holds a CreateFolderEntity, also passed to
 * BaseResponse.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CreateFolderResponse(
    @Json(name = "response")
    val createFolderEntity: CreateFolderEntity
) : BaseResponse<CreateFolderEntity>(createFolderEntity)
