/*
 * Holds the header of one opened mail for data-binding views and derives display strings from the
 * response recipient and sender lists. Sender initials and their color are computed once, in init,
 * so later changes to fromList or the recipient lists do not update them. Most other formatted
 * getters recompute from the current lists on every access, so reassigning toList, ccList or
 * bccList changes their output right away. Only flagged goes through an observable delegate.
 */
package com.talnora.mailanddrive.model.modelUi

import android.text.SpannableString
import android.text.TextUtils
import androidx.databinding.BaseObservable
import com.laposte.lapostenet.R
import com.talnora.mailanddrive.model.response.BCCList
import com.talnora.mailanddrive.model.response.CCList
import com.talnora.mailanddrive.model.response.FromList
import com.talnora.mailanddrive.model.response.MailId
import com.talnora.mailanddrive.model.response.ReplyToList
import com.talnora.mailanddrive.model.response.ReplyType
import com.talnora.mailanddrive.model.response.SpamRating
import com.talnora.mailanddrive.model.response.ToList
import com.talnora.mailanddrive.model.response.isOutboxFuncName
import util.DateFormatter
import util.DelegateFactory
import util.EmailAddressFormatter
import util.SenderInitialsUtils

class MailBodyHeaderModelUi(
        var id: MailId,
        val priority: Int, var subject: String, var fromList: FromList,
        var toList: ToList, var ccList: CCList, var bccList: BCCList, val replyToList: ReplyToList,
        val phoneTo: String, val size: Long, val date: String, var unread: Boolean, var replied: Boolean,
        var forwarded: Boolean, val spamRating: SpamRating, var hasAttachment: Boolean, val isCalendarEvent: Boolean,
        val isNewsletter: Boolean?, val unsubscribeNewsletterOk: Boolean?, val hasBigFile: Boolean?, val context: String,
        var offline: Boolean?, var cloudShareId: String, val messageType: String?,
        val askMDN: Boolean) : BaseObservable() {

    // stored by the setters; the getters always recompute from the recipient lists
    private var formattedToList: List<String> = listOf()
    private var formattedCCList: List<String> = listOf()
    private var formattedBCCList: List<String> = listOf()
    /**
     * Every branch of calculateSenderInitialsData assigns this, and init calls it, so it is set
     * once construction finishes.
     */
    lateinit var senderInitials: String

    /**
     * Must stay above the init block: Kotlin runs initializers in textual order, so placed below
     * init this default would overwrite the computed color.
     */
    var senderInitialColorResId: Int = R.color.sender_initials_empty
    var replyType: ReplyType? = null
    var originalMailId: Long? = null
    var folderFunctionalName: String? = null

    var mailBody: String = ""

    // 29 is the data-binding field id of "flagged"
    private val flaggedDelegate = DelegateFactory.create(false, 29)
    var flagged: Boolean by flaggedDelegate


    fun getFormattedToList(): List<String> {
        return EmailAddressFormatter.formatAddressList(toList.tos)
    }

    fun setFormattedToList(formattedToList: List<String>) {
        this.formattedToList = formattedToList
    }

    fun getFormattedCCList(): List<String> {
        // A null ccs gives an empty list without calling the formatter; the BCC getter below does
        // the same.
        return if (ccList.ccs == null) ArrayList() else EmailAddressFormatter.formatAddressList(ccList.ccs)
    }

    fun setFormattedCCList(formattedCCList: List<String>) {
        this.formattedCCList = formattedCCList
    }

    fun getFormattedBCCList(): List<String> {
        return if (bccList.bccs == null) ArrayList() else EmailAddressFormatter.formatAddressList(bccList.bccs)
    }

    fun setFormattedBCCList(formattedBCCList: List<String>) {
        this.formattedBCCList = formattedBCCList
    }

    init {
        calculateSenderInitialsData()
    }

    private fun calculateSenderInitialsData() {
        // Outbox mails were sent by the user, so the first recipient stands in for the sender. For
        // example, an outbox mail with no To entries and CC ["Ann"] uses "Ann".
        val senderTitle = if (isOutboxFuncName(id.folder)) {
            when {
                getFormattedToList().isNotEmpty() -> getFormattedToList().first()
                getFormattedCCList().isNotEmpty() -> getFormattedCCList().first()
                getFormattedBCCList().isNotEmpty() -> getFormattedBCCList().first()
                else -> ""
            }
        } else {
            formattedFrom
        }
        // A blank title, such as an outbox mail with no recipients, shows "?" with the
        // empty-initials color.
        if (senderTitle.isBlank()) {
            senderInitials = "?"
            senderInitialColorResId = R.color.sender_initials_empty
        } else {
            // If the helper returns blank initials, "?" is shown, yet the color is still derived
            // from the title.
            senderInitials = SenderInitialsUtils.initials(senderTitle)
                .takeIf { it.isNotBlank() } ?: "?"
            senderInitialColorResId = SenderInitialsUtils.color(senderTitle)
        }
    }

    fun getSpannableFromDetails(color: Int): SpannableString {
        // Only the first entry of froms is rendered, matching formattedFrom.
        return EmailAddressFormatter.toSpannableAddress(fromList.froms[0], color)
    }

    fun getSpannableToListDetails(color: Int): List<SpannableString> {
        return EmailAddressFormatter.toSpannableList(toList.tos, color)
    }

    fun getSpannableCCListDetails(color: Int): List<SpannableString> {
        return EmailAddressFormatter.toSpannableList(ccList.ccs, color)
    }

    fun getSpannableBCCListDetails(color: Int): List<SpannableString> {
        return EmailAddressFormatter.toSpannableList(bccList.bccs, color)
    }

    /**
     * Joins the raw entries' toString values, not the formatted ones; a null list yields "".
     */
    val formattedTo: String
        get() = TextUtils.join(", ", toList.tos ?: emptyList())

    val formattedCC: String
        get() = TextUtils.join(", ", ccList.ccs ?: emptyList())

    val formattedBCC: String
        get() = TextUtils.join(", ", bccList.bccs ?: emptyList())

    val formattedFrom: String
        get() = EmailAddressFormatter.formatAddress(fromList.froms[0])


    val formattedDate: String
        get() = DateFormatter.shortDate(date = date)

    val formattedLongDate: String
        get() = DateFormatter.longDate(date = date)

    /**
     * Drops formatted To entries that exactly equal currentUserEmail, case-sensitively; for
     * example ["x", "me"] with "me" gives "x". CC recipients are not included.
     */
    fun getReplyAllRecipients(currentUserEmail: String) =
        TextUtils.join(", ", getFormattedToList().filter { it != currentUserEmail })
}
