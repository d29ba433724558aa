/*
 * Converts mail headers between three forms: MailHeaderDb storage records, MailHeader network
 * objects and MailHeaderModelUi ui objects. It also converts pending outgoing mails between
 * PendingMailDb and PendingEmailEntity. Each single-item converter builds a new target object
 * field by field, and each list function maps that converter over its input. Ui headers are
 * written to storage through fromModelList and fromModel, and read back through toModel or
 * mailDbtoMailHeader. toMailHeader lets a pending mail be shown as a ui header, and the class
 * keeps no state beyond the account name passed to its base mapper.
 */
package com.talnora.mailanddrive.model.mapper

import com.talnora.mailanddrive.db.model.MailHeaderDb
import com.talnora.mailanddrive.db.model.PendingMailDb
import com.talnora.mailanddrive.model.modelUi.MailHeaderModelUi
import com.talnora.mailanddrive.model.response.MailBodyHeader
import com.talnora.mailanddrive.model.response.MailHeader
import com.talnora.mailanddrive.model.response.MailId
import com.talnora.mailanddrive.model.response.PendingAction
import com.talnora.mailanddrive.model.response.PendingEmailEntity
import com.talnora.mailanddrive.model.response.ReplyType
import com.talnora.mailanddrive.model.response.SpamRating
import com.talnora.mailanddrive.model.response.SystemFolder

import io.realm.w2_2

import ue.h_2

/**
 * Maps mail headers between the db layer, the network model and the ui model.
 */
class MailHeaderMapper(override val accountName: String? = "") : MailBaseMapper(accountName) {
    companion object{
        /**
         * Joins the folder, an underscore and the message id, so folder "INBOX" with id 42 gives
         * "INBOX_42".
         */
        fun uniqueId(messageId: Long, folder: String): String {
            return folder + "_" + messageId
        }
    }

    /**
     * Convert to realm model
     * @param mailHeader MailHeaderModelUi
     * @return MailHeaderDb
     */
    private fun fromModel(mailHeader: MailHeaderModelUi, folderName: String): MailHeaderDb {
        // Builds a new storage record from a ui header; the folder field comes from the header's
        // own id, while folderName is only passed to getPolledMail.
        return MailHeaderDb().apply {
            id = mailHeader.id.msgId
            folder = mailHeader.id.folder
            priority = mailHeader.priority
            subject = mailHeader.subject
            from = mailHeader.from
            to = mailHeader.to
            cc = mailHeader.cc
            bcc = mailHeader.bcc
            replyTo = mailHeader.replyTo
            phoneTo = mailHeader.phoneTo
            size = mailHeader.size
            date = h_2.a.f(mailHeader.date)
            replied = mailHeader.replied
            forwarded = mailHeader.forwarded
            // Stores the enum constant's name, which toModel and mailDbtoMailHeader turn back with
            // SpamRating.valueOf; a stored string that is not a constant name would make valueOf
            // throw IllegalArgumentException.
            spamRating = mailHeader.spamRating.name
            hasAttachment = mailHeader.hasAttachment
            isCalendarEvent = mailHeader.isCalendarEvent
            isNewsletter = mailHeader.isNewsletter
            unsubscribeNewsletterOk = mailHeader.unsubscribeNewsletterOk
            hasBigFile = mailHeader.hasBigFile
            // A null offline value in the ui header is stored as false.
            offline = mailHeader.offline ?: false
            bimiIndicator = mailHeader.bimiIndicator
            isPolled = mailHeader.isPolled
            polledEmail = getPolledMail(folderName, mailHeader.polledEmail)
            context = mailHeader.context
            isAttachmentHighlight = mailHeader.isAttachmentHighlight
            flagsList = fromFlagsListToDbList(mailHeader.flagsList)
            mailBody = mailHeader.mailBody
            unread = mailHeader.unread
            flagged = mailHeader.flagged
            retrievePreviewCode = mailHeader.retrievePreviewCode

            // Runs last, after id and folder have been assigned on this record.
            generateUniqueId()
        }



    }

