/*
 * Carries one attachment info entity, which may be null, under the key "attachment".
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AddAttachmentResponseEntity(
    val attachment: AddAttachmentInfoResponseEntity?
) : BaseResponseEntity() {
}
