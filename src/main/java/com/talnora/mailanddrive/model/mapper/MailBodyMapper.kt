/*
 * Converts mail bodies and their headers between three shapes: response entities (MailBodyEntity,
 * MailBodyHeader), Realm storage objects (MailBodyDb, MailHeaderDb) and UI models. fromModel and
 * toModel write and read storage. Address lists are flattened into one comma-joined string for
 * storage and split back with a regex on reading. When a stored header already exists, its
 * local-only state is merged into the row being written. createMailBody builds a draft entity from
 * a save-as-draft request and borrows the remaining fields from the previous body when there is
 * one. Attachments go through AttachmentEntityMapper, and header properties switch between list
 * and map form.
 */
package com.talnora.mailanddrive.model.mapper

import com.talnora.mailanddrive.db.model.HeaderPropertyDb
import com.talnora.mailanddrive.db.model.MailBodyDb
import com.talnora.mailanddrive.db.model.MailHeaderDb
import com.talnora.mailanddrive.model.modelUi.MailBodyEntityModelUi
import com.talnora.mailanddrive.model.modelUi.MailBodyHeaderModelUi
import com.talnora.mailanddrive.model.response.BCCList
import com.talnora.mailanddrive.model.response.CCList
import com.talnora.mailanddrive.model.response.FromList
import com.talnora.mailanddrive.model.response.HeaderProperty
import com.talnora.mailanddrive.model.response.MailBodyEntity
import com.talnora.mailanddrive.model.response.MailBodyHeader
import com.talnora.mailanddrive.model.response.MailId
import com.talnora.mailanddrive.model.response.ReplyToList
import com.talnora.mailanddrive.model.response.SaveAsDraftRequestBody
import com.talnora.mailanddrive.model.response.SpamRating
import com.talnora.mailanddrive.model.response.SystemFolder
import com.talnora.mailanddrive.model.response.ToList

import io.realm.RealmList

import java.util.ArrayList
import java.util.Date

import ue.DateHelper

class MailBodyMapper : MailBaseMapper() {

    /**
     * Used only by getListFromString, which splits on a bare comma, while convertListToString
     * joins with a comma and a space.
     */
    private val SEPARATOR = ","

    private fun convertListToString(list: List<String>?): String {
        if (list.isNullOrEmpty()) {
            return ""
        }

        return list.joinToString(", ")
    }

    /**
     * A null or empty input gives an empty list. Otherwise each regex match, trimmed, becomes one
     * entry, in the order found.
     */
    private fun convertStringToList(content: String?): List<String> {
        if (content.isNullOrEmpty()) {
            return listOf()
        }

        val output = mutableListOf<String>()
        val regex = "(\"[a-zA-ZÀ-ý0-9, @.()<_\\'\\-\"\\s]+>|[a-zA-ZÀ-ý0-9@.\\' \\-_]+)".toRegex()

        regex.findAll(content).forEach {
            output.add(it.value.trim())
        }

        return output
    }

