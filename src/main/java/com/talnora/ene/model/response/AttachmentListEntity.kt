/*
 * Response wrapper that adds an optional AttachmentEntity to what BaseResponseEntity carries.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AttachmentListEntity(
        val mailAttachmentList: AttachmentEntity?
) : BaseResponseEntity()
