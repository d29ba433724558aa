/*
 * Converts mail headers between three shapes: the Realm record (MailHeaderDb), the network
 * response (MailHeader) and the UI model (MailHeaderModelUi). It also maps queued outgoing mails
 * between PendingMailDb and PendingEmailEntity, and turns them into UI rows. The DB side stores
 * dates as values parsed from ISO strings, the spam rating as its enum name and the priority as
 * its raw value. The UI and response sides carry the ISO string and the enums, so each direction
 * formats or parses at the boundary. Every conversion builds a new object and keeps no state
 * between calls, apart from the account name passed to the base mapper.
 */
package com.talnora.ene.model.mapper

import app.mail.DateFormatter
import com.talnora.ene.db.model.MailHeaderDb
import com.talnora.ene.db.model.PendingMailDb
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.MailBodyHeader
import com.talnora.ene.model.response.MailHeader
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.PendingAction
import com.talnora.ene.model.response.PendingEmailEntity
import com.talnora.ene.model.response.Priority
import com.talnora.ene.model.response.ReplyType
import com.talnora.ene.model.response.SpamRating
import com.talnora.ene.model.response.SystemFolder
import io.realm.RealmResults
import java.util.ArrayList

/**
 * Has no fields of its own; helpers such as getPolledMail and fromFlagsListToDbList come from
 * MailBaseMapper, which also receives accountName.
 */
class MailHeaderMapper (override val accountName: String? = ""):MailBaseMapper(accountName) {

    /**
     * Maps each response header in order, so the output list has the same size and order as the
     * input.
     */
    fun mailHeadersToModelUis(mailHeaders: List<MailHeader>): List<MailHeaderModelUi> = mailHeaders.map { mailHeaderToModelUi(it) }

    /**
     * Builds the UI model from a stored record. The date is turned back into an ISO string.
     * SpamRating.valueOf rebuilds the enum from the stored name and throws
     * IllegalArgumentException if that name matches no constant. fromModel stores spamRating.name,
     * so records written by this mapper read back cleanly.
     */
    fun toModel(mailHeaderDb: MailHeaderDb): MailHeaderModelUi {

        val mailheader = MailHeaderModelUi(id = MailId(mailHeaderDb.folder, mailHeaderDb.id),
            priority = Priority.from(mailHeaderDb.priority),
            subject = mailHeaderDb.subject,
            from = mailHeaderDb.from,
            to= mailHeaderDb.to,
            cc = mailHeaderDb.cc,
            bcc = mailHeaderDb.bcc,
            replyTo = mailHeaderDb.replyTo,
            phoneTo = mailHeaderDb.phoneTo,
            size = mailHeaderDb.size,
            date =  DateFormatter.formatIsoDate(mailHeaderDb.date) ,
            replied = mailHeaderDb.replied,
            forwarded = mailHeaderDb.forwarded,
            spamRating = SpamRating.valueOf(mailHeaderDb.spamRating),
            hasAttachment = mailHeaderDb.hasAttachment,
            isCalendarEvent = mailHeaderDb.isCalendarEvent,
            isNewsletter = mailHeaderDb.isNewsletter,
            unsubscribeNewsletterOk = mailHeaderDb.unsubscribeNewsletterOk,
            hasBigFile = mailHeaderDb.hasBigFile,
            context = mailHeaderDb.context,
            offline = mailHeaderDb.offline,
            bimiIndicator = mailHeaderDb.bimiIndicator,
            isPolled = mailHeaderDb.isPolled,
            polledEmail = mailHeaderDb.polledEmail,
            isAttachmentHighlight = mailHeaderDb.isAttachmentHighlight,
            flagsList = mailHeaderDb.flagsList.map { it },
            mailBody = mailHeaderDb.mailBody,
            retrievePreviewCode = mailHeaderDb.retrievePreviewCode,
            isDeleted = mailHeaderDb.isDeleted
        )
        // unread and flagged are assigned after construction rather than passed to the
        // constructor.
        mailheader.unread = mailHeaderDb.unread
        mailheader.flagged = mailHeaderDb.flagged
        return mailheader
    }

