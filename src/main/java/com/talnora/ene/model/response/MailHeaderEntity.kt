/*
 * Carries one mail folder's reply fields on top of BaseResponseEntity, and every field is nullable
 * so that absent JSON keys simply stay null.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MailHeaderEntity (
    val folder: String?,
    val nbMails: Int?,
    val nbUnreadMessage: Int?,
    val nbMailsInFolder: Int?,
    val nbUnreadInFolder: Int?,
    val size: Long?,
    val mailHeader: List<MailHeader>?,
    val sortBy: Int?
): BaseResponseEntity()
