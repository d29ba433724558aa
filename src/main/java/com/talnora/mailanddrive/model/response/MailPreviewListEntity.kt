/*
 * Wraps a required list of previews in a response type that extends BaseResponseEntity.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MailPreviewListEntity (
    val preview: List<MailPreviewEntity>
) : BaseResponseEntity()