    /**
     * Returns null when there is no response header. Otherwise it copies every server field, then
     * overlays the local state of the already stored header, mailContentDB, when one is given.
     */
    private fun fromBodyHeaderToDbModel(
        mailBodyHeader: MailBodyHeader?, mailContentDB: MailHeaderDb?, folderName: String
    ): MailHeaderDb? {
        if (mailBodyHeader == null) {
            return null
        }

        val mailHeaderDb = MailHeaderDb().apply {
            this.id = mailBodyHeader.id.msgId
            this.folder = mailBodyHeader.id.folder
            this.priority = mailBodyHeader.priority
            this.subject = mailBodyHeader.subject
            this.from = convertListToString(mailBodyHeader.fromList.froms)
            this.to = convertListToString(mailBodyHeader.toList.tos)
            this.cc = convertListToString(mailBodyHeader.ccList.ccs)
            this.bcc = convertListToString(mailBodyHeader.bccList.bccs)
            this.replyTo = convertListToString(mailBodyHeader.replyToList.replyTos)
            this.phoneTo = mailBodyHeader.phoneTo
            this.size = mailBodyHeader.size
            // Stores whatever DateHelper.parse returns for the response date string;
            // fromDbModelToBodyHeader turns it back into a string with DateHelper.format.
            this.date = DateHelper.parse(mailBodyHeader.date)
            this.replied = mailBodyHeader.replied
            this.forwarded = mailBodyHeader.forwarded
            // The rating is stored by its constant name and restored with SpamRating.valueOf in
            // fromDbModelToBodyHeader.
            this.spamRating = mailBodyHeader.spamRating.name
            this.hasAttachment = mailBodyHeader.hasAttachment
            this.isCalendarEvent = mailBodyHeader.isCalendarEvent
            this.isNewsletter = mailBodyHeader.isNewsletter
            this.unsubscribeNewsletterOk = mailBodyHeader.unsubscribeNewsletterOk
            this.hasBigFile = mailBodyHeader.hasBigFile
            this.context = mailBodyHeader.context
            this.unread = mailBodyHeader.unread
            this.flagged = mailBodyHeader.flagged
            // A missing offline value from the response is stored as false.
            this.offline = mailBodyHeader.offline ?: false
            this.cloudShareId = mailBodyHeader.cloudShareId
            this.messageType = mailBodyHeader.messageType
            this.askMDN = mailBodyHeader.askMDN
            this.mailBody = mailBodyHeader.mailBody
        }

        // Without this step the new object would keep default values for polling, highlight, flags
        // and BIMI. Those would replace the stored ones when the row is written. folderName is
        // passed to getPolledMail together with the stored polled value.
        if (mailContentDB != null) {
            // Keep the locally stored state of the already known header
            mailHeaderDb.polledEmail = getPolledMail(folderName, mailContentDB.polledEmail)
            mailHeaderDb.isAttachmentHighlight = mailContentDB.isAttachmentHighlight
            mailHeaderDb.flagsList = fromFlagsListToDbList(mailContentDB.flagsList)
            mailHeaderDb.isPolled = mailContentDB.isPolled
            mailHeaderDb.bimiIndicator = mailContentDB.bimiIndicator
        }

        // Runs after every field is set. fromModel reads the resulting uniqueId to link
        // attachments and the body row.
        mailHeaderDb.generateUniqueId()
        return mailHeaderDb
    }

    /**
     * A null or blank input gives null. Otherwise it returns the untrimmed pieces between commas,
     * so "a, b" gives "a" and " b".
     */
    private fun getListFromString(stringList: String?): List<String>? {
        if (stringList.isNullOrBlank()) return null

        val list = stringList.split(SEPARATOR)
        return if (list.isEmpty()) {
            (null)
        } else {
            (list)
        }
    }

    /**
     * Copies each name/value pair into a new HeaderPropertyDb and keeps list order. An empty list
     * gives an empty RealmList.
     */
    private fun toDbList(list: List<HeaderProperty>): RealmList<HeaderPropertyDb> {
        val realmList: RealmList<HeaderPropertyDb> = RealmList()
        list.forEach { item ->
            realmList.add(HeaderPropertyDb().apply {
                this.name = item.name
                this.value = item.value
            })
        }
        return realmList
    }

    /**
     * The reverse of toDbList: builds one HeaderProperty per stored pair, in stored order.
     */
    private fun toHeaderPropertyList(list: List<HeaderPropertyDb>): List<HeaderProperty> {
        val headerPropertyList = mutableListOf<HeaderProperty>()

        list.forEach {
            headerPropertyList.add(
                HeaderProperty(it.name, it.value)
            )
        }

        return headerPropertyList
    }

    /**
     * The linked map keeps the order in which names first appear. A repeated name keeps its last
     * value, so X=1 then X=2 gives {X=2}.
     */
    private fun toMap(list: List<HeaderProperty>): Map<String, String> {
        val map = linkedMapOf<String, String>()
        list.forEach {
            map[it.name] = it.value
        }
        return map
    }

