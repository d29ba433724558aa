/*
 * Routes each request by its path to a handler that reads and changes the one Mailbox, so folders,
 * mails, composition spaces, signatures, drive objects and shares last between calls for the life
 * of that box. Mail calls answer through ok with code 100, or refuse with a code and mnemo. The
 * me, collect, download and drive calls answer with code 0 and their own body. Attachment links
 * are built from base plus a download path, which the download handler resolves back to the file.
 * An unknown path, and a download or share that finds nothing, give null.
 */
package mailserver

import com.squareup.moshi.Moshi
import mailserver.Mailbox.Companion.DRAFT
import mailserver.Mailbox.Companion.INBOX
import mailserver.Mailbox.Companion.JUNK
import mailserver.Mailbox.Companion.OUTBOX
import mailserver.Mailbox.Companion.SEPARATOR
import mailserver.Mailbox.Companion.TRASH
import mailserver.Mailbox.Companion.date

/**
 * What a call answers: code 100 and the fields of "response" (an OK status is added), code 0 and a
 * document sent as it is, a file (type set), or a refusal: the status code and its mnemo.
 */
class Answer(val code: Int, val body: Any?, val type: String? = null)

/**
 * The backend's calls on one mailbox, for the stand-in MailServer (not the product's server). The
 * JSON shapes are those of the app's response models (com.talnora.ene.model.response).
 */
class MailCalls(private val box: Mailbox, private val base: String) {

    fun call(r: Request): Answer? = when (r.path) {
        "getFolders.json" -> ok("folderSystem" to box.folders.values.filter { it.functionalName.startsWith("SF_") }.map(::folder),
            "folderUser" to box.folders.values.filter { !it.functionalName.startsWith("SF_") }.map(::folder),
            "folderDedicated" to emptyList<Any>(), "folderVirtual" to emptyList<Any>(), "folderSeparator" to SEPARATOR)
        "createFolder.json" -> createFolder(r.param("folderName").orEmpty(), r.param("parentFolderName"))
        "renameFolder.json" -> renameFolder(r)
        "deleteFolder.json" -> deleteFolders(r.params.keys.filter { it.startsWith("FOLDER_") }.map { r.param(it)!! })
        "getMailHeaders.json", "openFolderWithTypeMail.json" ->
            headers(r.param("FOLDER") ?: r.param("folder") ?: INBOX, box.inFolder(r.param("FOLDER") ?: r.param("folder") ?: INBOX), r)
        "searchMails.json" -> search(r)
        "getMailPreview.json" -> ok("preview" to r.param("uids").orEmpty().split(",").mapNotNull { uid ->
            box.mail(r.param("folder").orEmpty(), uid.toLongOrNull() ?: -1)?.let {
                mapOf("uid" to it.uid, "status" to 3300, "previewData" to text(it.body).take(120))
            }
        })
        "getMailBody.json" -> body(r)
        "returnReadReceipt.json" -> readReceipt(ids(r), r.param("isRead") == "true")
        "getAttachmentList.json" -> attachmentList(r)
        "markAsRead.json", "markAsUnread.json", "addFlag.json", "removeFlag.json" -> tag(r)
        "moveMails.json" -> move(uids(r), r.param("FOLDER_DEST").orEmpty())
        "deleteMails.json" -> delete(r)
        "signalAsSpamOrPhishing.json" -> signal(ids(r), r.param("action").orEmpty())
        "sendMail.json" -> send(r)
        "replyMail.json", "forwardMail.json", "editMail.json" -> compose(r)
        "saveAsDraft.json" -> saveDraft(r)
        "freeCompositionSpace.json" -> { r.param("csid")?.let { box.spaces.remove(it) } ?: box.spaces.clear(); ok() }
        "addAttachment.json", "addEmbedded.json" -> addAttachment(r)
        "deleteAttachment.json" -> deleteAttachment(r)
        "me" -> Answer(0, mapOf("user" to box.email, "result" to mapOf("code" to "OK", "description" to ""),
            "attributes" to mapOf("validated" to "true", "alias" to box.displayName, "apiSession" to "", "email" to box.email)))
        "getPrefCompo.json" -> ok("fromList" to mapOf("from" to (listOf(box.email) + box.aliases).mapIndexed { i, address ->
            mapOf("fromDisplayName" to box.displayName, "fromEmail" to address, "fromType" to 1, "fromAliasType" to if (i == 0) 1 else 2)
        }))
        "getListContact.json" -> ok("idAB" to 1, "nbContact" to box.contacts.size, "sortBy" to 0, "listContact" to box.contacts)
        "getGenericPrefs.json" -> r.param("typeOfPreference").orEmpty().let { type ->
            ok("preferences" to listOf(mapOf("type" to type, "preference" to box.prefs[type].orEmpty()
                .map { (name, value) -> mapOf("name" to name, "value" to value) })))
        }
        "setGenericPrefs.json" -> {
            val prefs = box.prefs.getOrPut(r.param("typeOfPreference").orEmpty()) { LinkedHashMap() }
            r.list("prefList[]").forEach { prefs[it.substringBefore("|")] = it.substringAfter("|") }
            ok()
        }
        "getSignaturePreferencesEmbedded.json" -> signatures()
        "setSignaturePreferencesEmbedded.json" -> setSignature(r)
        "addEmbeddedSignature.json", "deleteEmbeddedSignature.json" -> signatureImage(r)
        "getExternalAccounts.json" -> externalAccounts()
        "addExternalAccounts.json", "updateExternalAccounts.json", "deleteExternalAccounts.json" -> setExternalAccount(r)
        "dsmgt/collect" -> {
            box.adEvents += listOf("action", "format", "support").associateWith { r.param(it).orEmpty() }
            Answer(0, emptyMap<String, Any>())
        }
        "notification/register.json" -> { box.pushIds[r.param("pushId").orEmpty()] = r.param("migrated") != "false"; ok() }
        "notification/unregister.json" -> { box.pushIds.remove(r.param("pushId")); ok() }
        else -> when {
            r.path.startsWith("download/") -> download(r.path.split("/"))
            r.path.startsWith("ufapi-anonymous-share/MYBUCKET") -> share(r, r.path.split("/").drop(2))
            r.path == "ufapi/MYBUCKET" -> upload(r)
            else -> null
        }
    }