    /**
     * Response-to-UI path. The date and spam rating already have UI types, so they pass through
     * unchanged. polledEmail and flagsList go through the base mapper helpers, with the header's
     * own folder as the context for polledEmail.
     */
    private fun mailHeaderToModelUi(mailHeader: MailHeader): MailHeaderModelUi {
        val mailheaderuimodel = MailHeaderModelUi(
            id = MailId(mailHeader.id.folder, mailHeader.id.msgId),
            priority = Priority.from(mailHeader.priority),
            subject = mailHeader.subject,
            from = mailHeader.from,
            to = mailHeader.to,
            cc = mailHeader.cc,
            bcc = mailHeader.bcc,
            replyTo = mailHeader.replyTo,
            phoneTo = mailHeader.phoneTo,
            size = mailHeader.size,
            date = mailHeader.date,
            replied = mailHeader.replied,
            forwarded = mailHeader.forwarded,
            spamRating = mailHeader.spamRating,
            hasAttachment = mailHeader.hasAttachment,
            isCalendarEvent = mailHeader.isCalendarEvent,
            isNewsletter = mailHeader.isNewsletter,
            unsubscribeNewsletterOk = mailHeader.unsubscribeNewsletterOk,
            hasBigFile = mailHeader.hasBigFile,
            context = mailHeader.context,
            offline = mailHeader.offline,
            bimiIndicator = mailHeader.bimiIndicator,
            isPolled = mailHeader.isPolled,
            polledEmail = getPolledMail(mailHeader.id.folder, mailHeader.polledEmail),
            isAttachmentHighlight = mailHeader.isAttachmentHighlight,
            flagsList = fromFlagsListToDbList(mailHeader.flagsList),
            mailBody = mailHeader.mailBody,
            retrievePreviewCode = mailHeader.retrievePreviewCode,
            isDeleted = mailHeader.isDeleted
        )
        mailheaderuimodel.unread = mailHeader.unread
        mailheaderuimodel.flagged = mailHeader.flagged
        return mailheaderuimodel
    }

    /**
     * UI-to-DB path, the inverse of toModel. DateFormatter.parseIsoDate reverses formatIsoDate,
     * and spamRating and priority are flattened to their name and raw value. polledEmail uses the
     * folderName argument rather than the folder inside the mail's id.
     */
    private fun fromModel(mailHeader: MailHeaderModelUi, folderName: String): MailHeaderDb {
        val mailHeaderDb = MailHeaderDb()
        mailHeaderDb.id = mailHeader.id.msgId
        mailHeaderDb.folder = mailHeader.id.folder
        mailHeaderDb.priority = mailHeader.priority.value
        mailHeaderDb.subject = mailHeader.subject
        mailHeaderDb.from = mailHeader.from
        mailHeaderDb.to = mailHeader.to
        mailHeaderDb.cc = mailHeader.cc
        mailHeaderDb.bcc = mailHeader.bcc
        mailHeaderDb.replyTo = mailHeader.replyTo
        mailHeaderDb.phoneTo = mailHeader.phoneTo
        mailHeaderDb.size = mailHeader.size
        mailHeaderDb.date = DateFormatter.parseIsoDate(mailHeader.date)
        mailHeaderDb.replied = mailHeader.replied
        mailHeaderDb.forwarded = mailHeader.forwarded
        mailHeaderDb.spamRating = mailHeader.spamRating.name
        mailHeaderDb.hasAttachment = mailHeader.hasAttachment
        mailHeaderDb.isCalendarEvent = mailHeader.isCalendarEvent
        mailHeaderDb.isNewsletter = mailHeader.isNewsletter
        mailHeaderDb.unsubscribeNewsletterOk = mailHeader.unsubscribeNewsletterOk
        mailHeaderDb.hasBigFile = mailHeader.hasBigFile
        // The UI model's offline can be null; the DB field gets false in that case.
        mailHeaderDb.offline = mailHeader.offline ?: false
        mailHeaderDb.bimiIndicator = mailHeader.bimiIndicator
        mailHeaderDb.isPolled = mailHeader.isPolled
        mailHeaderDb.polledEmail = getPolledMail(folderName, mailHeader.polledEmail)
        mailHeaderDb.context = mailHeader.context
        mailHeaderDb.isAttachmentHighlight = mailHeader.isAttachmentHighlight
        mailHeaderDb.flagsList = fromFlagsListToDbList(mailHeader.flagsList)
        mailHeaderDb.mailBody = mailHeader.mailBody
        mailHeaderDb.unread = mailHeader.unread
        mailHeaderDb.flagged = mailHeader.flagged
        mailHeaderDb.retrievePreviewCode = mailHeader.retrievePreviewCode
        mailHeaderDb.isDeleted = mailHeader.isDeleted
        // Called last, after id and folder are set, so generateUniqueId sees the final field
        // values.
        mailHeaderDb.generateUniqueId()
        return mailHeaderDb
    }

