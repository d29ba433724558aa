/*
 * Converts mail bodies between three shapes: the server response entities, the Realm database
 * objects and the UI models, and it builds a draft body from a save-as-draft request. Going into
 * storage, fromModel turns the header first, because the attachments and the body's uniqueId and
 * askMDN are read from that stored header. Coming back, toModel and fromDbModelToBodyHeader parse
 * the stored comma-joined address strings back into lists with a regex. The UI direction is a
 * field-for-field copy, except that priority is converted and header properties go between a list
 * and a map.
 */
package com.talnora.ene.model.mapper

import app.mail.DateFormatter

import com.talnora.ene.db.model.HeaderPropertyDb
import com.talnora.ene.db.model.MailBodyDb
import com.talnora.ene.db.model.MailHeaderDb
import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import com.talnora.ene.model.modelUi.MailBodyHeaderModelUi
import com.talnora.ene.model.response.BCCList
import com.talnora.ene.model.response.CCList
import com.talnora.ene.model.response.FromList
import com.talnora.ene.model.response.HeaderProperty
import com.talnora.ene.model.response.MailBodyEntity
import com.talnora.ene.model.response.MailBodyHeader
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.Priority
import com.talnora.ene.model.response.ReplyToList
import com.talnora.ene.model.response.SaveAsDraftRequestBody
import com.talnora.ene.model.response.SpamRating
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.response.ToList

import io.realm.RealmList

import java.util.Date

class MailBodyMapper : MailBaseMapper() {
    private val SEPARATOR = ","

    private fun convertListToString(list: List<String>?): String {
        return if (list.isNullOrEmpty()) ""
        else list.joinToString(", ")
    }

    // Matches either a quoted display name followed by "<address>" or a bare address
    private fun convertStringToList(content: String?) = content?.let {
        Regex("(\"[a-zA-Z\u00c0-\u00fd0-9, @.()<_\\'\\-\"\\s]+>|[a-zA-Z\u00c0-\u00fd0-9@.\\' \\-_]+)").findAll(it).map { matchResult ->
            matchResult.value.trim()
        }.filter { value -> value.isNotEmpty() }.toList()
    } ?: emptyList()

    /**
     * Builds a new RealmList with one HeaderPropertyDb per property, keeping input order and
     * duplicates.
     */
    private fun toDbList(headerProperties: List<HeaderProperty>) =
        RealmList<HeaderPropertyDb>().also { headers ->
            headerProperties.forEach {
                headers.add(
                    HeaderPropertyDb().apply {
                        this.name = it.name
                        this.value = it.value
                    }
                )
            }
        }

    /**
     * associate keeps the last value when two properties share a name, so duplicate header names
     * collapse to one map entry.
     */
    private fun toMap(headerProperties: List<HeaderProperty>) =
        headerProperties.associate {
            it.name to it.value
        }

    private fun toHeaderPropertyList(dbList: List<HeaderPropertyDb>): List<HeaderProperty> {
        return dbList.map { HeaderProperty(it.name, it.value) }
    }

    /**
     * The result follows the map's iteration order, and there is one HeaderProperty per key.
     */
    private fun toHeaderPropertyList(map: Map<String, String>): List<HeaderProperty> {
        return map.mapTo(mutableListOf()) { (key, value) ->
            HeaderProperty(key, value)
        }
    }

