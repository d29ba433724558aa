/*
 * Response payload that holds a list of preview items on top of the base response entity.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MailPreviewListEntity(
    val preview: List<MailPreviewEntity>
) : BaseResponseEntity()