    /**
     * DB-to-response path. priority stays the raw stored value rather than becoming a Priority,
     * and unread is a constructor argument here rather than set afterwards. The date and spam
     * rating are converted the same way as in toModel.
     */
    fun mailDbtoMailHeader(mailHeaderDb: MailHeaderDb): MailHeader {
        return MailHeader(id= MailId(mailHeaderDb.folder, mailHeaderDb.id),
            priority = mailHeaderDb.priority,
            subject = mailHeaderDb.subject,
            from = mailHeaderDb.from,
            to= mailHeaderDb.to,
            cc = mailHeaderDb.cc,
            bcc = mailHeaderDb.bcc,
            replyTo = mailHeaderDb.replyTo,
            phoneTo = mailHeaderDb.phoneTo,
            size = mailHeaderDb.size,
            date =  DateFormatter.formatIsoDate(mailHeaderDb.date) ,
            replied = mailHeaderDb.replied,
            forwarded = mailHeaderDb.forwarded,
            spamRating = SpamRating.valueOf(mailHeaderDb.spamRating),
            hasAttachment = mailHeaderDb.hasAttachment,
            isCalendarEvent = mailHeaderDb.isCalendarEvent,
            isNewsletter = mailHeaderDb.isNewsletter,
            unsubscribeNewsletterOk = mailHeaderDb.unsubscribeNewsletterOk,
            hasBigFile = mailHeaderDb.hasBigFile,
            context = mailHeaderDb.context,
            offline = mailHeaderDb.offline,
            bimiIndicator = mailHeaderDb.bimiIndicator,
            isPolled = mailHeaderDb.isPolled,
            polledEmail = mailHeaderDb.polledEmail,
            isAttachmentHighlight = mailHeaderDb.isAttachmentHighlight,
            flagsList = mailHeaderDb.flagsList,
            mailBody = mailHeaderDb.mailBody,
            unread = mailHeaderDb.unread,
            retrievePreviewCode = mailHeaderDb.retrievePreviewCode
        )
    }

    /**
     * UI-to-response path. priority.value unwraps the enum back to the raw value that MailHeader
     * carries; the other fields pass through as they are.
     */
    fun modelUiTomailHeader(mailHeader: MailHeaderModelUi): MailHeader {

        return MailHeader(
            id = MailId(mailHeader.id.folder, mailHeader.id.msgId),
            priority = mailHeader.priority.value,
            subject = mailHeader.subject,
            from = mailHeader.from,
            to = mailHeader.to,
            cc = mailHeader.cc,
            bcc = mailHeader.bcc,
            replyTo = mailHeader.replyTo,
            phoneTo = mailHeader.phoneTo,
            size = mailHeader.size,
            date = mailHeader.date,
            replied = mailHeader.replied,
            forwarded = mailHeader.forwarded,
            spamRating = mailHeader.spamRating,
            hasAttachment = mailHeader.hasAttachment,
            isCalendarEvent = mailHeader.isCalendarEvent,
            isNewsletter = mailHeader.isNewsletter,
            unsubscribeNewsletterOk = mailHeader.unsubscribeNewsletterOk,
            hasBigFile = mailHeader.hasBigFile,
            context = mailHeader.context,
            offline = mailHeader.offline,
            bimiIndicator = mailHeader.bimiIndicator,
            isPolled = mailHeader.isPolled,
            polledEmail = mailHeader.polledEmail,
            isAttachmentHighlight = mailHeader.isAttachmentHighlight,
            flagsList = mailHeader.flagsList,
            mailBody = mailHeader.mailBody,
            unread = mailHeader.unread,
            retrievePreviewCode = mailHeader.retrievePreviewCode

        )
    }

