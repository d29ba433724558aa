/*
 * Response payload with two nullable content-id entities plus the fields inherited from
 * BaseResponseEntity.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeleteSignEmbeddedEntity(
    val contentIdTmpList: ContentIdTmpListEntity?,
    val contentIdTmpSave: ContentIdTmpSaveEntity?
) : BaseResponseEntity()