    private fun ok(vararg fields: Pair<String, Any?>) = Answer(100, mapOf(*fields))

    private fun refuse(code: Int, mnemo: String) = Answer(code, mnemo)

    // Folders

    private fun folder(f: Folder): Map<String, Any> {
        val mails = box.mails.filter { it.folder == f.functionalName }
        return mapOf("name" to f.name, "functionalName" to f.functionalName, "fatherFunctionalName" to f.father,
            "size" to mails.sumOf { size(it) }, "totalNbMessage" to mails.size,
            "unreadMessage" to mails.count { it.unread }, "isMain" to (f.functionalName == INBOX))
    }

    private fun folderInfos(vararg names: String) = mapOf("folder" to names.mapNotNull { box.folders[it] }.map(::folder))

    private fun createFolder(name: String, parentName: String?): Answer {
        // The app names the parent by the path of its display names from a folder above it
        // ("Work/Projects" or "Projects"); a functional name is taken too.
        val parent = parentName?.takeIf { it.isNotEmpty() && it !in box.folders }?.let { path ->
            box.folders.keys.filter { it.startsWith("UF_") }.firstOrNull { box.namePath(it) == path }
                ?: box.folders.keys.filter { it.startsWith("UF_") }.firstOrNull { box.namePath(it).endsWith(SEPARATOR + path) }
                ?: return refuse(480, "NO_DATA")
        } ?: parentName
        if (name.isBlank() || (!parent.isNullOrEmpty() && parent !in box.folders)) return refuse(480, "NO_DATA")
        val functional = if (parent.isNullOrEmpty()) "UF_$name" else "$parent$SEPARATOR$name"
        if (functional in box.folders) return refuse(320, "NAME_ALREADY_USED")
        return ok("folder" to box.addFolder(name, parent).functionalName)
    }

