/*
 * Holds one mail header read from JSON through a generated Moshi adapter, plus client-side state
 * and display strings derived from it. Recipient lists are HTML-escaped on each read, then joined
 * with ", " for display, and dates are formatted through DateFormatter. The fields outside the
 * constructor start null or empty.
 */
package com.talnora.ene.model.response

import android.text.TextUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.mail.DateFormatter

@JsonClass(generateAdapter = true)
data class MailBodyHeader constructor(
        var id: MailId,
        val priority: Int,
        var subject: String,
        var fromList: FromList,
        var toList: ToList,
        var ccList: CCList,
        @Json(name = "cciList")
        var bccList: BCCList,
        val replyToList: ReplyToList,
        val phoneTo: String,
        val size: Long,
        val date: String,
        var unread: Boolean,
        var flagged: Boolean,
        var replied: Boolean,
        var forwarded: Boolean,
        val spamRating: SpamRating,
        var hasAttachment: Boolean,
        val isCalendarEvent: Boolean,
        val isNewsletter: Boolean?,
        val unsubscribeNewsletterOk: Boolean?,
        val hasBigFile: Boolean?,
        val context: String,
        var offline: Boolean?,
        val cloudShareId: String,
        val messageType: String?,
        val askMDN: Boolean
) {

    var folderFunctionalName: String? = null
    var originalMailId: Long? = null

    // The formatted lists are always derived from the recipient lists; a stored value is never read back.
    var formattedToList: List<String> = emptyList()
        get() = toList.tos?.map { TextUtils.htmlEncode(it) } ?: emptyList()
    var formattedCCList: List<String> = emptyList()
        get() = ccList.ccs?.map { TextUtils.htmlEncode(it) } ?: arrayListOf()
    var formattedBCCList: List<String> = emptyList()
        get() = bccList.bccs?.map { TextUtils.htmlEncode(it) } ?: arrayListOf()
    var replyType: ReplyType? = null
    var mailBody = ""

    val formattedBCC: String
        get() = TextUtils.join(", ", formattedBCCList)

    val formattedCC: String
        get() = TextUtils.join(", ", formattedCCList)

    /**
     * Exact match against the escaped entries; e.g. tos [a@x, me@x] with me@x gives "a@x".
     */
    fun getReplyAllRecipients(currentUserEmail: String) =
        TextUtils.join(", ", formattedToList.filterNot { it == currentUserEmail })

    /**
     * Relative form for lists, while formattedLongDate gives the full date and time.
     */
    val formattedDate: String
        get() = DateFormatter.formatRelativeDate(date)

    /**
     * Only the first sender is shown, so froms must not be empty.
     */
    val formattedFrom: String
        get() = TextUtils.htmlEncode(fromList.froms[0])

    val formattedLongDate: String
        get() = DateFormatter.formatDateTime(date)

    val formattedTo: String
        get() = TextUtils.join(", ", formattedToList)

}
