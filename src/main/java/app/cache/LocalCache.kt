/*
 * Stores and queries the mail client's offline data through Realm, with each public method
 * wrapping one read or one write transaction. Writes go through write, which commits before any
 * callback runs, so a callback sees the change already saved; a failing transaction throws, and
 * the callback is then never reached. Headers are found either by uniqueId or by message id within
 * a folder. Moves, deletions and signals act on the headers, while folder counters are adjusted by
 * a separate call. Results leave the closed Realm as mapper output or as copyFromRealm copies,
 * except findMailBodyEntity, which queries the long-lived main-thread realm.
 */
package app.cache

import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.paging.PagingConfig
import app.db.realm.openRealm
import app.executors.AppExecutors
import app.mail.Resource
import com.talnora.ene.db.model.AttachmentDb
import com.talnora.ene.db.model.AttachmentInfoDb
import com.talnora.ene.db.model.FolderDb
import com.talnora.ene.db.model.MailBodyDb
import com.talnora.ene.db.model.MailHeaderDb
import com.talnora.ene.db.model.PendingActionDb
import com.talnora.ene.db.model.PendingMailDb
import com.talnora.ene.db.model.SignatureDb
import com.talnora.ene.db.model.WebContactDb
import com.talnora.ene.model.mapper.ContactsMapper
import com.talnora.ene.model.mapper.FolderMapper
import com.talnora.ene.model.mapper.MailBodyMapper
import com.talnora.ene.model.mapper.MailHeaderMapper
import com.talnora.ene.model.mapper.toModel
import com.talnora.ene.model.modelUi.AttachmentModelUi
import com.talnora.ene.model.modelUi.FolderModelUi
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.FlagAction
import com.talnora.ene.model.response.FolderEntity
import com.talnora.ene.model.response.MailBodyEntity
import com.talnora.ene.model.response.MailHeader
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.PendingEmailEntity
import com.talnora.ene.model.response.ReadUnreadAction
import com.talnora.ene.model.response.ReplyType
import com.talnora.ene.model.response.SaveAsDraftRequestBody
import com.talnora.ene.model.response.SetSignatureBody
import com.talnora.ene.model.response.SignalAction
import com.talnora.ene.model.response.WebContactEntity
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort

/**
 * The program's local data in the default Realm: folders, mail headers and bodies, pending mails
 * and actions, attachments, signatures and web contacts. Each call opens a Realm on the calling
 * thread and closes it before returning; callbacks run on that thread before the call returns.
 * [realm] stays open on the main thread for results that follow later changes.
 */
open class LocalCache(private val appExecutors: AppExecutors) : RealmExecutor(appExecutors) {

    private val headerMapper = MailHeaderMapper()
    private val bodyMapper = MailBodyMapper()
    private val folderMapper = FolderMapper()
    private val contactsMapper = ContactsMapper()

    /** The main thread's Realm, opened on first use and kept open for live results. */
    val realm: Realm by lazy { Realm.getDefaultInstance() }

    /**
     * Opens a Realm, runs block and closes it even when block throws, so block must turn managed
     * objects into mapped or copied values before returning, since managed objects are invalid
     * once their Realm is closed.
     */
    private fun <T> read(block: (Realm) -> T): T = openRealm().use(block)

    /**
     * executeTransaction commits when block returns, and cancels and rethrows when it throws; the
     * Realm is closed either way.
     */
    private fun write(block: (Realm) -> Unit) = openRealm().use { it.executeTransaction { r -> block(r) } }

    /**
     * Matches by uniqueId, which the code elsewhere builds from a message id and a folder, so one
     * query can cover mails of several folders.
     */
    private fun Realm.headers(mailIds: List<MailId>): RealmQuery<MailHeaderDb> =
        where(MailHeaderDb::class.java).`in`("uniqueId", mailIds.map { it.uniqueId }.toTypedArray())

    /**
     * Matches bare message ids only inside folder; the same id stored in another folder is left
     * out.
     */
    private fun Realm.headers(mailIds: List<Long>, folder: String): RealmQuery<MailHeaderDb> =
        where(MailHeaderDb::class.java).equalTo("folder", folder).`in`("id", mailIds.toTypedArray())

    /** Each header is stored under its own folder. */
    private fun toDb(headers: List<MailHeader>): List<MailHeaderDb> =
        headers.flatMap { headerMapper.fromModelList(headerMapper.mailHeadersToModelUis(listOf(it)), it.id.folder) }