    private fun renameFolder(r: Request): Answer {
        val old = r.param("oldFolderName").orEmpty()
        val folder = box.folders[old]?.takeIf { !old.startsWith("SF_") } ?: return refuse(480, "NO_DATA")
        r.param("newFolderDisplayName")?.let { folder.name = it }
        val newName = r.param("newFolderName") ?: return ok()
        val renamed = old.substringBeforeLast(SEPARATOR, "UF_").let { if (it == "UF_") "UF_$newName" else "$it$SEPARATOR$newName" }
        if (renamed in box.folders) return refuse(320, "NAME_ALREADY_USED")
        box.tree(old).forEach { name ->
            val f = box.folders.remove(name)!!
            f.functionalName = renamed + name.removePrefix(old)
            if (f.father.startsWith(old)) f.father = renamed + f.father.removePrefix(old)
            box.folders[f.functionalName] = f
            box.mails.filter { it.folder == name }.forEach { it.folder = f.functionalName }
        }
        return ok()
    }

    private fun deleteFolders(names: List<String>): Answer {
        names.filter { !it.startsWith("SF_") }.flatMap { box.tree(it) }.forEach { name ->
            box.folders.remove(name)
            box.mails.filter { it.folder == name }.forEach { box.move(it, TRASH) }
        }
        return ok()
    }

    // Lists and bodies

    private fun headers(folder: String, mails: List<Mail>, r: Request): Answer {
        val start = r.param("START")?.toInt() ?: 0
        val end = minOf(r.param("END")?.toInt() ?: mails.lastIndex, mails.lastIndex)
        return ok("folder" to folder, "nbMails" to mails.size, "nbUnreadMessage" to mails.count { it.unread },
            "nbMailsInFolder" to mails.size, "nbUnreadInFolder" to mails.count { it.unread },
            "size" to mails.sumOf { size(it) }, "sortBy" to 45,
            "mailHeader" to if (start <= end) mails.subList(start, end + 1).map { header(it, folder) } else emptyList())
    }

    private fun search(r: Request): Answer {
        val folder = if (r.param("userFolder") == "selected") r.param("FOLDER").orEmpty()
        else SEARCH_FOLDERS.entries.firstOrNull { r.param(it.key) == "selected" }?.value ?: INBOX
        val query = r.param("body").orEmpty()
        return headers(folder, box.inFolder(folder).filter { m ->
            listOf(m.subject, m.from, m.to.joinToString(), m.cc.joinToString(), text(m.body)).any { it.contains(query, true) }
        }, r)
    }

    private fun header(m: Mail, listed: String) = mapOf("id" to id(m, listed), "priority" to m.priority, "subject" to m.subject,
        "from" to m.from, "to" to m.to.joinToString(","), "cc" to m.cc.joinToString(","), "cci" to m.bcc.joinToString(","),
        "replyTo" to "", "phoneTo" to "", "size" to size(m), "date" to date(m.date), "replied" to m.replied,
        "forwarded" to m.forwarded, "spamRating" to if (m.folder == JUNK) "HIGH" else "NONE",
        "hasAttachment" to m.files.isNotEmpty(), "isCalendarEvent" to false, "isNewsletter" to m.newsletter,
        "unsubscribeNewsletterOk" to m.newsletter, "hasBigFile" to false, "context" to "", "offline" to false,
        "bimiIndicator" to "", "isPolled" to false, "polledEmail" to "", "isAttachmentHighlight" to "",
        "flagsList" to listOfNotNull("\$HasNoAttachment".takeIf { m.files.isEmpty() }), "unread" to m.unread,
        "flagged" to m.flagged)

    private fun body(r: Request): Answer {
        val m = box.mail(r.param("FOLDER").orEmpty(), r.param("IDMSG")?.toLongOrNull() ?: -1) ?: return refuse(300, "BAD_MAIL_ID")
        if (r.param("SET_READ_FLAG") == "true") m.unread = false
        val list = box.inFolder(m.folder)
        val at = list.indexOf(m)
        val next = list.getOrNull(at + 1)
        val previous = list.getOrNull(at - 1)
        val links = m.attachments.indices.map { "${base}download/mail/${m.uid}/$it" }
        var message = m.body
        m.attachments.forEachIndexed { i, a -> if (a.cid != null) message = message.replace("cid:${a.cid}", links[i]) }
        return ok("mail" to mailBody(m, bodyHeader(m, "", folder = r.param("FOLDER").orEmpty()), message,
            m.attachments.mapIndexedNotNull { i, a -> if (a.cid == null) info(a, i, links[i]) else null },
            next, previous))
    }

