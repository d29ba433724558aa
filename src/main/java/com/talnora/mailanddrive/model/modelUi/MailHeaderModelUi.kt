/*
 * Holds one mail header as an observable, Serializable data-binding model for display. Constructor
 * values are fixed except polledEmail and isDeleted, while the bindable state properties pair an
 * initial value with a generated binding id through the bindable delegate. The init block works
 * out sender initials and their colour once, at construction, so later changes to polledEmail or
 * the state leave them as they are. copyWithState builds a new instance and carries over four
 * state flags. formattedDate, formattedFrom and getBimiBitmap work out their display values again
 * on every access.
 */
package com.talnora.mailanddrive.model.modelUi

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.laposte.lapostenet.R
import com.talnora.mailanddrive.model.response.HeaderFlags
import com.talnora.mailanddrive.model.response.MailId
import com.talnora.mailanddrive.model.response.SpamRating
import com.talnora.mailanddrive.model.response.VirtualFolder
import com.talnora.mailanddrive.model.response.isDraftFuncName
import com.talnora.mailanddrive.model.response.isOutboxFuncName
import com.talnora.mailanddrive.model.response.isSendingFuncName
import java.io.Serializable
import util.BimiLoader
import util.DateFormatter
import util.EmailAddressFormatter
import util.InitialsFormatter
import util.bindable

/**
 * Alias for the generated binding-id class; its fields are the ids passed to each bindable
 * delegate below.
 */
private typealias AppB = com.laposte.lapostenet.BR