    //region Mail headers
    fun createPagedConfigForMailHeader() = PagingConfig(pageSize = 25, enablePlaceholders = false)

    /**
     * The stored headers that are not deleted and meet [filter], a query-language condition that
     * starts with "AND", newest first.
     */
    fun getMailHeaderModels(filter: String): List<MailHeaderModelUi> = read { realm ->
        realm.where(MailHeaderDb::class.java).equalTo("isDeleted", false)
            .rawPredicate("TRUEPREDICATE $filter")
            .sort("date", Sort.DESCENDING, "id", Sort.DESCENDING).findAll()
            .map { headerMapper.toModel(it) }
    }

    /**
     * Returns detached copies of every header in folder, deleted ones included, so callers may
     * read them after the Realm closes.
     */
    fun getMailHeaders(folder: String): List<MailHeaderDb> = read { realm ->
        realm.copyFromRealm(realm.where(MailHeaderDb::class.java).equalTo("folder", folder).findAll())
    }

    /** The stored headers of these mails by message id (as text, first), in message id order. */
    fun getSortedMailHeaders(mailHeaders: List<MailHeader>): List<Pair<String, MailHeaderDb>> = read { realm ->
        realm.headers(mailHeaders.map { it.id }).sort("id").findAll().map { it.id.toString() to realm.copyFromRealm(it) }
    }

    /**
     * Uses the same id-within-folder lookup as headers(mailIds, folder), converted to MailHeader
     * while the Realm is open.
     */
    fun loadMailHeaders(mailIds: List<Long>, folder: String): List<MailHeader> = read { realm ->
        headerMapper.mailDbListToMailList(realm.headers(mailIds, folder).findAll())
    }

    /**
     * Unlike loadMailHeaders this ignores folders: an id stored in two folders yields two headers.
     */
    fun getMailHeadersFromLocalDbByIds(mailIds: List<Long>, callback: (List<MailHeader>) -> Unit) {
        // callback runs on the calling thread after the Realm has been closed.
        callback(read { realm ->
            headerMapper.mailDbListToMailList(
                realm.where(MailHeaderDb::class.java).`in`("id", mailIds.toTypedArray()).findAll()
            )
        })
    }

    /**
     * Null when no header has this uniqueId; otherwise the header mapped to its UI model.
     */
    fun fetchAttachmentsForMail(uniqueId: String): MailHeaderModelUi? = read { realm ->
        realm.where(MailHeaderDb::class.java).equalTo("uniqueId", uniqueId).findFirst()?.let { headerMapper.toModel(it) }
    }

    /**
     * Unknown uniqueIds are skipped, so the result can be shorter than uniqueIds.
     */
    fun fetchMailsByIds(uniqueIds: List<String>): List<MailHeaderModelUi> = read { realm ->
        headerMapper.toModelList(realm.where(MailHeaderDb::class.java).`in`("uniqueId", uniqueIds.toTypedArray()).findAll())
    }

    /** Adds the headers or replaces the stored ones of the same mails. */
    fun saveMailHeaders(mailHeaders: List<MailHeader>) = write { it.insertOrUpdate(toDb(mailHeaders)) }

    /**
     * Goes through saveMailHeaders, so the header is stored under the folder named in its own id.
     */
    fun insertMail(mailHeader: MailHeader) = saveMailHeaders(listOf(mailHeader))

    fun insertMailHeadersInFolder(mailHeaders: List<MailHeader>, folder: String) = write {
        // Every header is stored under folder, whatever folder its own id names, unlike
        // saveMailHeaders, which uses each header's own folder.
        it.insertOrUpdate(headerMapper.fromModelList(headerMapper.mailHeadersToModelUis(mailHeaders), folder))
    }

    /** The joined inbox shows the mails of several inboxes; each is stored under its own folder. */
    fun insertMailHeadersInJoinedInbox(mailHeaders: List<MailHeader>, useJoinInbox: Any) = saveMailHeaders(mailHeaders)

    /**
     * Takes UI models directly, so they are stored under folder without a MailHeader conversion.
     */
    fun insertCategoryMailHeaders(mailHeaders: List<MailHeaderModelUi>, folder: String) = write {
        it.insertOrUpdate(headerMapper.fromModelList(mailHeaders, folder))
    }

    fun flagMailHeaders(mailIds: List<MailId>, flagAction: FlagAction, changed: () -> Unit) {
        // Any action other than ADD_FLAG clears the flag; ids with no stored header are skipped.
        write { realm -> realm.headers(mailIds).findAll().forEach { it.flagged = flagAction == FlagAction.ADD_FLAG } }
        // changed runs only after the transaction has committed; if the write throws, changed is
        // not called.
        changed()
    }