    /**
     * Each list helper below maps one element at a time with its single-item converter, keeping
     * input order and size; an empty list gives an empty list.
     */
    fun modelUisTomailHeaders(mailHeaders: List<MailHeaderModelUi>): List<MailHeader> = mailHeaders.map { modelUiTomailHeader(it) }

    fun mailDbListToMailList(mailHeaderDbList: List<MailHeaderDb>): List<MailHeader> = mailHeaderDbList.map { mailDbtoMailHeader(it) }

    fun toModelList(mailDbHeaders: List<MailHeaderDb>): List<MailHeaderModelUi> = mailDbHeaders.map { toModel(it) }

    /**
     * The same folder name is used for every header in the batch, and it only affects polledEmail.
     */
    fun fromModelList(mailHeaders: List<MailHeaderModelUi>, folder:String): List<MailHeaderDb> = mailHeaders.map { fromModel(it,folder) }

    /**
     * The first arguments to PendingEmailEntity are positional, so they must follow its
     * constructor order. An unknown or null pendingAction id falls back to PendingAction.NONE
     * instead of failing.
     */
    private fun toEntity(item: PendingMailDb): PendingEmailEntity {
        val entity = PendingEmailEntity(
                item.toMail,
                item.cc,
                item.bcc,
                item.subject,
                item.body,
                item.from,
                item.requestReadReceipt,
                PendingAction.where(item.pendingAction)?: PendingAction.NONE,
                item.uniqueId,
                cloudShareId = item.cloudShareId
        )
        // Looks up the ReplyType whose type code equals the stored one. If nothing matches, or the
        // stored value is null, replyType becomes null, which is the same value fromPendingModel
        // writes for a mail with no reply type.
        val replyType: ReplyType? = ReplyType.values().find { it.type == item.replyType }
        entity.replyType = replyType
        entity.originalMailId = item.originalMailId
        entity.folderFunctionalName = item.folderFunctionalName
        entity.priority = Priority.from(item.priority)
        return entity
    }

    /**
     * Flattens a pending mail for storage. Enums become their codes: pendingAction becomes
     * actionId, replyType becomes type, and priority becomes value. toEntity reads those codes
     * back.
     */
    fun fromPendingModel(pendingEmail: PendingEmailEntity): PendingMailDb {
        val pendingDb = PendingMailDb()
        pendingDb.draftId = pendingEmail.draftId
        pendingDb.uniqueId = pendingEmail.uniqueId
        pendingDb.actionDate = pendingEmail.actionDate
        pendingDb.repeatActionCount = pendingEmail.repeatActionCount
        pendingDb.toMail = pendingEmail.toMail
        pendingDb.cc = pendingEmail.cc
        pendingDb.bcc= pendingEmail.bcc
        pendingDb.subject = pendingEmail.subject
        pendingDb.body = pendingEmail.body
        pendingDb.from = pendingEmail.from
        pendingDb.requestReadReceipt = pendingEmail.requestReadReceipt
        pendingDb.pendingAction = pendingEmail.pendingAction.actionId
        pendingDb.csid = pendingEmail.csid
        // Only whether attachments exist is stored, not the attachments themselves. For example, a
        // list of two attachments gives true and an empty list gives false.
        pendingDb.hasAttachment = pendingEmail.attachmentList.size > 0
        pendingDb.cloudShareId = pendingEmail.cloudShareId
        pendingDb.replyType = pendingEmail.replyType?.type
        pendingDb.originalMailId = pendingEmail.originalMailId
        pendingDb.folderFunctionalName = pendingEmail.folderFunctionalName
        pendingDb.priority = pendingEmail.priority.value
        return pendingDb
    }

