/*
 * Response model for one mail attachment, where every field but imagePreviewLink is non-null, so
 * the JSON adapter rejects those fields when absent.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Attachment(
    val mailFolder: String,
    val mailUID: Long,
    val mailDate: String,
    val mailDateUTC: String,
    val rank: String,
    val filename: String,
    val size: Int,
    val type: String,
    val attachmentLink: String,
    val imagePreviewLink: String?
)