    fun changeReadState(mailHeaders: List<MailHeader>, action: ReadUnreadAction, changed: () -> Unit) {
        // Any action other than UNREAD marks the mails as read.
        write { realm ->
            realm.headers(mailHeaders.map { it.id }).findAll().forEach { it.unread = action == ReadUnreadAction.UNREAD }
        }
        changed()
    }

    /**
     * A plain read Realm is enough because setUnread starts its own transaction; isRead true
     * stores unread false.
     */
    fun updateReadStatus(mailId: MailId, isRead: Boolean) = read { it.setUnread(mailId, !isRead) }

    fun updateNewsletterFlag(mailIds: List<MailId>) = write { realm ->
        realm.headers(mailIds).findAll().forEach {
            // The boolean and the tag are cleared together so they stay in agreement; restoreTag
            // undoes both.
            it.isNewsletter = false
            it.flagsList.remove(NEWSLETTER_TAG)
        }
    }

    fun restoreTag(mailIds: List<MailId>, tag: String) = write { realm ->
        realm.headers(mailIds).findAll().forEach {
            // The contains check keeps the tag from being listed twice when it is restored again.
            if (!it.flagsList.contains(tag)) it.flagsList.add(tag)
            // Only the newsletter tag also sets the boolean, matching what updateNewsletterFlag
            // clears.
            if (tag == NEWSLETTER_TAG) it.isNewsletter = true
        }
    }

    /**
     * A header missing from the store is skipped by ?.
     */
    fun clearAskMdn(mailId: MailId) = write { realm ->
        realm.where(MailHeaderDb::class.java).equalTo("uniqueId", mailId.uniqueId).findFirst()?.askMDN = false
        // The body keeps its own askMDN value, so both records are cleared.
        realm.where(MailBodyDb::class.java).equalTo("uniqueId", mailId.uniqueId).findFirst()?.askMDN = false
    }

    /** Marks the original mail of a sent reply or forward. */
    fun updateReplyType(replyType: ReplyType, mailId: Long, folder: String) = write { realm ->
        realm.where(MailHeaderDb::class.java).equalTo("uniqueId", MailHeaderMapper.uniqueId(mailId, folder)).findFirst()?.let {
            // Every reply type other than FORWARD counts as a reply; a mail that is not stored
            // locally stays unchanged.
            if (replyType == ReplyType.FORWARD) it.forwarded = true else it.replied = true
        }
    }

    /** Moves the headers to [folderDest] (under the same message ids); [moved] gets them as moved. */
    fun moveMailHeaders(mailIds: List<Long>, folder: String, folderDest: String, moved: (List<MailHeader>) -> Unit) {
        // Filled inside the transaction and handed to moved only after the commit.
        val movedHeaders = mutableListOf<MailHeader>()
        write { realm ->
            val headers = realm.headers(mailIds, folder).findAll()
            // Converted before deletion, because deleted Realm objects can no longer be read;
            // id.folder is set to folderDest so that toDb stores each header there.
            headers.forEach { movedHeaders.add(headerMapper.mailDbtoMailHeader(it).also { header -> header.id.folder = folderDest }) }
            // Removing the old records before inserting means a header ends up in one folder,
            // never in both.
            headers.deleteAllFromRealm()
            // toDb maps each header by the folder in its own id, here folderDest for all; mailIds
            // with no stored header in folder are absent from moved.
            realm.insertOrUpdate(toDb(movedHeaders))
        }
        moved(movedHeaders)
    }

    /**
     * Moves by message id within folder, with no callback; the folders named in the headers' ids
     * are not consulted.
     */
    fun moveMailHeaders(mailHeaders: List<MailHeader>, folder: String, folderDest: String) =
        moveMailHeaders(mailHeaders.map { it.id.msgId }, folder, folderDest) {}

    /**
     * Hides the headers from getMailHeaderModels through isDeleted without removing them, so
     * undeleteMailHeaders2 can bring them back.
     */
    fun softDeleteMails2(mailIds: List<Long>, folder: String) = write { realm ->
        realm.headers(mailIds, folder).findAll().forEach { it.isDeleted = true }
    }

    fun undeleteMailHeaders2(mailIds: List<Long>, folder: String) = write { realm ->
        realm.headers(mailIds, folder).findAll().forEach { it.isDeleted = false }
    }

