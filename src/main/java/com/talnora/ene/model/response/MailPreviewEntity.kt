/*
 * One preview item; status is 3301 when the caller omits it.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MailPreviewEntity (
    val uid: Int?,
    val status: Int = 3301,
    val previewData: String?
)