    /**
     * Builds a draft body from the request.
     * The old body, if any, supplies the remaining header and body information, such as phishing and allPjColonneLink.
     */
    fun createMailBody(draftRequestBody: SaveAsDraftRequestBody, oldMailBody: MailBodyEntity?): MailBodyEntity {
        val header = oldMailBody?.header
        // With no old header, the draft gets a new id in the draft folder, and the current epoch
        // milliseconds serve as the message id.
        val headerId = header?.id ?: MailId(SystemFolder.SF_DRAFT.funcName, System.currentTimeMillis())
        val headerPriority = header?.priority ?: 0
        // Subject, sender and recipients always come from the request, never from the old header.
        // The sender becomes a one-entry list, and the to, cc and bcc strings are split by
        // convertStringToList.
        val headerSubject = draftRequestBody.subject
        val headerFromList = FromList(listOf(draftRequestBody.from))
        val headerToList = ToList(convertStringToList(draftRequestBody.to))
        val headerCcList = CCList(convertStringToList(draftRequestBody.cc))
        val headerBccList = BCCList(convertStringToList(draftRequestBody.bcc))
        // Reply-to is always set to a null list for drafts, whatever the old header held.
        val headerReplyToList = ReplyToList(null)
        val headerPhoneTo = header?.phoneTo ?: ""
        val headerSize = header?.size ?: 0L
        // The date is always the moment of the call, formatted by DateHelper, never the old
        // header's date.
        val headerDate = DateHelper.format(Date())
        val headerUnread = header?.unread ?: false
        val headerFlagged = header?.flagged ?: false
        val headerReplied = header?.replied ?: false
        val headerForwarded = header?.forwarded ?: false
        val headerSpamRating = header?.spamRating ?: SpamRating.NONE
        // Taken from the old body's attachment list rather than the old header's flag. No old
        // body, or a null list, gives false.
        val headerHasAttachment = oldMailBody?.attachment?.isNotEmpty() ?: false
        val headerIsCalendarEvent = header?.isCalendarEvent ?: false
        val headerIsNewsletter = header?.isNewsletter ?: false
        val headerUnsubscribeNewsletterOk = header?.unsubscribeNewsletterOk ?: false
        val headerHasBigFile = header?.hasBigFile ?: false
        val headerContext = header?.context ?: ""
        // A brand-new draft defaults to offline = true, unlike fromBodyHeaderToDbModel, which
        // turns a missing offline value into false.
        val headerOffline = header?.offline ?: true
        val headerCloudShareId = header?.cloudShareId ?: ""
        val headerMessageType = header?.messageType ?: ""
        val headerAskMDN = header?.askMDN ?: false

        val headerCreated = MailBodyHeader(
            headerId, headerPriority, headerSubject, headerFromList, headerToList,
            headerCcList, headerBccList, headerReplyToList, headerPhoneTo, headerSize, headerDate,
            headerUnread, headerFlagged, headerReplied, headerForwarded, headerSpamRating,
            headerHasAttachment, headerIsCalendarEvent, headerIsNewsletter, headerUnsubscribeNewsletterOk,
            headerHasBigFile, headerContext, headerOffline, headerCloudShareId, headerMessageType, headerAskMDN
        ).apply {
            // These fields are not constructor parameters, so they are copied after construction.
            // They are null when there is no old header, except mailBody, which falls back to "".
            this.replyType = header?.replyType
            this.originalMailId = header?.originalMailId
            this.folderFunctionalName = header?.folderFunctionalName
            this.mailBody = header?.mailBody ?: ""
        }
        // With an old body, this returns early and keeps its header properties, attachments,
        // navigation links, phishing flag and attachment link. Only the message is replaced, by
        // the request body. Body-level askMDN comes from the old body, not from its header.
        oldMailBody?.let {
            val bodyHeaderProperty = it.headerProperty
            val bodyAttachment = it.attachment
            val bodyNext = it.next
            val bodyPrevious = it.previous
            val bodyNextFolder = it.nextFolder
            val bodyPreviousFolder = it.previousFolder
            val message = draftRequestBody.body
            val bodyPhishing = it.isPhishing
            val bodyAllPjColonneLink = it.allPjColonneLink
            val bodyAskMDN = it.askMDN ?: false
            return MailBodyEntity(
                headerCreated, bodyHeaderProperty, bodyAttachment, bodyNext, bodyPrevious, bodyNextFolder,
                bodyPreviousFolder, message, bodyPhishing, bodyAllPjColonneLink, bodyAskMDN
            )
        }

        // A fresh draft has no header properties, null attachments, 0 for the next and previous
        // ids, and no folders.
        val bodyHeaderProperty = listOf<HeaderProperty>()
        val bodyAttachment = null
        val bodyNext = 0L
        val bodyPrevious = 0L
        val bodyNextFolder: String? = null
        val bodyPreviousFolder: String? = null
        val message = draftRequestBody.body
        val bodyPhishing: Boolean? = null
        val bodyAllPjColonneLink: String? = null
        val bodyAskMDN: Boolean = false

        return MailBodyEntity(
            headerCreated, bodyHeaderProperty, bodyAttachment, bodyNext, bodyPrevious, bodyNextFolder,
            bodyPreviousFolder, message, bodyPhishing, bodyAllPjColonneLink, bodyAskMDN
        )
    }

