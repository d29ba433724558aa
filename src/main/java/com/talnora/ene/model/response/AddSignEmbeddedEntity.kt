/*
 * Holds a required signEmbedded entity and two optional content-id entities; Moshi generates its
 * JSON adapter.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AddSignEmbeddedEntity(
    val signEmbedded: SignEmbeddedEntity,
    val contentIdTmpList: ContentIdTmpListEntity?,
    val contentIdTmpSave: ContentIdTmpSaveEntity?,
    ) : BaseResponseEntity()
