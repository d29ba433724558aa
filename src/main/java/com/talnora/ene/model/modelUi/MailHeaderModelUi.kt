/*
 * Holds one mail header for a list screen: fixed header fields come in through the constructor,
 * and list state such as unread, flagged, selected and swipe titles is held in data-binding
 * observables. When an instance is built, the init block works out the tile initials and colour
 * from the sender, or from the first recipient in draft, sending and outbox folders. formattedFrom
 * picks sender or recipients in the same way for display. duplicate rebuilds an instance and then
 * carries over part of the observable state.
 */
package com.talnora.ene.model.modelUi

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.talnora.ene.BR
import com.talnora.ene.R
import com.talnora.ene.model.response.HeaderFlags
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.Priority
import com.talnora.ene.model.response.SpamRating
import com.talnora.ene.model.response.VirtualFolder
import com.talnora.ene.model.response.isDraftFuncName
import com.talnora.ene.model.response.isOutboxFuncName
import com.talnora.ene.model.response.isSendingFuncName
import app.mail.AvatarInitials
import app.mail.Base64Bitmap
import app.mail.BindableDelegates
import app.mail.DateFormatter
import app.mail.EmailAddresses
import java.io.Serializable

/**
 * Being a data class, equals, hashCode and copy cover only these constructor values, so two
 * headers that differ only in unread, flagged or another body property compare equal.
 */