    /**
     * Marks every header of folder, including those already marked.
     */
    fun softDeleteMailsInFolder(folder: String) = write { realm ->
        realm.where(MailHeaderDb::class.java).equalTo("folder", folder).findAll().forEach { it.isDeleted = true }
    }

    /**
     * Removes the records for good; unlike softDeleteMails2, nothing remains locally to restore.
     */
    fun deleteMailHeaders(mailIds: List<Long>, folder: String) = write { realm ->
        realm.headers(mailIds, folder).findAll().deleteAllFromRealm()
    }

    /** Takes the mails out of their folders until the server has them moved; [removed] gets them. */
    fun signalMailHeaders(mailIds: List<MailId>, action: SignalAction, removed: (List<MailHeaderModelUi>) -> Unit) {
        val headers = mutableListOf<MailHeaderModelUi>()
        write { realm ->
            val found = realm.headers(mailIds).findAll()
            // Mapped before deleteAllFromRealm, because the deleted objects cannot be read
            // afterwards.
            headers.addAll(headerMapper.toModelList(found))
            // The headers are deleted outright, so the list passed to removed is the only
            // remaining copy, for example to adjust counters with removeSignaledMailHeaders.
            found.deleteAllFromRealm()
        }
        removed(headers)
    }

    /** Takes the deleted mails off the folder's counters. */
    fun removeSignaledMailHeaders(mailHeaders: List<MailHeaderModelUi>, folder: String) = write { realm ->
        realm.where(FolderDb::class.java).equalTo("functionalName", folder).findFirst()?.let {
            // maxOf keeps the counter at zero or above: a folder counting 3 messages with 5
            // headers removed stores 0, not -2.
            it.totalNbMessage = maxOf(0, it.totalNbMessage - mailHeaders.size)
            // Only headers still marked unread lower unreadMessage: 4 removed headers with 1
            // unread take 1 off.
            it.unreadMessage = maxOf(0, it.unreadMessage - mailHeaders.count { header -> header.unread })
        }
    }
    //endregion

    //region Mail bodies and drafts
    fun findMailBodyEntity(mailId: MailId): LiveData<MailBodyEntity?> =
        LiveRealmResults(realm.where(MailBodyDb::class.java).equalTo("uniqueId", mailId.uniqueId).findAllAsync())
            .map { bodyMapper.toModel(it?.firstOrNull()) }

    /** Stores the body (and its header) under [mailId] and returns it as stored. */
    fun saveMailBody(bodyEntity: MailBodyEntity, mailId: MailId): MailBodyEntity {
        // Setting the id first lets insertMailBody find the stored header by this uniqueId; with a
        // null header there is nothing to set.
        bodyEntity.header?.id = mailId
        // The empty callback runs after the write commits, so the read below sees the stored body.
        insertMailBody(bodyEntity, mailId.folder) {}
        // Reads back what was stored in a new Realm; if no body is found or the mapper gives null,
        // the given entity is returned unchanged.
        return read { realm ->
            bodyMapper.toModel(realm.where(MailBodyDb::class.java).equalTo("uniqueId", mailId.uniqueId).findFirst())
        } ?: bodyEntity
    }

    fun insertMailBody(bodyEntity: MailBodyEntity, folder: String, done: () -> Unit) {
        // headerDb is null when no header has the body's uniqueId, and the mapper then gets no
        // header.
        write { realm ->
            val headerDb = realm.where(MailHeaderDb::class.java)
                .equalTo("uniqueId", bodyEntity.header?.id?.uniqueId).findFirst()
            realm.insertOrUpdate(bodyMapper.fromModel(bodyEntity, headerDb, folder))
        }
        done()
    }

    /**
     * Keeps the draft locally as the request writes it, under its header's id (a new draft gets
     * one), before it is sent to the server.
     */
    fun saveAsDraft(requestBody: SaveAsDraftRequestBody, mailBody: MailBodyEntity): MailBodyEntity {
        // The draft is built from the request's content together with the given body.
        val draft = MailBodyMapper().createMailBody(requestBody, mailBody)
        // Without a header id the draft has no key to be stored under, so it is returned unsaved.
        val mailId = draft.header?.id ?: return draft
        return saveMailBody(draft, mailId)
    }

    /**
     * Body keys are rebuilt from each id and folder with MailHeaderMapper.uniqueId, as
     * updateReplyType does for headers.
     */
    fun deleteMailBodies(mailIds: List<Long>, folder: String) = write { realm ->
        realm.where(MailBodyDb::class.java)
            .`in`("uniqueId", mailIds.map { MailHeaderMapper.uniqueId(it, folder) }.toTypedArray())
            .findAll().deleteAllFromRealm()
    }
    //endregion

