/*
 * Holds one message preview, where status becomes 3301 if no value is given.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MailPreviewEntity (
    val uid: Int?,
    val status: Int = 3301,
    val previewData: String?
)