    /**
     * Network-to-ui conversion; priority is passed as 0 instead of being read from the network
     * header.
     */
    private fun mailHeaderToModelUi(mailHeader: MailHeader) = MailHeaderModelUi(
        MailId(mailHeader.id.folder, mailHeader.id.msgId),
        0,
        mailHeader.subject,
        mailHeader.from,
        mailHeader.to,
        mailHeader.cc,
        mailHeader.bcc,
        mailHeader.replyTo,
        mailHeader.phoneTo,
        mailHeader.size,
        mailHeader.date,
        mailHeader.replied,
        mailHeader.forwarded,
        mailHeader.spamRating,
        mailHeader.hasAttachment,
        mailHeader.isCalendarEvent,
        mailHeader.isNewsletter,
        mailHeader.unsubscribeNewsletterOk,
        mailHeader.hasBigFile,
        mailHeader.context,
        mailHeader.offline,
        mailHeader.bimiIndicator,
        mailHeader.isPolled,
        getPolledMail(mailHeader.id.folder, mailHeader.polledEmail),
        mailHeader.isAttachmentHighlight,
        fromFlagsListToDbList(mailHeader.flagsList),
        mailHeader.mailBody,
        mailHeader.retrievePreviewCode,
        mailHeader.isDeleted
    ).also {
        // unread and flagged are assigned after construction because the constructor call does not
        // take them.
        it.unread = mailHeader.unread
        it.flagged = mailHeader.flagged
    }

    /**
     * Rebuilds a pending entity from its storage record; fromPendingModel writes the same fields
     * in the other direction.
     */
    private fun toEntity(item: PendingMailDb): PendingEmailEntity {
        // A pendingAction id that PendingAction.where does not resolve becomes PendingAction.NONE.
        return PendingEmailEntity(
            toMail = item.toMail,
            cc = item.cc,
            bcc = item.bcc,
            subject = item.subject,
            body = item.body,
            from = item.from,
            requestReadReceipt = item.requestReadReceipt,
            pendingAction = PendingAction.where(item.pendingAction) ?: PendingAction.NONE,
            uniqueId = item.uniqueId,
            cloudShareId = item.cloudShareId
        ).also {
            // Takes the first ReplyType whose type equals the stored value, so a null or unmatched
            // value leaves replyType null.
            it.replyType = ReplyType.values().firstOrNull { type ->
                type.type == item.replyType
            }
            it.originalMailId = item.originalMailId
            it.folderFunctionalName = item.folderFunctionalName
        }
    }


    /**
     * Builds a placeholder ui header from a body header: only the id, polledEmail and unread come
     * from input; all other fields are fixed defaults.
     */
    fun bodyHeaderToHeader(
        bodyHeader: MailBodyHeader?,
        polledEmail: String
    ) = MailHeaderModelUi(
        bodyHeader?.id ?: MailId("", 0),
        0,
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        0,
        "",
        false,
        false,
        SpamRating.NONE,
        false,
        false,
        false,
        false,
        false,
        "",
        false,
        "",
        false,
        polledEmail,
        "",
        emptyList(),
        "oho",
        3301,
        false
    ).also { it.unread = bodyHeader?.unread ?: false }

    /**
     * The same folder string is passed to fromModel for every header in the list.
     */
    fun fromModelList(
        mailHeaders: List<MailHeaderModelUi>,
        folder: String
    ): List<MailHeaderDb> = mailHeaders.map { header -> fromModel(header, folder) }