data class MailHeaderModelUi(
    val id: MailId,
    val priority: Int,
    val subject: String,
    val from: String,
    val to: String,
    val cc: String,
    val bcc: String,
    val replyTo: String = "",
    val phoneTo: String = "",
    val size: Long = 0,
    val date: String,
    val replied: Boolean = false,
    val forwarded: Boolean = false,
    val spamRating: SpamRating = SpamRating.NONE,
    val hasAttachment: Boolean,
    val isCalendarEvent: Boolean,
    val isNewsletter: Boolean?,
    val unsubscribeNewsletterOk: Boolean? = false,
    val hasBigFile: Boolean? = false,
    val context: String = "",
    val offline: Boolean?,
    val bimiIndicator: String = "",
    val isPolled: Boolean = false,
    var polledEmail: String,
    val isAttachmentHighlight: String = "",
    val flagsList: List<String>,
    val mailBody: String = "",
    val retrievePreviewCode: Int = 3301,
    var isDeleted: Boolean = false,
) : BaseObservable(), Serializable {

    /**
     * Declared outside the primary constructor, so the data class leaves it out of equals,
     * hashCode, toString and copy.
     */
    var offlineUniqueId: String = ""

    // Bindable property.
    @get:Bindable
    var unread by bindable(false, AppB.unread)

    // Bindable property.
    @get:Bindable
    var flagged by bindable(false, AppB.flagged)

    // Bindable property.
    @get:Bindable
    var selected by bindable(false, AppB.selected)

    // Bindable property.
    @get:Bindable
    var repliedOrForwarded by bindable(replied || forwarded, AppB.repliedOrForwarded)

    // Bindable property.
    @get:Bindable
    var active by bindable(false, AppB.active)

    // Bindable property.
    @get:Bindable
    var parcelTracking by bindable(flagsList.contains(HeaderFlags.PARCEL_TRACKING.key), AppB.parcelTracking)

    // Bindable property.
    @get:Bindable
    var newsletterIndicator by bindable(isNewsletter == true && !polledEmail.contains(VirtualFolder.NEWSLETTERS.funcName.replace("VF_", ""), false), AppB.newsletterIndicator)

    // Bindable property.
    @get:Bindable
    var swipeLeftTitleResId by bindable(R.string.label_default, AppB.swipeLeftTitleResId)

    // Bindable property.
    @get:Bindable
    var swipeRightTitleResId by bindable(R.string.label_default, AppB.swipeRightTitleResId)

    /**
     * Default colour, replaced by init whenever a non-blank sender name is found.
     */
    var senderInitialColorResId: Int = R.color.sender_initials_empty
    /**
     * Always assigned by init, so it is never read uninitialised.
     */
    lateinit var senderInitials: String

    init {
        calculateSenderInitialsData()
    }

    // In draft, sending and outbox folders the initials come from the first recipient.
    private fun calculateSenderInitialsData() {
        // Example: a draft with a blank "to" and cc "Ann <a@x>" takes the display name of the
        // first cc address; any other folder uses the display name of "from".
        val senderName = when {
            (isDraftFuncName(id.folder) || isSendingFuncName(id.folder) || isOutboxFuncName(id.folder)) -> {
                when {
                    to.isNotBlank() -> EmailAddressFormatter.displayName(EmailAddressFormatter.addressList(to).first())
                    cc.isNotBlank() -> EmailAddressFormatter.displayName(EmailAddressFormatter.addressList(cc).first())
                    bcc.isNotBlank() -> EmailAddressFormatter.displayName(EmailAddressFormatter.addressList(bcc).first())
                    else -> ""
                }
            }
            else -> EmailAddressFormatter.displayName(from)
        }
        // A blank name gets "?" and the empty colour, so the avatar always shows something.
        if (senderName.isBlank()) {
            senderInitials = "?"
            senderInitialColorResId = R.color.sender_initials_empty
        } else {
            // The initials formatter may still return blank, for example for a name made only of
            // symbols, so "?" is the fallback here too.
            senderInitials = InitialsFormatter.initialsOf(senderName).ifBlank { "?" }
            senderInitialColorResId = InitialsFormatter.colorResIdOf(senderName)
        }
    }

    /**
     * Copies this header, keeping its unread, flagged, selected and active state.
     */
    fun copyWithState(): MailHeaderModelUi {
        // Only constructor values are passed. repliedOrForwarded, parcelTracking and
        // newsletterIndicator are derived again from them, and the swipe titles and
        // offlineUniqueId start again at their defaults.
        return MailHeaderModelUi(
            id = this.id,
            priority = this.priority,
            subject = this.subject,
            from = this.from,
            to = this.to,
            cc = this.cc,
            bcc = this.bcc,
            replyTo = this.replyTo,
            phoneTo = this.phoneTo,
            size = this.size,
            date = this.date,
            replied = this.replied,
            forwarded = this.forwarded,
            spamRating = this.spamRating,
            hasAttachment = this.hasAttachment,
            isCalendarEvent = this.isCalendarEvent,
            isNewsletter = this.isNewsletter,
            unsubscribeNewsletterOk = this.unsubscribeNewsletterOk,
            hasBigFile = this.hasBigFile,
            context = this.context,
            offline = this.offline,
            bimiIndicator = this.bimiIndicator,
            isPolled = this.isPolled,
            polledEmail = this.polledEmail,
            isAttachmentHighlight = this.isAttachmentHighlight,
            flagsList = this.flagsList,
            mailBody = this.mailBody,
            retrievePreviewCode = this.retrievePreviewCode,
            isDeleted = this.isDeleted,
        ).apply {
            // The apply block runs after construction and init, so these assignments replace the
            // defaults of the new instance's bindable properties.
            this.unread = this@MailHeaderModelUi.unread
            this.flagged = this@MailHeaderModelUi.flagged
            this.selected = this@MailHeaderModelUi.selected
            this.active = this@MailHeaderModelUi.active
        }
    }

    /**
     * With no indicator, null is returned and no loading is attempted.
     */
    fun getBimiBitmap(): Bitmap? {
        return if (bimiIndicator.isNotEmpty()) BimiLoader.loadBitmap(bimiIndicator) else null
    }

    /**
     * Formatted again on every read, nothing is cached.
     */
    val formattedDate: String get() = DateFormatter.formatDate(date)

    /**
     * For draft, sending and outbox folders this lists every address of the first non-blank field
     * among to and cc, falling back to bcc even when bcc is blank. The initials above use only the
     * first address.
     */
    val formattedFrom: String
        get() {
            return when {
                (isOutboxFuncName(id.folder) || isSendingFuncName(id.folder) || isDraftFuncName(id.folder)) -> {
                    val address = when {
                        to.isNotBlank() -> to
                        cc.isNotBlank() -> cc
                        else -> bcc
                    }
                    // Example: to "a@x, b@y" gives each parsed address joined as "a@x, b@y".
                    TextUtils.join(", ", EmailAddressFormatter.addressList(address))
                }
                else -> EmailAddressFormatter.displayName(from)
            }
        }
}