    /**
     * A null entity gives MailBodyEntityModelUi.emptyMailBodyEntity() instead of null.
     */
    fun fromBodyEntityToModelUi(
        mailBodyEntity: MailBodyEntity?,
        askMDNFromHeader: Boolean = false,
        additionBodyFromReplyReplayAll: String = ""
    ): MailBodyEntityModelUi {
        if (mailBodyEntity == null) {
            return MailBodyEntityModelUi.emptyMailBodyEntity()
        }

        val header = mailBodyEntity.header
        val headerModelUi = fromBodyHeaderToModelUi(header)

        val headerProperty = mailBodyEntity.headerProperty
        // The UI model holds header properties as a map, so duplicate names collapse as described
        // at toMap.
        val mapProperties = toMap(headerProperty)

        val attachment = mailBodyEntity.attachment
        // Null attachments become an empty list, and the converted result is made mutable.
        val list = attachment?.toList() ?: emptyList()
        val attachmentModelUi = AttachmentEntityMapper.fromAddAttachmentInfoResponseEntitiesToAddAttachmentInfoModelUis(
            list
        ).toMutableList()

        val bodyNext = mailBodyEntity.next
        val bodyPrevious = mailBodyEntity.previous
        val bodyNextFolder = mailBodyEntity.nextFolder
        val bodyPreviousFolder = mailBodyEntity.previousFolder
        // The prefix is prepended with no separator, so "Hi" and "Body" give "HiBody". The default
        // "" leaves the message unchanged.
        val message = additionBodyFromReplyReplayAll + mailBodyEntity.message
        val bodyPhishing = mailBodyEntity.isPhishing
        val bodyAllPjColonneLink = mailBodyEntity.allPjColonneLink
        // askMDNFromHeader picks the source: the header's askMDN when true, the body's own askMDN
        // otherwise. A null value from either source becomes false.
        val bodyAskMDN = if (askMDNFromHeader) (header?.askMDN ?: false) else (mailBodyEntity.askMDN ?: false)

        return MailBodyEntityModelUi(
            headerModelUi, mapProperties, attachmentModelUi, bodyNext, bodyPrevious, bodyNextFolder, bodyPreviousFolder,
            message, bodyPhishing, bodyAllPjColonneLink, bodyAskMDN
        )
    }