    //region Pending mails
    fun insertPendingEmail(pendingEmail: PendingEmailEntity, success: () -> Unit) {
        // Deleting any record with this uniqueId before insert leaves one pending mail per
        // uniqueId, so queueing the same mail again replaces it.
        write { realm ->
            realm.where(PendingMailDb::class.java).equalTo("uniqueId", pendingEmail.uniqueId).findAll().deleteAllFromRealm()
            realm.insert(headerMapper.fromPendingModel(pendingEmail))
        }
        success()
    }

    /**
     * Reuses the batch delete; success runs after the commit.
     */
    fun deletePendingMail(uniqueId: String, success: () -> Unit) {
        deletePendingMails2(listOf(uniqueId))
        success()
    }

    fun deletePendingMails2(uniqueIds: List<String>) = write { realm ->
        realm.where(PendingMailDb::class.java).`in`("uniqueId", uniqueIds.toTypedArray()).findAll().deleteAllFromRealm()
    }

    /** [success] gets the pending mails, oldest first, and their count; [failed] runs when there are none. */
    fun checkPendingActions2(success: (List<PendingEmailEntity>, Int) -> Unit, failed: () -> Unit) {
        // Sorted by actionDate ascending so that the oldest queued mail comes first; the mapping
        // happens before the Realm closes.
        val pending = read { realm ->
            headerMapper.toEntityList(realm.where(PendingMailDb::class.java).sort("actionDate").findAll())
        }
        if (pending.isEmpty()) failed() else success(pending, pending.size)
    }

    /** Forgets every pending mail and pending action. */
    fun removePendingActions2(result: () -> Unit) {
        // Pending mails and pending actions are cleared in one transaction, so either both go or
        // neither does.
        write { realm ->
            realm.where(PendingMailDb::class.java).findAll().deleteAllFromRealm()
            realm.where(PendingActionDb::class.java).findAll().deleteAllFromRealm()
        }
        result()
    }
    //endregion

    //region Attachments
    /** The attachments of the virtual folder for [filterType], newest first, without deleted ones. */
    fun getAttachments(filterType: String): List<AttachmentModelUi> = read { realm ->
        realm.where(AttachmentDb::class.java).equalTo("filterType", filterType).equalTo("isDeleted", false)
            .sort("mailDateUTC", Sort.DESCENDING).findAll().toModel()
    }

    /**
     * Matches by mailUID alone, so all of a mail's attachments are marked or unmarked together;
     * getAttachments hides the marked ones.
     */
    fun setAttachmentsDeleted(mailId: Long, deleted: Boolean) = write { realm ->
        realm.where(AttachmentDb::class.java).equalTo("mailUID", mailId).findAll().forEach { it.isDeleted = deleted }
    }

    /**
     * Returns a detached copy or null, so the result outlives the closed Realm.
     */
    fun findAttachmentByLink(attachmentLink: String): AttachmentInfoDb? = read { realm ->
        realm.where(AttachmentInfoDb::class.java).equalTo("attachmentLink", attachmentLink).findFirst()?.let { realm.copyFromRealm(it) }
    }

    fun getDraftAttachments(csid: String, callback: (List<AttachmentInfoDb>) -> Unit) {
        // Detached copies of the attachments whose compositeId is csid; an empty list when there
        // are none.
        callback(read { realm -> realm.copyFromRealm(realm.where(AttachmentInfoDb::class.java).equalTo("compositeId", csid).findAll()) })
    }

    fun insertAttachmentInfo(attachmentInfo: AttachmentInfoDb) = write { it.insert(attachmentInfo) }

    /**
     * Records where the attachment was downloaded, with the storage codes that the migration
     * gives: public storage for a path in the Downloads folder, local storage otherwise.
     */
    fun setAttachmentLocalPath(attachmentId: String, filePath: String) = write { realm ->
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
        // Every record with this attachmentId gets the path, if several share it.
        realm.where(AttachmentInfoDb::class.java).equalTo("attachmentId", attachmentId).findAll().forEach {
            it.localFilePath = filePath
            // This is a text test: any path whose text includes the Downloads directory's path
            // counts as public storage.
            it.isInLocalCacheStorage =
                if (filePath.contains(downloads)) AttachmentInfoDb.ATTACHMENT_IN_PUBLIC_STORAGE
                else AttachmentInfoDb.ATTACHMENT_IN_LOCAL_STORAGE
        }
    }
    //endregion

