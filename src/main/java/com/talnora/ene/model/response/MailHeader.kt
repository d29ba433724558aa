/*
 * Holds one mail's header as parsed from a JSON response. The var fields (polledEmail, mailBody,
 * retrievePreviewCode, isDeleted) can be changed by callers after parsing.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter for this class at build time. The JSON key cci fills bcc. Parameters
 * with defaults take those values when their keys are absent, and the nullable Boolean fields
 * accept JSON null.
 */
@JsonClass(generateAdapter = true)
data class MailHeader(
    val id: MailId,
    val priority: Int,
    val subject: String,
    val from: String,
    val to: String,
    val cc: String,
    @Json(name = "cci") val bcc: String,
    val replyTo: String,
    val phoneTo: String,
    val size: Long,
    val date: String,
    val	replied: Boolean,
    val	forwarded: Boolean,
    val	spamRating: SpamRating,
    val	hasAttachment: Boolean,
    val	isCalendarEvent: Boolean,
    val	isNewsletter: Boolean?,
    val	unsubscribeNewsletterOk: Boolean?,
    val	hasBigFile: Boolean?,
    val	context: String,
    val	offline: Boolean?,
    val	bimiIndicator: String,
    val	isPolled: Boolean,
    var	polledEmail: String,
    val	isAttachmentHighlight: String,
    val flagsList: List<String> = emptyList(),
    var mailBody: String = "",
    val	unread: Boolean = false,
    val	flagged: Boolean = false,
    var retrievePreviewCode: Int = 3301,
    var isDeleted: Boolean = false
)