    private fun mailBody(m: Mail, header: Map<String, Any>, message: String, files: List<Any>, next: Mail? = null,
                         previous: Mail? = null) = mapOf("header" to header, "headerProperty" to emptyList<Any>(),
        "attachment" to files, "next" to (next?.uid ?: 0), "previous" to (previous?.uid ?: 0),
        "nextFolder" to next?.folder, "previousFolder" to previous?.folder, "message" to message,
        "isPhishing" to m.phishing, "allPjColonneLink" to "", "askMDN" to m.askMdn)

    private fun bodyHeader(m: Mail, csid: String, subject: String = m.subject, to: List<String> = m.to,
                           cc: List<String> = m.cc, folder: String = m.folder) = mapOf("id" to id(m, folder), "priority" to m.priority,
        "subject" to subject, "fromList" to mapOf("froms" to listOf(m.from)), "toList" to mapOf("tos" to to),
        "ccList" to mapOf("ccs" to cc), "cciList" to mapOf("ccis" to m.bcc), "replyToList" to mapOf("replyTos" to emptyList<String>()),
        "phoneTo" to "", "size" to size(m), "date" to date(m.date), "unread" to m.unread, "flagged" to m.flagged,
        "replied" to m.replied, "forwarded" to m.forwarded, "spamRating" to if (m.folder == JUNK) "HIGH" else "NONE",
        "hasAttachment" to m.files.isNotEmpty(), "isCalendarEvent" to false, "isNewsletter" to m.newsletter,
        "unsubscribeNewsletterOk" to m.newsletter, "hasBigFile" to false, "context" to "", "offline" to false,
        "cloudShareId" to csid, "messageType" to "", "askMDN" to m.askMdn)

    private fun info(a: Attachment, rank: Int, link: String) = mapOf("attachmentId" to rank.toString(),
        "attachmentName" to a.name, "attachmentLink" to link, "attachmentSize" to a.bytes.size,
        "mimeType" to a.type, "rank" to rank.toString())

    private fun readReceipt(mails: List<Mail>, isRead: Boolean): Answer {
        mails.forEach { m ->
            if (isRead && m.askMdn) box.add(Mail(OUTBOX, 0, box.email, listOf(m.from), "Read: ${m.subject}",
                "<p>Your message \"${m.subject}\" was read.</p>", unread = false))
            m.askMdn = false
        }
        return ok()
    }

    private fun attachmentList(r: Request): Answer {
        val images = r.param("filterAttachmentType") == "att.type.1"
        val all = box.mails.filter { it.folder != TRASH }.sortedByDescending { it.date }.flatMap { m ->
            m.attachments.mapIndexedNotNull { i, a -> if (a.cid == null) Triple(m, i, a) else null }
        }.filter { (_, _, a) -> (a.type.startsWith("image/") || a.type.startsWith("video/")) == images }
        val size = r.param("nbAttachmentByPage")?.toInt() ?: 20
        val page = all.drop(((r.param("pageNumber")?.toInt() ?: 1) - 1) * size).take(size)
        return ok("mailAttachmentList" to mapOf("nbTotalAttachments" to all.size, "mailAttachment" to page.map { (m, i, a) ->
            val link = "${base}download/mail/${m.uid}/$i"
            mapOf("mailFolder" to m.folder, "mailUID" to m.uid, "mailDate" to date(m.date), "mailDateUTC" to m.date.toString(),
                "rank" to i.toString(), "filename" to a.name, "size" to a.bytes.size, "type" to a.type,
                "attachmentLink" to link, "imagePreviewLink" to link.takeIf { images })
        }))
    }

    // Flags, moves, deletes

    private fun ids(r: Request) = r.list("messageIds[]").mapNotNull {
        box.mail(it.substringAfter("%"), it.substringBefore("%").toLongOrNull() ?: -1)
    }

