/*
 * Response entity with two nullable content-id sections; status comes from BaseResponseEntity.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeleteSignEmbeddedEntity(
    val contentIdTmpList: ContentIdTmpListEntity?,
    val contentIdTmpSave: ContentIdTmpSaveEntity?
) : BaseResponseEntity()
