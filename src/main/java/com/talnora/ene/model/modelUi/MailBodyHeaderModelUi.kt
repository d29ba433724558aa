/*
 * Holds one message's header for data-bound display: sender, recipient lists, dates, read and
 * reply flags, and body text. Formatted properties are recomputed from the raw lists on every
 * read, so later edits to toList or ccList show on the next access. At construction it derives
 * avatar initials and their colour once, from the first recipient for outbox mail and from the
 * sender otherwise.
 */
package com.talnora.ene.model.modelUi

import android.text.TextUtils
import androidx.databinding.BaseObservable
import app.mail.AvatarInitials
import app.mail.BindableDelegates
import app.mail.DateFormatter
import app.mail.EmailAddresses
import com.talnora.ene.R
import com.talnora.ene.model.response.BCCList
import com.talnora.ene.model.response.CCList
import com.talnora.ene.model.response.FromList
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.Priority
import com.talnora.ene.model.response.ReplyToList
import com.talnora.ene.model.response.ReplyType
import com.talnora.ene.model.response.SpamRating
import com.talnora.ene.model.response.ToList
import com.talnora.ene.model.response.isOutboxFuncName

class MailBodyHeaderModelUi(var id: MailId,
    val priority: Priority,
    var subject: String,
    var fromList: FromList,
    var toList: ToList,
    var ccList: CCList,
    var bccList: BCCList,
    val replyToList: ReplyToList,
    val phoneTo: String,
    val size: Long,
    val date: String,
    var unread: Boolean,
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
    var cloudShareId: String,
    val messageType : String?,
    val askMDN: Boolean) : BaseObservable() {

    /**
     * Only this property raises a data-binding change when set; the plain var fields notify bound
     * views of nothing.
     */
    var flagged: Boolean by BindableDelegates.observable(false, 32)
    var folderFunctionalName : String? = null

    var originalMailId : Long? = null
    var replyType: ReplyType? = null
    var mailBody : String = ""

    lateinit var senderInitials: String
    /**
     * This must stay above init, because an initializer placed after init would run later and
     * overwrite the colour computed there.
     */
    var senderInitialColorResId: Int = R.color.sender_initials_empty

    init {
        calculateSenderInitialsData()
    }

    private fun calculateSenderInitialsData() {
        // Outbox mail is labelled by where it goes: the first To name, then Cc, then Bcc, and "?"
        // if all three are empty.
        val senderRaw = if (id.folder.isOutboxFuncName) {
            when {
                formattedToList.isNotEmpty() -> formattedToList.first()
                formattedCCList.isNotEmpty() -> formattedCCList.first()
                formattedBCCList.isNotEmpty() -> formattedBCCList.first()
                else -> ""
            }
        } else {
            formattedFrom
        }

        // A blank source stops here, so AvatarInitials is only ever given non-blank text.
        if (senderRaw.isBlank()) {
            senderInitials = "?"
            senderInitialColorResId = R.color.sender_initials_empty
            return
        }

        // If AvatarInitials returns blank text, "?" is shown instead.
        senderInitials = AvatarInitials.initialsOf(senderRaw).ifBlank { "?" }
        senderInitialColorResId = if (senderInitials.isBlank()) R.color.sender_initials_empty else AvatarInitials.colorFor(senderRaw)
    }

    val formattedTo: String
        get() = TextUtils.join(", ", toList.tos?: emptyList<String>())

    var formattedToList: List<String> = emptyList()
        get() = EmailAddresses.toDisplayNames(toList.tos)
    var formattedCCList: List<String> = emptyList()
        get() = if (ccList.ccs==null) ArrayList() else EmailAddresses.toDisplayNames(ccList.ccs)
    var formattedBCCList: List<String> = emptyList()
        get() = if (bccList.bccs==null) ArrayList() else EmailAddresses.toDisplayNames(bccList.bccs)

    val formattedBCC: String
        get() = TextUtils.join(", ", bccList.bccs?: emptyList<String>())

    val formattedCC: String
        get() = TextUtils.join(", ", ccList.ccs?: emptyList<String>())

    val formattedFrom: String
        get() {
            // Only the first From entry is used; with no sender this yields "", which makes the
            // initials "?".
            if (fromList.froms.isEmpty()) {
                return ""
            }
            return EmailAddresses.extractDisplayName(fromList.froms[0])
        }

    val formattedDate: String
        get() = DateFormatter.formatRelativeDate(date)

    val formattedLongDate: String
        get() = DateFormatter.formatDateTime(date)

    /**
     * Entries are dropped only when the entry's address equals currentUserEmail exactly. Cc
     * recipients are not added.
     */
    fun getReplyAllRecipients(currentUserEmail: String): String {
        // Every "to" recipient except the current user
        val emails = (toList.tos ?: emptyList<String>())
            .map { addressOf(it) }
            .filter { it != currentUserEmail }

        return TextUtils.join(", ", emails)
    }

    private fun addressOf(entry: String): String =
        if (entry.contains('<') && entry.contains('>')) entry.substringAfter('<').substringBefore('>').trim() else entry.trim()

    fun getSpannableFromDetails(selectedColor: Int) = EmailAddresses.formatNameWithEmailSpan(fromList.froms[0], selectedColor)
    fun getSpannableToListDetails(selectedColor: Int) = EmailAddresses.toColoredNames(toList.tos, selectedColor)
    fun getSpannableCCListDetails(selectedColor: Int) = EmailAddresses.toColoredNames(ccList.ccs, selectedColor)
    fun getSpannableBCCListDetails(selectedColor: Int) = EmailAddresses.toColoredNames(bccList.bccs, selectedColor)

}