    private fun uids(r: Request): List<Mail> = r.param("uids").orEmpty().split(",").mapNotNull {
        box.mail(r.param("FOLDER").orEmpty(), it.toLongOrNull() ?: -1)
    }

    private fun tag(r: Request): Answer {
        val on = r.path == "markAsUnread.json" || r.path == "addFlag.json"
        val mails = ids(r)
        mails.forEach { m ->
            when (r.param("flagSystem") ?: r.param("flagUser")) {
                "UNREAD" -> m.unread = on
                "FLAGGED" -> m.flagged = on
                "NEWSLETTER" -> m.newsletter = on
            }
        }
        return ok("operationInfos" to operation(mails.firstOrNull()?.folder.orEmpty(), mails.map { it.uid to null }))
    }

    private fun operation(folder: String, moves: List<Pair<Long, Long?>>) = mapOf("msgsInfos" to listOf(mapOf(
        "folder" to folder, "msgList" to mapOf("msg" to moves.map { mapOf("uid" to it.first, "status" to 0, "newUid" to it.second) }))))

    private fun move(mails: List<Mail>, dest: String): Answer {
        if (dest !in box.folders) return refuse(480, "NO_DATA")
        val from = mails.firstOrNull()?.folder.orEmpty()
        val moves = mails.map { it.uid to box.move(it, dest) }
        return ok("newId" to moves.joinToString(",") { it.second.toString() }, "folderInfos" to folderInfos(from, dest),
            "operationInfos" to operation(from, moves))
    }

    private fun delete(r: Request): Answer {
        val folder = r.param("FOLDER").orEmpty()
        val mails = if (r.param("all") == "true") box.mails.filter { it.folder == folder } else uids(r)
        val toTrash = r.param("SAVE_INTO_TRASH") == "1" && folder != TRASH
        val moves = mails.map { m -> m.uid to if (toTrash) box.move(m, TRASH) else null.also { box.mails.remove(m) } }
        return ok("trashUid" to moves.mapNotNull { it.second }.joinToString(","), "folderInfos" to folderInfos(folder, TRASH),
            "operationInfos" to operation(folder, moves))
    }

    private fun signal(mails: List<Mail>, action: String): Answer {
        val dest = if (action == "spam" || action == "phishing") JUNK else INBOX
        val from = mails.firstOrNull()?.folder.orEmpty()
        mails.forEach { it.phishing = action == "phishing" }
        val moves = mails.map { it.uid to box.move(it, dest) }
        return ok("totalMailToSignal" to mails.size, "totalMailSendToVadeRetroSuccess" to mails.size,
            "newId" to moves.joinToString(",") { it.second.toString() }, "folderDestFunctionalName" to dest,
            "operationInfos" to operation(from, moves))
    }

    // Writing

    private fun addresses(text: String?) = text.orEmpty().split(",", ";").map { it.trim() }.filter { it.isNotEmpty() }

    private fun send(r: Request): Answer {
        val to = addresses(r.param("msg_to"))
        val cc = addresses(r.param("msg_cc"))
        val bcc = addresses(r.param("msg_bcc"))
        if (to.isEmpty() && cc.isEmpty() && bcc.isEmpty()) return refuse(318, "ALL_RECIPIENTS_INVALID")
        val files = r.param("csid")?.let { box.spaces.remove(it) }.orEmpty()
        r.param("DRAFT_ID")?.toLongOrNull()?.let { box.mail(DRAFT, it) }?.let { box.mails.remove(it) }
        r.param("IDMSG")?.toLongOrNull()?.let { box.mail(r.param("FOLDER").orEmpty(), it) }?.let {
            if (r.param("TYPE_REPLY") == "forward") it.forwarded = true else it.replied = true
        }
        fun copy(folder: String, unread: Boolean) = box.add(Mail(folder, 0, r.param("msg_from") ?: box.email, to,
            r.param("msg_subject").orEmpty(), r.param("msg_body").orEmpty(), cc, bcc, unread = unread,
            askMdn = r.param("msg_mdn") == "true", priority = r.param("msg_importance")?.toIntOrNull() ?: 3, attachments = files))
        val sent = if (r.param("msg_savecopy") == "1") copy(OUTBOX, false) else null
        // A mail to one of the account's own addresses arrives in its inbox.
        if ((to + cc + bcc).any { address -> (listOf(box.email) + box.aliases).any { address.contains(it, true) } }) copy(INBOX, true)
        return ok("sentAddress" to (r.param("msg_from") ?: box.email), "uidInOutbox" to sent?.uid,
            "folderInfos" to folderInfos(OUTBOX, INBOX))
    }

