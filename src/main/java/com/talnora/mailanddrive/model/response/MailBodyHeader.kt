/*
 * Holds one mail's header as Moshi decodes it from JSON, plus fields that start empty and are set
 * after decoding, and derives display strings from them. Recipient lists go through
 * EmailAddressFormatter and are joined with ", ", and dates go through DateFormatter. Nothing is
 * cached, so every read recomputes.
 */
package com.talnora.mailanddrive.model.response

import android.text.TextUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ue.DateFormatter
import ue.EmailAddressFormatter

@JsonClass(generateAdapter = true)
data class MailBodyHeader (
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
    var replyType: ReplyType? = null

    /**
     * The getter ignores the stored initial list and formats toList.tos again on every read.
     */
    var formattedToList: List<String> = listOf()
        get() {
            return EmailAddressFormatter.formatAll(toList.tos)
        }
    var formattedCCList: List<String> = listOf()
        get() {
            // A null ccs gives an empty list, so the join below never sees null.
            return ccList.ccs?.let { EmailAddressFormatter.formatAll(it) } ?: mutableListOf()
        }
    var formattedBCCList: List<String> = listOf()
        get() {
            // A null bccs likewise gives an empty list.
            return bccList.bccs?.let { EmailAddressFormatter.formatAll(it) } ?: mutableListOf()
        }
    var mailBody: String = ""

    val formattedFrom: String
        get() = EmailAddressFormatter.formatAddress(fromList.froms[0])

    val formattedTo: String
        get() {
            return TextUtils.join(", ", formattedToList)
        }

    val formattedCC: String
        get() {
            return TextUtils.join(", ", formattedCCList)
        }

    val formattedBCC: String
        get() {
            return TextUtils.join(", ", formattedBCCList)
        }

    val formattedDate: String
        get() = DateFormatter.formatDate(date)

    val formattedLongDate: String
        get() = DateFormatter.formatLongDate(date)

    fun getReplyAllRecipients(currentUserEmail: String): String {
        // The local copy means the getter formats the list once per call.
        val formattedToList = this.formattedToList
        val tos = ArrayList<String>()
        for (aFormattedToList in formattedToList) {
            if (aFormattedToList != currentUserEmail) tos.add(aFormattedToList)
        }
        return TextUtils.join(", ", tos)
    }

}
