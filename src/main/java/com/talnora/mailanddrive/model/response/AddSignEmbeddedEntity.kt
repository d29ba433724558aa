/*
 * Holds a required SignEmbeddedEntity and a nullable ContentIdTmpListEntity and
 * ContentIdTmpSaveEntity, plus the status it gets from BaseResponseEntity.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AddSignEmbeddedEntity(
    val signEmbedded: SignEmbeddedEntity,
    val contentIdTmpList: ContentIdTmpListEntity?,
    val contentIdTmpSave: ContentIdTmpSaveEntity?
) : BaseResponseEntity()