    /**
     * Returns null when mailBodyHeader is null. The address lists are flattened with
     * convertListToString, and the date is parsed from its ISO string.
     */
    private fun fromBodyHeaderToDbModel(
        mailBodyHeader: MailBodyHeader?,
        mailHeaderDb: MailHeaderDb?,
        folderName: String
    ) =
        mailBodyHeader?.let { it ->
            MailHeaderDb().apply {
                id = it.id.msgId
                folder = it.id.folder
                priority = it.priority
                subject = it.subject
                from = convertListToString(it.fromList.froms)
                to = convertListToString(it.toList.tos)
                cc = convertListToString(it.ccList.ccs)
                bcc = convertListToString(it.bccList.bccs)
                replyTo = convertListToString(it.replyToList.replyTos)
                phoneTo = it.phoneTo
                size = it.size
                date = DateFormatter.parseIsoDate(it.date)
                replied = it.replied
                forwarded = it.forwarded
                // Stored by enum name; fromDbModelToBodyHeader reads it back with
                // SpamRating.valueOf.
                spamRating = it.spamRating.name
                hasAttachment = it.hasAttachment
                isCalendarEvent = it.isCalendarEvent
                isNewsletter = it.isNewsletter
                unsubscribeNewsletterOk = it.unsubscribeNewsletterOk
                hasBigFile = it.hasBigFile
                context = it.context
                unread = it.unread
                flagged = it.flagged
                // A null offline flag is stored as false.
                offline = it.offline ?: false
                cloudShareId = it.cloudShareId
                messageType = it.messageType
                askMDN = it.askMDN
                mailBody = it.mailBody

                // These local fields come from the header already stored, not from the response.
                // When mailHeaderDb is null they keep the MailHeaderDb defaults.
                mailHeaderDb?.let { header ->
                    polledEmail = getPolledMail(
                        folder = folderName, polledEmail = header.polledEmail
                    )
                    isAttachmentHighlight = header.isAttachmentHighlight
                    flagsList = fromFlagsListToDbList(header.flagsList)
                    isPolled = header.isPolled
                    bimiIndicator = header.bimiIndicator
                }
            }.also { dbModelResult ->
                dbModelResult.generateUniqueId()
            }
        }

    /**
     * Null or blank input gives null. Otherwise the string is split on SEPARATOR without trimming,
     * so "a, b" gives "a" and " b".
     */
    private fun getListFromString(stringList: String?): List<String>? {
        return if (stringList.isNullOrBlank()) null
        else stringList.split(SEPARATOR).let { list -> list.ifEmpty { null } }
    }

    /**
     * Turns a response body into its database form. The existing stored header, if any, is passed
     * on so that its local fields survive the rewrite.
     */
    fun fromModel(
        mailBodyEntity: MailBodyEntity,
        mailHeaderDb: MailHeaderDb?,
        folderName: String
    ) =
        MailBodyDb().apply {
            // The header must be set first, because the attachment mapping and the uniqueId and
            // askMDN below all read header.
            header = fromBodyHeaderToDbModel(mailBodyEntity.header, mailHeaderDb, folderName)
            headerProperty = toDbList(mailBodyEntity.headerProperty)
            attachment = AttachmentEntityMapper.fromAttachmentEntityToDbList(
                uniqueId = header?.uniqueId,
                attachmentEntityList = mailBodyEntity.attachment
            )
            next = mailBodyEntity.next
            previous = mailBodyEntity.previous
            nextFolder = mailBodyEntity.nextFolder
            previousFolder = mailBodyEntity.previousFolder
            message = mailBodyEntity.message
            isPhishing = mailBodyEntity.isPhishing
            allPjColonneLink = mailBodyEntity.allPjColonneLink
            // With no header the body gets an empty uniqueId and askMDN false. askMDN here comes
            // from the header, not from mailBodyEntity.askMDN.
            uniqueId = header?.uniqueId ?: ""
            askMDN = header?.askMDN ?: false
        }

    /**
     * Returns null for a null row. The stored local header fields, such as polledEmail or
     * flagsList, are not carried into the entity.
     */
    fun toModel(mailBodyDb: MailBodyDb?) =
        mailBodyDb?.let {
            MailBodyEntity(
                header = fromDbModelToBodyHeader(it.header),
                headerProperty = toHeaderPropertyList(it.headerProperty),
                attachment = AttachmentEntityMapper.fromAttachmentDbToResponseEntities(
                    it.attachment
                ),
                next = it.next,
                previous = it.previous,
                nextFolder = it.nextFolder,
                previousFolder = it.previousFolder,
                message = it.message,
                isPhishing = it.isPhishing,
                allPjColonneLink = it.allPjColonneLink,
                askMDN = it.askMDN
            )
        }