    /** Reply, reply all, forward or edit a draft: the mail to start from, its attachments put in the csid space. */
    private fun compose(r: Request): Answer {
        val m = box.mail(r.param("FOLDER").orEmpty(), r.param("IDMSG")?.toLongOrNull() ?: -1) ?: return refuse(300, "BAD_MAIL_ID")
        val csid = r.param("csid").orEmpty()
        val type = if (r.path == "editMail.json") "edit" else if (r.path == "forwardMail.json") "forward" else r.param("TYPE_REPLY")
        // The space then holds the mail's attachments (a draft opened again holds its own once).
        val space = box.spaces.getOrPut(csid) { ArrayList() }
        if (type == "edit") space.clear()
        if (type == "edit" || type == "forward") space += m.attachments
        // The original header: the app writes the reply's recipients and the subject's prefix.
        val message = if (type == "edit") m.body else "<br><blockquote>${m.body}</blockquote>"
        return ok("mail" to mailBody(m, bodyHeader(m, csid), message,
            space.mapIndexed { i, a -> info(a, i, "${base}download/space/$csid/$i") }))
    }

    private fun saveDraft(r: Request): Answer {
        r.param("IDMSG")?.toLongOrNull()?.let { box.mail(DRAFT, it) }?.let { box.mails.remove(it) }
        val draft = box.add(Mail(DRAFT, 0, r.param("msg_from") ?: box.email, addresses(r.param("msg_to")),
            r.param("msg_subject").orEmpty(), r.param("msg_body").orEmpty(), addresses(r.param("msg_cc")), addresses(r.param("msg_bcc")),
            unread = false, priority = r.param("msg_importance")?.toIntOrNull() ?: 3,
            attachments = r.param("csid")?.let { box.spaces[it]?.toList() }.orEmpty()))
        return ok("id" to id(draft), "folderInfos" to folderInfos(DRAFT))
    }

    private fun addAttachment(r: Request): Answer {
        val file = r.files.firstOrNull()?.takeIf { it.bytes.isNotEmpty() } ?: return refuse(315, "EMPTY_ATTACHMENT")
        if (file.bytes.size > MAX_SIZE) return refuse(310, "ONE_ATTACHMENT_OVERSIZED")
        val csid = r.param("csid").orEmpty()
        val space = box.spaces.getOrPut(csid) { ArrayList() }
        if (space.sumOf { it.bytes.size } + file.bytes.size > MAX_SIZE) return refuse(311, "ATTACHMENT_TOTAL_OVERSIZED")
        val cid = r.param("cid")
        space += Attachment(file.name, file.type, file.bytes, cid)
        val rank = space.lastIndex
        val link = "${base}download/space/$csid/$rank"
        if (cid == null) return ok("attachment" to info(file, rank, link))
        return ok("attachmentName" to file.name, "attachmentLink" to link, "attachmentSize" to file.bytes.size,
            "mimeType" to file.type, "rank" to rank, "id" to rank.toString(), "cid" to cid)
    }

    private fun deleteAttachment(r: Request): Answer {
        val space = box.spaces[r.param("csid")] ?: return refuse(480, "NO_DATA")
        if (r.param("type") == "ALL") space.clear()
        else space.removeAt(r.param("position")?.toIntOrNull()?.takeIf { it in space.indices } ?: return refuse(480, "NO_DATA"))
        return ok()
    }

