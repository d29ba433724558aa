/*
 * Response entity carrying an optional attachment record, with status inherited from
 * BaseResponseEntity.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AddAttachmentResponseEntity(
    val attachment: AddAttachmentInfoResponseEntity?
) : BaseResponseEntity()