    fun fromDbModelToBodyHeader(mailHeaderDb: MailHeaderDb?) = mailHeaderDb?.let {
        MailBodyHeader(
            MailId(msgId = mailHeaderDb.id, folder = mailHeaderDb.folder),
            priority = mailHeaderDb.priority,
            subject = mailHeaderDb.subject,
            fromList = FromList(convertStringToList(mailHeaderDb.from)),
            toList = ToList(convertStringToList(mailHeaderDb.to)),
            ccList = CCList(convertStringToList(mailHeaderDb.cc)),
            bccList = BCCList(convertStringToList(mailHeaderDb.bcc)),
            replyToList = ReplyToList(convertStringToList(mailHeaderDb.replyTo)),
            phoneTo = mailHeaderDb.phoneTo,
            size = mailHeaderDb.size,
            date = DateFormatter.formatIsoDate(mailHeaderDb.date),
            unread = mailHeaderDb.unread,
            flagged = mailHeaderDb.flagged,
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
            cloudShareId = mailHeaderDb.cloudShareId,
            messageType = mailHeaderDb.messageType,
            askMDN = mailHeaderDb.askMDN
        ).apply {
            // mailBody is set after construction rather than passed to the constructor.
            mailBody = mailHeaderDb.mailBody
        }
    }

    /**
     * A null entity gives MailBodyEntityModelUi.emptyMailBodyEntity() rather than null. Header
     * properties become a name-to-value map.
     */
    fun fromBodyEntityToModelUi(
        mailBodyEntity: MailBodyEntity?,
        askMDNFromHeader: Boolean = false,
        additionBodyFromReplyReplayAll: String = ""
    ) =
        mailBodyEntity?.run {
            // message is prefixed with additionBodyFromReplyReplayAll, which defaults to "", so
            // the default call leaves the body unchanged.
            MailBodyEntityModelUi(
                header = fromBodyHeaderToModelUi(header),
                headerProperty = toMap(headerProperty),
                attachment = AttachmentEntityMapper.fromAddAttachmentInfoResponseEntitiesToAddAttachmentInfoModelUis(
                    attachments = (attachment?.toList() ?: emptyList())).toMutableList(),
                next = next,
                previous = previous,
                nextFolder = nextFolder,
                previousFolder = previousFolder,
                message = additionBodyFromReplyReplayAll.plus(message),
                isPhishing = isPhishing,
                allPjColonneLink = allPjColonneLink,
                askMDN = if (askMDNFromHeader) header?.askMDN ?: false else askMDN ?: false,
            )
        } ?: MailBodyEntityModelUi.emptyMailBodyEntity()

    /**
     * Returns null for a null header. The numeric priority is converted with Priority.from, which
     * fromModelUiToBodyHeader reverses through priority.value.
     */
    fun fromBodyHeaderToModelUi(mailHeader: MailBodyHeader?) =
        mailHeader?.let {
            MailBodyHeaderModelUi(
                id = it.id,
                priority = Priority.from(it.priority),
                subject = it.subject,
                fromList = it.fromList,
                toList = it.toList,
                ccList = it.ccList,
                bccList = it.bccList,
                replyToList = it.replyToList,
                phoneTo = it.phoneTo,
                size = it.size,
                date = it.date,
                unread = it.unread,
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
                cloudShareId = it.cloudShareId,
                messageType = it.messageType,
                askMDN = it.askMDN
            ).apply {
                // flagged and the reply's origin are not passed to the constructor, so they are set afterwards.
                flagged = it.flagged
                replyType = it.replyType
                originalMailId = it.originalMailId
                folderFunctionalName = it.folderFunctionalName
            }
    }

    /**
     * The inverse of fromBodyEntityToModelUi: null gives MailBodyEntity.emptyMailBodyEntity(), and
     * the header-property map is expanded back into a list with one entry per key.
     */
    fun fromModelUiToBodyEntity(mailBodyEntity: MailBodyEntityModelUi?) =
        mailBodyEntity?.run {
            MailBodyEntity(
                header = fromModelUiToBodyHeader(header),
                headerProperty = toHeaderPropertyList(headerProperty),
                attachment = AttachmentEntityMapper.fromAddAttachmentInfoModelUisToAddAttachmentInfoResponseEntities(
                    attachments = (attachment?.toList() ?: emptyList())).toMutableList(),
                next = next,
                previous = previous,
                nextFolder = nextFolder,
                previousFolder = previousFolder,
                message = message,
                isPhishing = isPhishing,
                allPjColonneLink = allPjColonneLink,
                askMDN = askMDN
            )
        } ?: MailBodyEntity.emptyMailBodyEntity()