    /**
     * A null result set gives an empty list. Otherwise every row is converted at once into a new
     * ArrayList of new entities, in the order of the results.
     */
    fun toEntityList(pendingList: RealmResults<PendingMailDb>?): List<PendingEmailEntity> {
        val entityList = ArrayList<PendingEmailEntity>()

        pendingList?.forEach { item ->
            entityList.add(toEntity(item))
        }

        return entityList
    }

    /**
     * Builds an inbox-style row for a mail that is still pending. Without a folderFunctionalName
     * the row is placed under the SF_SENDING function name, and without an originalMailId the
     * message id is 0. Every argument is positional, so adding or reordering a MailHeaderModelUi
     * constructor parameter silently shifts all the values after it.
     */
    fun toMailHeader(item: PendingMailDb): MailHeaderModelUi {
        // Reading the arguments against the constructor order: replyTo and phoneTo are empty, size
        // is 0 and the date comes from actionDate. replied is true for REPLY or REPLY_ALL and
        // forwarded only for FORWARD. offline is true and flagsList is empty.
        val entity = MailHeaderModelUi(MailId(item.folderFunctionalName?: SystemFolder.SF_SENDING.funcName,
                                        item.originalMailId?: 0L),
                                        Priority.from(item.priority),
                                        item.subject,
                                        item.from,
                                        item.toMail,
                                        item.cc?:"",
                                        item.bcc?:"",
                                        "",
                                        "",
                                        0,
                                        DateFormatter.formatIsoDate(item.actionDate),
                                        item.replyType == ReplyType.REPLY.type || item.replyType == ReplyType.REPLY_ALL.type,
                                        item.replyType == ReplyType.FORWARD.type,
                                        SpamRating.NONE,
                                        item.hasAttachment,
                                        false,
                                        false,
                                        false,
                                        false,
                                        "",
                                        true,
                                        "",
                                        false,
                                        "",
                                        "",
                                        emptyList(),
                                        "",
                                        3301,
                                        false
                                    )
        // The row always starts read and unflagged.
        entity.unread = false
        entity.flagged = false
        // offlineUniqueId carries the pending record's uniqueId, so the row can be matched back to
        // its PendingMailDb.
        entity.offlineUniqueId = item.uniqueId
        return entity
    }

    /**
     * Builds a mostly blank header from a body response. Only the id, the priority, the unread
     * state and the given polledEmail come from input. With a null bodyHeader, the id becomes
     * folder "" with message 0, priority is Priority.from(null) and unread is false.
     */
    fun bodyHeaderToHeader(bodyHeader: MailBodyHeader?, polledEmail: String): MailHeaderModelUi
            = MailHeaderModelUi(id = bodyHeader?.id?:MailId("", 0L),
                                priority = Priority.from(bodyHeader?.priority),
                                subject = "",
                                from = "",
                                to = "",
                                cc = "",
                                bcc = "",
                                replyTo = "",
                                phoneTo = "",
                                size = 0,
                                date = "",
                                replied = false,
                                forwarded = false,
                                spamRating = SpamRating.NONE,
                                hasAttachment = false,
                                isCalendarEvent = false,
                                isNewsletter = false,
                                unsubscribeNewsletterOk = false,
                                hasBigFile = false,
                                context = "",
                                offline = false,
                                bimiIndicator = "",
                                isPolled = false,
                                polledEmail = polledEmail,
                                isAttachmentHighlight = "",
                                flagsList = emptyList(),
                                mailBody = "oho",
                                retrievePreviewCode = 3301,
                                isDeleted = false
                                ).also {  it.unread = bodyHeader?.unread?:false }

    companion object {
        /**
         * Joins the folder and message id with an underscore; for example, folder "INBOX" and id
         * 42 give "INBOX_42".
         */
        fun uniqueId(messageId: Long, folder: String) = folder + "_" + messageId
    }
}