    /**
     * Convert from realm model
     * @param mailHeaderDb MailHeaderDb
     * @return MailHeaderModelUi
     */
    fun toModel(mailHeaderDb: MailHeaderDb) = MailHeaderModelUi(
        MailId(mailHeaderDb.folder, mailHeaderDb.id),
        mailHeaderDb.priority,
        mailHeaderDb.subject,
        mailHeaderDb.from,
        mailHeaderDb.to,
        mailHeaderDb.cc,
        mailHeaderDb.bcc,
        mailHeaderDb.replyTo,
        mailHeaderDb.phoneTo,
        mailHeaderDb.size,
        h_2.a.a(mailHeaderDb.date),
        mailHeaderDb.replied,
        mailHeaderDb.forwarded,
        SpamRating.valueOf(mailHeaderDb.spamRating),
        mailHeaderDb.hasAttachment,
        mailHeaderDb.isCalendarEvent,
        mailHeaderDb.isNewsletter,
        mailHeaderDb.unsubscribeNewsletterOk,
        mailHeaderDb.hasBigFile,
        mailHeaderDb.context,
        mailHeaderDb.offline,
        mailHeaderDb.bimiIndicator,
        mailHeaderDb.isPolled,
        mailHeaderDb.polledEmail,
        mailHeaderDb.isAttachmentHighlight,
        mailHeaderDb.flagsList.toList(),
        mailHeaderDb.mailBody,
        mailHeaderDb.retrievePreviewCode,
        mailHeaderDb.isDeleted
    ).also {
        // Copies the stored read and flag state, which the constructor call does not take.
        it.unread = mailHeaderDb.unread
        it.flagged = mailHeaderDb.flagged
    }


    /**
     * Presents a pending outgoing mail as a ui header, marked offline and neither unread nor
     * flagged.
     */
    fun toMailHeader(item: PendingMailDb): MailHeaderModelUi {
        // With no folderFunctionalName the id uses the SF_SENDING folder name, and with no
        // originalMailId the message id is 0.
        return MailHeaderModelUi(
            id = MailId(item.folderFunctionalName ?: SystemFolder.SF_SENDING.funcName, item.originalMailId ?: 0),
            priority = 0,
            subject = item.subject,
            from = item.from,
            to = item.toMail,
            cc = item.cc ?: "",
            bcc = item.bcc ?: "",
            replyTo = "",
            phoneTo = "",
            size = 0,
            date = h_2.a.a(item.actionDate),
            replied = item.replyType == ReplyType.REPLY.type ||
                    item.replyType == ReplyType.REPLY_ALL.type,
            forwarded = item.replyType == ReplyType.FORWARD.type,
            spamRating = SpamRating.NONE,
            hasAttachment = item.hasAttachment,
            isCalendarEvent = false,
            isNewsletter = false,
            unsubscribeNewsletterOk = false,
            hasBigFile = false,
            context = "",
            offline = true,
            bimiIndicator = "",
            isPolled = false,
            polledEmail = "",
            isAttachmentHighlight = "",
            flagsList = emptyList(),
            mailBody = "",
            retrievePreviewCode = 3301,
            isDeleted = false
        ).also {
            // A pending mail is shown as read and unflagged whatever the stored record holds.
            it.unread = false
            it.flagged = false
            // Keeps the pending record's uniqueId so the ui header can be matched back to that
            // record.
            it.offlineUniqueId = item.uniqueId
        }
    }

    /**
     * Maps each stored record through toModel; toModel copies flagsList with toList, so the ui
     * model gets its own list rather than the record's collection.
     */
    fun toModelList(mailDbHeaders: List<MailHeaderDb>): List<MailHeaderModelUi> =
        mailDbHeaders.map { header -> toModel(header) }

    /**
     * Storage-to-network conversion; unlike toModel it passes the stored flagsList directly
     * instead of copying it, and priority is 0.
     */
    fun mailDbtoMailHeader(mailHeaderDb: MailHeaderDb) = MailHeader(
        MailId(mailHeaderDb.folder, mailHeaderDb.id),
        0,
        mailHeaderDb.subject,
        mailHeaderDb.from,
        mailHeaderDb.to,
        mailHeaderDb.cc,
        mailHeaderDb.bcc,
        mailHeaderDb.replyTo,
        mailHeaderDb.phoneTo,
        mailHeaderDb.size,
        h_2.a.a(mailHeaderDb.date),
        mailHeaderDb.replied,
        mailHeaderDb.forwarded,
        SpamRating.valueOf(mailHeaderDb.spamRating),
        mailHeaderDb.hasAttachment,
        mailHeaderDb.isCalendarEvent,
        mailHeaderDb.isNewsletter,
        mailHeaderDb.unsubscribeNewsletterOk,
        mailHeaderDb.hasBigFile,
        mailHeaderDb.context,
        mailHeaderDb.offline,
        mailHeaderDb.bimiIndicator,
        mailHeaderDb.isPolled,
        mailHeaderDb.polledEmail,
        mailHeaderDb.isAttachmentHighlight,
        mailHeaderDb.flagsList,
        mailHeaderDb.mailBody,
        mailHeaderDb.unread,
        retrievePreviewCode = mailHeaderDb.retrievePreviewCode
    )

