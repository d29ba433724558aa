package com.talnora.ene.db.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * Stays open with a default for every field because Realm subclasses model classes and needs a
 * no-argument constructor.
 */
open class MailHeaderDb : RealmObject() {

    /**
     * Unique ID of the mail composed of folder and id
     */
    @PrimaryKey
    var uniqueId: String = ""

    /**
     * Folder in which the mail is stored
     */
    var folder: String = ""

    var id: Long = 0

    var subject: String = ""

    /**
     * Sender
     */
    var from: String = ""

    /**
     * To, cc and bcc recipients
     */
    var to: String = ""
    var cc: String = ""
    var bcc: String = ""

    /**
     * Message reply-to header
     */
    var replyTo: String = ""

    var retrievePreviewCode: Int = 3301

    var phoneTo: String = ""

    /**
     * Defaults to the time this object was constructed until a real date is assigned.
     */
    var date: Date = Date()

    var spamRating: String = ""

    /**
     * Message size
     */
    var size: Long = 0

    /**
     * Is message unread
     */
    var unread: Boolean = false

    var isAttachmentHighlight: String = ""

    /**
     * Is message has attachments
     */
    var hasAttachment: Boolean = false

    /**
     * Is message has big attachments
     */
    var hasBigFile: Boolean? = false

    /**
     * Is message newsletter
     */
    var isNewsletter: Boolean? = false

    /**
     * Is message newsletter unsubscribe ok
     */
    var unsubscribeNewsletterOk: Boolean? = false

    /**
     * Message flag
     */
    var replied: Boolean = false

    /**
     * Message flag
     */
    var forwarded: Boolean = false

    /**
     * Message flag
     */
    var flagged: Boolean = false

    /**
     * Message flag
     */
    var isDeleted: Boolean = false

    /**
     * Is mail offline
     */
    var offline: Boolean = false

    var bimiIndicator: String = ""

    var priority: Int = 0

    /**
     * Is message polled
     */
    var isPolled: Boolean = false

    var polledEmail: String = ""

    var context: String = ""

    var flagsList: RealmList<String> = RealmList()

    var mailBody: String = ""

    var cloudShareId: String = ""

    var messageType: String? = ""

    /**
     * Is it calendar event
     */
    var isCalendarEvent: Boolean = false

    var askMDN: Boolean = false

    // Bodies linking back to this header
    @LinkingObjects("header")
    val body: RealmResults<MailBodyDb>? = null

    /**
     * Not called automatically, so call it after both folder and id are set and again if either
     * changes. For example, folder "INBOX" and id 42 give "INBOX_42".
     */
    fun generateUniqueId() {
        uniqueId = folder + "_" + id
    }
}