    private fun download(path: List<String>): Answer? {
        val file = when (path.getOrNull(1)) {
            "mail" -> box.mails.firstOrNull { it.uid == path[2].toLong() }?.attachments?.getOrNull(path[3].toInt())
            "space" -> box.spaces[path[2]]?.getOrNull(path[3].toInt())
            "sign" -> (box.signatures + box.newSignature).firstOrNull { it.id == path[2].toLong() }?.images?.getOrNull(path[3].toInt())
            else -> null
        } ?: return null
        return Answer(0, file.bytes, file.type)
    }

    // Account settings

    private fun signatures() = ok("signatureList" to mapOf("signature" to box.signatures.map { s ->
        mapOf("signId" to s.id, "signName" to s.name, "signPlainText" to s.text, "signHtml" to s.html, "signDefault" to s.default,
            "signEmbeddedList" to mapOf("signEmbedded" to s.images.mapIndexedNotNull { pos, a -> a?.let { signImage(s, pos, it) } }))
    }))

    // The link is relative to the webmail base, as the app completes it.
    private fun signImage(s: Signature, pos: Int, a: Attachment) = mapOf("link" to "download/sign/${s.id}/$pos",
        "cid" to "sign${s.id}_$pos", "name" to a.name, "size" to a.bytes.size, "type" to a.type, "pos" to pos)

    private fun setSignature(r: Request): Answer {
        val s = box.signatures.firstOrNull { it.id.toString() == r.param("signId") }
        when (r.param("signAction")) {
            // A new signature takes the images uploaded for it before it had an id (id 0), and its
            // html their saved content ids.
            "add" -> box.signatures += Signature(box.nextId(), r.param("name_sign").orEmpty(), r.param("signatureHtml").orEmpty(),
                r.param("signature").orEmpty(), box.signatures.isEmpty()).apply {
                images += box.newSignature.images
                box.newSignature.images.clear()
                html = html.replace("cid:sign0_", "cid:sign${id}_")
            }
            "update" -> s?.apply {
                name = r.param("name_sign") ?: name
                html = r.param("signatureHtml") ?: html
                text = r.param("signature") ?: text
            } ?: return refuse(480, "NO_DATA")
            "delete" -> box.signatures.remove(s ?: return refuse(480, "NO_DATA"))
            "default" -> box.signatures.forEach { it.default = it == s }
        }
        return signatures()
    }

    private fun signatureImage(r: Request): Answer {
        val s = (if (r.param("signId") == "0") box.newSignature else box.signatures.firstOrNull { it.id.toString() == r.param("signId") })
            ?: return refuse(480, "NO_DATA")
        val pos = r.param("imgPos")?.toIntOrNull() ?: return refuse(480, "NO_DATA")
        while (s.images.size <= pos) s.images += null
        val cids = { mapOf("contentIdTmp" to s.images.indices.filter { s.images[it] != null }.map { "sign${s.id}_$it" }) }
        if (r.path == "deleteEmbeddedSignature.json") {
            s.images[pos] = null
            return ok("contentIdTmpList" to cids(), "contentIdTmpSave" to mapOf("contentIdSave" to emptyList<String>()))
        }
        val file = r.files.firstOrNull()?.takeIf { it.bytes.isNotEmpty() } ?: return refuse(315, "EMPTY_ATTACHMENT")
        s.images[pos] = file
        return ok("signEmbedded" to signImage(s, pos, file), "contentIdTmpList" to cids(),
            "contentIdTmpSave" to mapOf("contentIdSave" to emptyList<String>()))
    }

    private fun externalAccounts() = ok("externalAccountList" to mapOf("externalAccount" to box.externalAccounts),
        "fromList" to mapOf("from" to box.externalAccounts.map {
            mapOf("fromDisplayName" to it["displayName"], "fromEmail" to it["address"], "fromType" to 2)
        }))