    //region Folders
    /** Replaces the stored folders by the server's list; each folder keeps its loaded page count. */
    fun saveFolders(folders: FolderEntity): Resource<Any> = write { realm ->
        val stored = realm.where(FolderDb::class.java).findAll()
        // Built from the server's answer before the stored records are compared with it.
        val newFolders = folderMapper.convertFolderEntityToRealmList(folders)
        newFolders.forEach { folder ->
            stored.firstOrNull { it.functionalName == folder.functionalName }?.let {
                // Carries the page count over by functionalName, so a folder that is already
                // cached keeps its paging; a new folder keeps whatever the mapper set.
                folder.maxPageLoadedInCache = it.maxPageLoadedInCache
            }
        }
        // filter builds a plain list first, so deleting inside forEach does not disturb the loop;
        // stored Inbox and Old with new Inbox and Sent deletes only Old.
        stored.filter { old -> newFolders.none { it.functionalName == old.functionalName } }
            .forEach { it.deleteFromRealm() }
        // Writes Inbox with its kept page count and adds Sent in the same transaction as the
        // deletions.
        realm.insertOrUpdate(newFolders)
    }.let { Resource.success(folders) }

    /**
     * Null when no folder has this functional name.
     */
    fun getFolderByFuncName(funcName: String): FolderModelUi? = read { realm ->
        realm.where(FolderDb::class.java).equalTo("functionalName", funcName).findFirst()
            ?.let { folderMapper.convertFolderDbToEntity(it) }
    }

    /**
     * 0 when the folder is not stored.
     */
    fun getFolderMaxPage(funcName: String): Int = read { realm ->
        realm.where(FolderDb::class.java).equalTo("functionalName", funcName).findFirst()?.maxPageLoadedInCache ?: 0
    }

    /**
     * Does nothing when the folder is not stored.
     */
    fun updateMaxPageLoaded(funcName: String, maxPage: Int) = write { realm ->
        realm.where(FolderDb::class.java).equalTo("functionalName", funcName).findFirst()?.maxPageLoadedInCache = maxPage
    }
    //endregion

    //region Signatures and contacts
    fun updateSignature(body: SetSignatureBody) = write { realm ->
        realm.where(SignatureDb::class.java).equalTo("signId", body.signatureId ?: 0L).findFirst()?.let {
            // Reached only when a signature matches signatureId, or signId 0 when signatureId is
            // null.
            it.signName = body.title
            // Null contents or plain text are stored as an empty string rather than null.
            it.signHtml = body.contents ?: ""
            it.signPlainText = body.plainText ?: ""
            // The default flag changes only when the body provides it.
            body.default?.let { default -> it.signDefault = default }
        }
    }

    /** Replaces the stored contacts of the owners in [contacts]. */
    fun replaceWebContacts(contacts: List<WebContactEntity>) = write { realm ->
        realm.where(WebContactDb::class.java).`in`("owner", contacts.map { it.owner }.distinct().toTypedArray())
            .findAll().deleteAllFromRealm()
        // The owners' old contacts are deleted earlier in the same transaction, so sending an
        // owner's list again leaves no stale entries; owners absent from contacts keep theirs.
        realm.insert(contactsMapper.contactDbListFromEntityList(contacts))
    }

    fun getWebContacts(owner: String, callback: (List<WebContactEntity>) -> Unit) {
        callback(read { realm ->
            contactsMapper.contactDbListToEntityList(realm.where(WebContactDb::class.java).equalTo("owner", owner).findAll())
        })
    }
    //endregion

    companion object {
        /**
         * A flagsList entry kept in step with isNewsletter.
         */
        private const val NEWSLETTER_TAG = "newsletter"

        /**
         * Volatile so that a thread reading instance outside the lock sees a fully built object.
         */
        @Volatile
        private var instance: LocalCache? = null

        /**
         * Double-checked: the lock is taken only while instance is null, and the AppExecutors of
         * the first call is kept while later arguments are ignored.
         */
        fun getInstance(appExecutors: AppExecutors): LocalCache =
            instance ?: synchronized(this) { instance ?: LocalCache(appExecutors).also { instance = it } }
    }
}

/** Sets the mail's unread flag in a transaction of its own. */
fun Realm.setUnread(mailId: MailId, unread: Boolean) = executeTransaction { realm ->
    realm.where(MailHeaderDb::class.java).equalTo("uniqueId", mailId.uniqueId).findFirst()?.unread = unread
}
