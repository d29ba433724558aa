/*
 * JSON model adding a nullable folder string to BaseResponseEntity.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CreateFolderEntity(
    val folder: String?
) : BaseResponseEntity()