    /**
     * Order of the result matches the input list.
     */
    fun mailDbListToMailList(mailHeaderDbList: List<MailHeaderDb>): List<MailHeader> =
        mailHeaderDbList.map { header -> mailDbtoMailHeader(header) }

    /**
     * Ui-to-network conversion; priority is passed as 0 and unread is a constructor argument here,
     * unlike in the ui model.
     */
    fun modelUiTomailHeader(mailHeader: MailHeaderModelUi) = MailHeader(
        MailId(mailHeader.id.folder, mailHeader.id.msgId),
        0,
        mailHeader.subject,
        mailHeader.from,
        mailHeader.to,
        mailHeader.cc,
        mailHeader.bcc,
        mailHeader.replyTo,
        mailHeader.phoneTo,
        mailHeader.size,
        mailHeader.date,
        mailHeader.replied,
        mailHeader.forwarded,
        mailHeader.spamRating,
        mailHeader.hasAttachment,
        mailHeader.isCalendarEvent,
        mailHeader.isNewsletter,
        mailHeader.unsubscribeNewsletterOk,
        mailHeader.hasBigFile,
        mailHeader.context,
        mailHeader.offline,
        mailHeader.bimiIndicator,
        mailHeader.isPolled,
        mailHeader.polledEmail,
        mailHeader.isAttachmentHighlight,
        mailHeader.flagsList,
        mailHeader.mailBody,
        mailHeader.unread,
        retrievePreviewCode = mailHeader.retrievePreviewCode
    )

    /**
     * Maps each network header through mailHeaderToModelUi, keeping the input order.
     */
    fun mailHeadersToModelUis(mailHeaders: List<MailHeader>): List<MailHeaderModelUi> =
        mailHeaders.map { mailHeader -> mailHeaderToModelUi(mailHeader) }

    /**
     * Maps each ui header through modelUiTomailHeader, keeping the input order.
     */
    fun modelUisTomailHeaders(mailHeaders: List<MailHeaderModelUi>) =
        mailHeaders.map { mailHeader -> modelUiTomailHeader(mailHeader) }

    /**
     * Converts each pending storage record to an entity, in iteration order.
     */
    fun toEntityList(pendingList: w2_2<PendingMailDb>?): List<PendingEmailEntity> {
        val items = mutableListOf<PendingEmailEntity>()
        // A null collection skips the loop, so the result is an empty list.
        pendingList?.forEach {
            items.add(toEntity(it))
        }
        return items
    }

    /**
     * Builds a new storage record from a pending entity; toEntity reads most of these fields back.
     */
    fun fromPendingModel(pendingEmail: PendingEmailEntity): PendingMailDb {
        return PendingMailDb().apply {
            draftId = pendingEmail.draftId
            uniqueId = pendingEmail.uniqueId
            actionDate = pendingEmail.actionDate
            repeatActionCount = pendingEmail.repeatActionCount
            toMail = pendingEmail.toMail
            cc = pendingEmail.cc
            bcc = pendingEmail.bcc
            subject = pendingEmail.subject
            body = pendingEmail.body
            from = pendingEmail.from
            // Only whether attachments exist is stored, as a flag set when attachmentList has at
            // least one item.
            this.hasAttachment = pendingEmail.attachmentList.size > 0
            requestReadReceipt = pendingEmail.requestReadReceipt
            // Stores the action's id; toEntity resolves it back with PendingAction.where.
            pendingAction = pendingEmail.pendingAction.actionId
            csid = pendingEmail.csid
            cloudShareId = pendingEmail.cloudShareId
            // Stores null when the entity has no replyType, which toEntity turns back into a null
            // replyType.
            replyType = pendingEmail.replyType?.type
            originalMailId = pendingEmail.originalMailId
            folderFunctionalName = pendingEmail.folderFunctionalName
        }
    }
}