    /**
     * A null header gives null.
     */
    fun fromBodyHeaderToModelUi(mailHeader: MailBodyHeader?): MailBodyHeaderModelUi? {
        if (mailHeader == null) {
            return null
        }

        val headerModelUi = MailBodyHeaderModelUi(
            mailHeader.id, mailHeader.priority, mailHeader.subject, mailHeader.fromList, mailHeader.toList,
            mailHeader.ccList, mailHeader.bccList, mailHeader.replyToList, mailHeader.phoneTo,
            mailHeader.size, mailHeader.date, mailHeader.unread, mailHeader.replied, mailHeader.forwarded,
            mailHeader.spamRating, mailHeader.hasAttachment, mailHeader.isCalendarEvent, mailHeader.isNewsletter,
            mailHeader.unsubscribeNewsletterOk, mailHeader.hasBigFile, mailHeader.context, mailHeader.offline,
            mailHeader.cloudShareId, mailHeader.messageType, mailHeader.askMDN
        )

        // flagged is not a constructor parameter of MailBodyHeaderModelUi, so it is set after
        // construction.
        headerModelUi.flagged = mailHeader.flagged

        return headerModelUi
    }

    /**
     * The reverse of fromBodyHeaderToDbModel for the header fields. Stored address strings are
     * split back into lists by convertStringToList.
     */
    fun fromDbModelToBodyHeader(mailHeaderDb: MailHeaderDb?): MailBodyHeader? {
        if (mailHeaderDb == null) {
            return null
        }

        // SpamRating.valueOf throws IllegalArgumentException when the stored name matches no
        // constant.
        return MailBodyHeader(
            MailId(mailHeaderDb.folder, mailHeaderDb.id),
            mailHeaderDb.priority,
            mailHeaderDb.subject,
            FromList(convertStringToList(mailHeaderDb.from)),
            ToList(convertStringToList(mailHeaderDb.to)),
            CCList(convertStringToList(mailHeaderDb.cc)),
            BCCList(convertStringToList(mailHeaderDb.bcc)),
            ReplyToList(convertStringToList(mailHeaderDb.replyTo)),
            mailHeaderDb.phoneTo,
            mailHeaderDb.size,
            DateHelper.format(mailHeaderDb.date),
            mailHeaderDb.unread,
            mailHeaderDb.flagged,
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
            mailHeaderDb.cloudShareId,
            mailHeaderDb.messageType,
            mailHeaderDb.askMDN
        ).apply {
            this.mailBody = mailHeaderDb.mailBody
        }
    }

    /**
     * The header is converted first because its uniqueId links the attachment rows and the body
     * row. A null header leaves the attachments with a null uniqueId and gives the body uniqueId
     * "".
     */
    fun fromModel(mailBodyEntity: MailBodyEntity, mailHeaderDb: MailHeaderDb?, folderName: String): MailBodyDb {
        val header = fromBodyHeaderToDbModel(mailBodyEntity.header, mailHeaderDb, folderName)
        val headerProperty = toDbList(mailBodyEntity.headerProperty)

        val attachment = AttachmentEntityMapper.fromAttachmentEntityToDbList(
            uniqueId = header?.uniqueId, attachments = mailBodyEntity.attachment
        )
        val bodyNext = mailBodyEntity.next
        val bodyPrevious = mailBodyEntity.previous
        val bodyNextFolder = mailBodyEntity.nextFolder
        val bodyPreviousFolder = mailBodyEntity.previousFolder
        val message = mailBodyEntity.message
        val bodyPhishing = mailBodyEntity.isPhishing
        val bodyAllPjColonneLink = mailBodyEntity.allPjColonneLink
        val uniqueId = header?.uniqueId ?: ""
        // The stored body askMDN is taken from the converted header, not from the entity's own
        // askMDN. It becomes false when there is no header.
        val askMDN = header?.askMDN ?: false

        return MailBodyDb().apply {
            this.header = header
            this.headerProperty = headerProperty
            this.attachment = attachment
            this.next = bodyNext
            this.previous = bodyPrevious
            this.nextFolder = bodyNextFolder
            this.previousFolder = bodyPreviousFolder
            this.message = message
            this.isPhishing = bodyPhishing
            this.allPjColonneLink = bodyAllPjColonneLink
            this.uniqueId = uniqueId
            this.askMDN = askMDN
        }
    }

