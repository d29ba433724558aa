/*
 * Realm-stored mail header holding addresses, subject, date, folder and state flags. Its primary
 * key uniqueId is not filled in on its own: generateUniqueId must run after folder and id are set
 * and before the object is stored, since Realm does not allow a managed object's primary key to
 * change.
 */
package com.talnora.mailanddrive.db.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.Index
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey
import java.util.Date

open class MailHeaderDb : RealmObject() {

    @PrimaryKey
    var uniqueId = ""

    /**
     * Indexed for queries by id; the key is uniqueId, which combines this id with folder.
     */
    @Index
    var id: Long = 0
    var from = ""
    var subject = ""
    var to = ""

    var askMDN = false

    var date: Date = Date()
    var hasAttachment = false

    var spamRating = ""
    var folder = ""
    var cloudShareId = ""
    var priority = 0

    var unsubscribeNewsletterOk: Boolean? = false
    var isNewsletter: Boolean? = false

    var hasBigFile: Boolean? = false
    var messageType: String? = ""
    var mailBody = ""

    //PJ
    var isAttachmentHighlight = ""
    var replyTo = ""

    var size: Long = 0

    var polledEmail = ""
    var isPolled = false
    var context = ""

    // lus
    var unread = false

    // etat
    var flagged = false
    var replied = false
    var forwarded = false
    var isDeleted = false

    var flagsList = RealmList<String>()
    var offline = false

    // Bodies whose "header" field points to this header
    @LinkingObjects("header")
    val body: RealmResults<MailBodyDb>? = null

    var retrievePreviewCode = 3301
    var bimiIndicator = ""
    var cc = ""
    var bcc = ""
    var phoneTo = ""

    var isCalendarEvent = false

    fun generateUniqueId() {
        // For example, folder "INBOX" and id 42 give "INBOX_42".
        uniqueId = "${folder}_${id}"
    }
}