    /**
     * Also copies mailBody and the reply fields, which are set after construction.
     */
    fun fromModelUiToBodyHeader(mailHeader: MailBodyHeaderModelUi?) =
        mailHeader?.let {
            MailBodyHeader(
                id = it.id,
                priority = it.priority.value,
                subject = it.subject,
                fromList = it.fromList,
                toList = it.toList,
                ccList = it.ccList,
                bccList = it.bccList,
                replyToList = it.replyToList,
                phoneTo = it.phoneTo,
                size = it.size,
                date = it.date,
                unread = it.unread,
                flagged = it.flagged,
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
                cloudShareId = it.cloudShareId,
                messageType = it.messageType,
                askMDN = it.askMDN
            ).apply {
                mailBody = it.mailBody
                replyType = it.replyType
                originalMailId = it.originalMailId
                folderFunctionalName = it.folderFunctionalName
            }
        }

    /**
     * Builds the draft's body from the request, keeping the identity and flags of the body being
     * edited when there is one. Addressees, subject, priority and text always come from the
     * request.
     */
    fun createMailBody(
        draftRequestBody: SaveAsDraftRequestBody,
        oldMailBody: MailBodyEntity?,
    ): MailBodyEntity {
        // When oldMailBody is null, header is null, so every "header?." default below applies.
        val header = oldMailBody?.header
        // Editing an existing draft keeps its MailId. A new draft gets a MailId built from the
        // draft folder's funcName and the current epoch milliseconds.
        val id = header?.id
            ?: MailId(SystemFolder.SF_DRAFT.funcName, System.currentTimeMillis())
        // from is wrapped as a single entry without regex parsing, while to, cc and bcc are split
        // by convertStringToList. The date is always the current time.
        val oldMailHeader = MailBodyHeader(
            id = id,
            priority = draftRequestBody.priority.value,
            subject = draftRequestBody.subject,
            fromList = FromList(listOf(draftRequestBody.from)),
            toList = ToList(convertStringToList(draftRequestBody.to)),
            ccList = CCList(convertStringToList(draftRequestBody.cc)),
            bccList = BCCList(convertStringToList(draftRequestBody.bcc)),
            replyToList = ReplyToList(null),
            phoneTo = header?.phoneTo ?: "",
            size = header?.size ?: 0,
            date = DateFormatter.formatIsoDate(Date()),
            unread = header?.unread ?: false,
            flagged = header?.flagged ?: false,
            replied = header?.replied ?: false,
            forwarded = header?.forwarded ?: false,
            spamRating = header?.spamRating ?: SpamRating.NONE,
            hasAttachment = oldMailBody?.attachment?.isNotEmpty() ?: false,
            isCalendarEvent = header?.isCalendarEvent ?: false,
            isNewsletter = header?.isNewsletter ?: false,
            unsubscribeNewsletterOk = header?.unsubscribeNewsletterOk ?: false,
            hasBigFile = header?.hasBigFile ?: false,
            context = header?.context ?: "",
            offline = header?.offline ?: true,
            cloudShareId = header?.cloudShareId ?: "",
            messageType = header?.messageType ?: "",
            askMDN = header?.askMDN ?: false
        ).apply {
            replyType = header?.replyType
            originalMailId = header?.originalMailId
            folderFunctionalName = header?.folderFunctionalName
            mailBody = header?.mailBody ?: ""
        }
        // The old header properties and attachments are reused as they are. The body text comes
        // only from draftRequestBody.body.
        val headerProperty = oldMailBody?.headerProperty ?: emptyList()
        val attachment = oldMailBody?.attachment
        // Without an old body, next and previous default to 0, while the folder fields, isPhishing
        // and allPjColonneLink stay null.
        val next = oldMailBody?.next ?: 0L
        val previous = oldMailBody?.previous ?: 0L
        val nextFolder = oldMailBody?.nextFolder
        val previousFolder = oldMailBody?.previousFolder
        val message = draftRequestBody.body
        val isPhishing = oldMailBody?.isPhishing
        val allPjColonneLink = oldMailBody?.allPjColonneLink
        val askMDN = oldMailBody?.askMDN ?: false
        return MailBodyEntity(
            oldMailHeader,
            headerProperty,
            attachment,
            next,
            previous,
            nextFolder,
            previousFolder,
            message,
            isPhishing,
            allPjColonneLink,
            askMDN
        )
    }
}