data class MailHeaderModelUi(
    val id: MailId,//mail Id
    val priority: Priority,//mail priority
    val subject: String,//mail subject
    val from: String,//mail sender
    val to: String,//mail receiver(s)
    val cc: String,//mail cc
    val bcc: String,//mail bcc
    val replyTo: String = "",//replyTo address
    val phoneTo: String = "",
    val size: Long = 0L,//msg size

    val date: String,//mail display date
    val replied: Boolean = false,//indicate that we replied
    val forwarded: Boolean = false,//indicate that we forwarded
    val spamRating: SpamRating = SpamRating.NONE, //spam rating
    val hasAttachment: Boolean,//mail attachment state
    val isCalendarEvent: Boolean,//mail is a calendar event
    val isNewsletter: Boolean?,//mail is a newsletter
    val unsubscribeNewsletterOk: Boolean? = false,
    val hasBigFile: Boolean? = false,
    val context: String = "",//mail context

    val offline: Boolean?,
    val bimiIndicator: String = "",//bimi indicator

    val isPolled: Boolean = false,
    var polledEmail: String,

    val isAttachmentHighlight: String = "",

    val flagsList: List<String>,//mail flags list

    val mailBody: String = "",

    val retrievePreviewCode: Int = 3301,//mail previewable part code

    var isDeleted: Boolean = false,

    ) : BaseObservable(), Serializable {

    //compute the tile initials
    private fun calculateSenderInitialsData() {
        val sender =
            if (!id.folder.isDraftFuncName && !id.folder.isSendingFuncName && !id.folder.isOutboxFuncName) EmailAddresses.extractDisplayName(from)
            else if (to.isNotBlank()) EmailAddresses.extractDisplayName(EmailAddresses.parseAddresses(to).first())
            else if (cc.isNotBlank()) EmailAddresses.extractDisplayName(EmailAddresses.parseAddresses(cc).first())
            else if (bcc.isNotBlank()) EmailAddresses.extractDisplayName(EmailAddresses.parseAddresses(bcc).first())
            else ""

        // A blank sender returns early with "?" and the empty colour, so AvatarInitials is never
        // asked about an empty name.
        if (sender.isBlank()) {
            senderInitials = "?"
            senderInitialColorResId = R.color.sender_initials_empty
            return
        }
        // If AvatarInitials yields no usable letters, the tile shows "?" instead.
        val initials = AvatarInitials.initialsOf(sender)
        senderInitials = if (initials.isBlank()) {
            senderInitialColorResId = R.color.sender_initials_empty
            "?"
        } else initials
        senderInitialColorResId = AvatarInitials.colorFor(sender)
    }

    /**
     * The constructor runs again, so the initials are recomputed. The flagsList reference is
     * shared with the original, not copied. The swipe titles, previousState and offlineUniqueId go
     * back to their defaults, and repliedOrForwarded, parcelTracking and newsletterIndicator are
     * rebuilt from the constructor values.
     */
    fun duplicate(): MailHeaderModelUi {
        val it = this
        return MailHeaderModelUi(
            id = it.id,
            priority = it.priority,
            subject = it.subject,
            from = it.from,
            to = it.to,
            cc = it.cc,
            bcc = it.bcc,
            replyTo = it.replyTo,
            phoneTo = it.phoneTo,
            size = it.size,
            date = it.date,
            replied = it.replied,
            forwarded = it.forwarded,
            spamRating = it.spamRating,
            hasAttachment = it.hasAttachment,
            isCalendarEvent = it.isCalendarEvent,
            isNewsletter = it.isNewsletter,
            unsubscribeNewsletterOk = it.unsubscribeNewsletterOk,
            hasBigFile = it.hasBigFile,
            context = it.context,
            offline = it.offline,
            bimiIndicator = it.bimiIndicator,
            isPolled = it.isPolled,
            polledEmail = it.polledEmail,
            isAttachmentHighlight = it.isAttachmentHighlight,
            flagsList = it.flagsList,
            mailBody = it.mailBody,
            retrievePreviewCode = it.retrievePreviewCode,
            isDeleted = it.isDeleted
        ).apply {
            // These four are body properties that the constructor does not take, so they must be
            // set on the new instance afterwards.
            this.unread = it.unread
            this.flagged = it.flagged
            this.selected = it.selected
            this.active = it.active
        }
    }

    /**
     * Each observable gets an initial value and its generated BR id from BindableDelegates.
     */
    @get:Bindable
    var swipeLeftTitleResId: Int by BindableDelegates.observable(R.string.label_default, BR.swipeLeftTitleResId)

    @get:Bindable
    var swipeRightTitleResId: Int by BindableDelegates.observable(R.string.label_default, BR.swipeRightTitleResId)

    @get:Bindable
    var unread: Boolean by BindableDelegates.observable(false, BR.unread)

    @get:Bindable
    var flagged: Boolean by BindableDelegates.observable(false, BR.flagged)

    @get:Bindable
    var selected: Boolean by BindableDelegates.observable(false, BR.selected)

    /**
     * Starts false and is not set anywhere in this class.
     */
    @get:Bindable
    var previousState: Boolean by BindableDelegates.observable(false, BR.previousState)


    /**
     * Seeded once from replied or forwarded; after that it changes only through its setter, since
     * both sources are vals.
     */
    @get:Bindable
    var repliedOrForwarded: Boolean by BindableDelegates.observable(replied || forwarded, BR.repliedOrForwarded)

    /**
     * Active state observable
     */
    @get:Bindable
    var active: Boolean by BindableDelegates.observable(false, BR.active)

    /**
     * Parcel tracking observable
     */
    @get:Bindable
    var parcelTracking: Boolean by BindableDelegates.observable(flagsList.contains(HeaderFlags.PARCEL_TRACKING.key), BR.parcelTracking)

    /**
     * Newsletter indicator observable
     */
    @get:Bindable
    var newsletterIndicator: Boolean by BindableDelegates.observable((isNewsletter == true) && !polledEmail.contains(
        VirtualFolder.NEWSLETTERS.funcName.replace("VF_", "")
    ), BR.newsletterIndicator)

    /**
     * @return bimi indicator bitmap, or null if there is no bimi indicator
     */
    val bimiBitmap: Bitmap?
        get() = if (bimiIndicator.isNotEmpty()) Base64Bitmap.decodeBase64Bitmap(bimiIndicator) else null


    /**
     * Set on every path of calculateSenderInitialsData, which runs from init, so it is filled
     * before any caller can read it.
     */
    lateinit var senderInitials: String
    /**
     * The empty colour is only a starting value; init overwrites it with the computed colour.
     */
    var senderInitialColorResId = R.color.sender_initials_empty

    /**
     * Formatted again from the raw date string on each read, so the relative text follows the
     * current time.
     */
    val formattedDate: String
        get() = DateFormatter.formatRelativeDate(date)

    /**
     * method to extract sender / receiver of a mail
     */
    val formattedFrom: String
        get() = if (id.folder.isOutboxFuncName ||
            id.folder.isSendingFuncName ||
            id.folder.isDraftFuncName
        ) {
            // Recipients are parsed from to, falling back to cc and then bcc when blank, and
            // joined with ", ". For example, blank to with cc "a@x, b@y" shows both cc addresses.
            TextUtils.join(", ", EmailAddresses.parseAddresses(to.ifBlank {
                cc.ifBlank {
                    bcc
                }
            }))
        } else {
            // Received mail shows only the sender's display name.
            EmailAddresses.extractDisplayName(from)
        }

    /**
     * Offline unique id
     */
    var offlineUniqueId: String = ""

    /**
     * Placed after the field initializers because Kotlin runs initializers and init blocks in
     * declaration order; placed earlier, the initializer of senderInitialColorResId would reset
     * the computed colour.
     */
    init {
        calculateSenderInitialsData()
    }
}