    /**
     * A null UI model gives MailBodyEntity.emptyMailBodyEntity() instead of null.
     */
    fun fromModelUiToBodyEntity(mailBodyEntity: MailBodyEntityModelUi?): MailBodyEntity {
        if (mailBodyEntity == null) {
            return MailBodyEntity.emptyMailBodyEntity()
        }

        val header = mailBodyEntity.header
        val headerModelUi = fromModelUiToBodyHeader(header)

        val headerProperty = mailBodyEntity.headerProperty
        // Resolves to the Map overload of toHeaderPropertyList, which turns each map entry back
        // into a HeaderProperty.
        val propertyList = toHeaderPropertyList(headerProperty)

        val attachment = mailBodyEntity.attachment
        val list = attachment?.toList() ?: emptyList()
        val attachmentModelUi = AttachmentEntityMapper.fromAddAttachmentInfoModelUisToAddAttachmentInfoResponseEntities(
            list
        ).toMutableList()

        val bodyNext = mailBodyEntity.next
        val bodyPrevious = mailBodyEntity.previous
        val bodyNextFolder = mailBodyEntity.nextFolder
        val bodyPreviousFolder = mailBodyEntity.previousFolder
        val message = mailBodyEntity.message
        val bodyPhishing = mailBodyEntity.isPhishing
        val bodyAllPjColonneLink = mailBodyEntity.allPjColonneLink
        val bodyAskMDN = mailBodyEntity.askMDN

        return MailBodyEntity(
            headerModelUi, propertyList, attachmentModelUi, bodyNext, bodyPrevious, bodyNextFolder, bodyPreviousFolder,
            message, bodyPhishing, bodyAllPjColonneLink, bodyAskMDN
        )
    }

    /**
     * A null header gives null. The fields are copied one for one, including flagged, and mailBody
     * is set after construction.
     */
    fun fromModelUiToBodyHeader(mailHeader: MailBodyHeaderModelUi?): MailBodyHeader? {
        if (mailHeader == null) {
            return null
        }

        return MailBodyHeader(
            mailHeader.id, mailHeader.priority, mailHeader.subject, mailHeader.fromList, mailHeader.toList,
            mailHeader.ccList, mailHeader.bccList, mailHeader.replyToList, mailHeader.phoneTo,
            mailHeader.size, mailHeader.date, mailHeader.unread, mailHeader.flagged, mailHeader.replied,
            mailHeader.forwarded, mailHeader.spamRating, mailHeader.hasAttachment, mailHeader.isCalendarEvent,
            mailHeader.isNewsletter, mailHeader.unsubscribeNewsletterOk, mailHeader.hasBigFile,
            mailHeader.context, mailHeader.offline, mailHeader.cloudShareId, mailHeader.messageType, mailHeader.askMDN
        ).apply {
            this.mailBody = mailHeader.mailBody
        }
    }

    /**
     * A null row gives null. Otherwise the reverse of fromModel: each stored part goes through its
     * own reverse conversion.
     */
    fun toModel(mailBodyDb: MailBodyDb?): MailBodyEntity? {
        if (mailBodyDb == null) {
            return null
        }

        return MailBodyEntity(
            fromDbModelToBodyHeader(mailBodyDb.header), toHeaderPropertyList(mailBodyDb.headerProperty),
            AttachmentEntityMapper.fromAttachmentDbToResponseEntities(mailBodyDb.attachment), mailBodyDb.next,
            mailBodyDb.previous, mailBodyDb.nextFolder, mailBodyDb.previousFolder, mailBodyDb.message,
            mailBodyDb.isPhishing, mailBodyDb.allPjColonneLink, mailBodyDb.askMDN
        )
    }

    /**
     * Builds one HeaderProperty per entry, in the map's iteration order, and pre-sizes the list to
     * the map's size.
     */
    private fun toHeaderPropertyList(map: Map<String, String>): List<HeaderProperty> {
        val list: MutableList<HeaderProperty> = ArrayList(map.size)
        for ((key, value) in map) list.add(HeaderProperty(key, value))
        return list
    }
}