    private fun setExternalAccount(r: Request): Answer {
        val old = box.externalAccounts.firstOrNull { it["id"] == r.param("accountId") }
        if (r.path != "addExternalAccounts.json" && old == null) return refuse(480, "NO_DATA")
        if (r.path == "deleteExternalAccounts.json") {
            box.externalAccounts.remove(old)
            return externalAccounts()
        }
        val login = r.param("login").orEmpty()
        val account = mutableMapOf<String, Any>("id" to (old?.get("id") ?: box.nextId().toString()),
            "externalFolder" to "VF_$login", "localFolder" to (r.param("localFolder") ?: INBOX), "address" to login,
            "displayName" to (r.param("displayName") ?: login), "serverAddress" to r.param("popServer").orEmpty(),
            "port" to (r.param("port")?.toIntOrNull() ?: 0), "pollingType" to (r.param("pollingType")?.toIntOrNull() ?: 1),
            "leave" to (r.param("leave") == "true"), "lastErrorType" to 0, "isDedicated" to (r.param("isDedicated") == "true"),
            "sid" to "", "validationStatus" to 1)
        if (old != null) box.externalAccounts[box.externalAccounts.indexOf(old)] = account else box.externalAccounts += account
        return externalAccounts()
    }

    /** Anonymous shares of drive objects: POST MYBUCKET, GET or DELETE MYBUCKET/key, POST MYBUCKET/key/contents. */
    private fun share(r: Request, path: List<String>): Answer? {
        @Suppress("UNCHECKED_CAST")
        val body = if (r.text.isEmpty()) null else JSON.fromJson(r.text)
        if (path.isEmpty()) {
            val request = body as Map<*, *>
            val share = Share("share${box.nextId()}", request["name"].toString(),
                (request["objectKeys"] as List<*>).map { it.toString() }.toMutableList(), request["ttl"].toString(),
                System.currentTimeMillis())
            box.shares[share.key] = share
            return drive(shareJson(share))
        }
        val share = box.shares[path[0]] ?: return null
        when {
            r.method == "DELETE" -> box.shares.remove(share.key)
            path.getOrNull(1) == "contents" -> (body as List<*>).map { it.toString() }.forEach {
                if (r.param("action") == "delete") share.objectKeys.remove(it) else if (it !in share.objectKeys) share.objectKeys += it
            }
        }
        return drive(if (r.method == "DELETE") emptyMap() else shareJson(share))
    }

    /** A file put into the drive under its key, before a share link is made for it. */
    private fun upload(r: Request): Answer {
        val key = r.param("key") ?: return refuse(480, "NO_DATA")
        val file = r.files.firstOrNull() ?: return refuse(315, "EMPTY_ATTACHMENT")
        box.objects[key] = file
        return drive(mapOf("location" to "${base}ufapi/MYBUCKET/$key", "bucket" to "MYBUCKET", "key" to key,
            "etag" to file.bytes.contentHashCode().toString()))
    }

    /** The drive's answers: its own fields, without the mail calls' status. */
    private fun drive(body: Map<String, Any>) = Answer(0, body)

    private fun shareJson(s: Share) = mapOf("id" to s.key, "key" to s.key, "link" to mapOf("href" to "${base}share/${s.key}"),
        "bucket" to "MYBUCKET", "objectKeys" to s.objectKeys, "links" to mapOf("default" to mapOf("id" to s.key, "key" to s.key)), "creation" to instant(s.created),
        "expireAt" to instant(s.created + 7 * 86_400_000L), "workspace" to "default", "name" to s.name,
        "objects" to s.objectKeys.map { mapOf("key" to it, "name" to it.substringAfterLast("/"), "size" to (box.objects[it]?.bytes?.size ?: 0)) })

    /** The drive's times, in UTC with their milliseconds. */
    private fun instant(time: Long) = java.time.Instant.ofEpochMilli(time).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString().replace("Z", ".000Z")

    /** A mail's id as listed in [listed]: a virtual folder's mails carry that folder's name. */
    private fun id(m: Mail, listed: String = m.folder) = mapOf("folder" to if (listed.startsWith("VF_")) listed else m.folder, "msgId" to m.uid)

    private fun size(m: Mail) = m.body.length + m.attachments.sumOf { it.bytes.size }

    private fun text(html: String) = html.replace(Regex("<[^>]*>"), "")

    companion object {
        private const val MAX_SIZE = 25 * 1024 * 1024
        private val JSON = Moshi.Builder().build().adapter(Any::class.java)
        private val SEARCH_FOLDERS = mapOf("draft" to DRAFT, "outbox" to OUTBOX, "junk" to JUNK, "trash" to TRASH, "inbox" to INBOX)
    }
}
