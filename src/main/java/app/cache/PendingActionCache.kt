package app.cache

import com.talnora.ene.db.model.MailHeaderDb
import com.talnora.ene.db.model.PendingActionDb
import com.talnora.ene.model.mapper.MailHeaderMapper
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.FlagAction
import com.talnora.ene.model.response.MailHeader
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.PendingAction
import com.talnora.ene.model.response.ReadUnreadAction
import app.executors.AppExecutors
import io.realm.Realm
import io.realm.RealmResults
import logging.Logger
import app.session2.SessionPreferences
import time.Clock

/**
 * Keeps user actions on mails as PendingActionDb rows. Deleting only sets isDeleted and a fresh
 * actionTimeStamp, so rows stay stored and queries that skip deleted rows filter on isDeleted
 * themselves.
 */
class PendingActionCache(
    private val prefs: SessionPreferences, private val appExecutors: AppExecutors,
    private val clock: Clock
) {

    private fun queryMailHeadersForAction(
        action: PendingAction,
        callback: (List<MailHeaderModelUi>) -> Unit,
        realm: Realm
    ) {
        // These keys have no action suffix, e.g. "INBOX_42", unlike the keys that include the
        // action id in applyFlagActions.
        val uniqueIds: Array<String?>
        realm.beginTransaction()

        val actionsResults = realm.where(PendingActionDb::class.java)
            .equalTo("action", action.actionId)
            .equalTo("isDeleted", false)
            .findAll()

        // Sized to the results and filled by index, so no slot stays null.
        uniqueIds = Array(actionsResults.size) { null }

        actionsResults.forEachIndexed { index, actionsResult ->
            uniqueIds[index] = actionsResult.folder + "_" + actionsResult.messageId
        }

        val headersResult = realm.where(MailHeaderDb::class.java)
            .`in`("uniqueId", uniqueIds)
            .findAll()
        val headerToModel = MailHeaderMapper().toModelList(headersResult)

        realm.commitTransaction()

        callback.invoke(headerToModel)
    }

    private fun countUndeletedPendingActions(callback: (Int) -> Unit, realm: Realm) {
        // Falls back to 0 when any step of the chain yields null.
        val size = realm.where(PendingActionDb::class.java)
            ?.equalTo("isDeleted", false)?.findAll()?.size
            ?: 0
        callback.invoke(size)
    }

    private fun applyFlagActions(
        mailIds: List<MailId>,
        action: FlagAction,
        cache: PendingActionCache,
        realm: Realm
    ) {
        realm.beginTransaction()

        for (id in mailIds) {
            // A stored action of the reverse type only gets its timestamp refreshed
            val actionInt =
                if (action.revers() == FlagAction.ADD_FLAG) PendingAction.FLAG.actionId else PendingAction.UN_FLAG.actionId
            // Key is folder, message id and action id joined by "_", e.g. folder "INBOX", msgId 42
            // and action id N give "INBOX_42_N". The action id comes from the reverse of the
            // requested action, while a new row stores the requested action's own id.
            val uniqueId = id.folder + "_" + id.msgId + "_" + actionInt
            val db =
                realm
                    .where(PendingActionDb::class.java)
                    ?.equalTo("uniqueId", uniqueId)
                    ?.findFirst()
            if (db != null) {
                // The clock is read once per id, so ids handled in one call can get slightly
                // different timestamps.
                db.actionTimeStamp = cache.clock.currentTimeMillis()
                realm.insertOrUpdate(db)
            } else {
                val pendingAction = PendingActionDb()
                pendingAction.messageId = id.msgId
                pendingAction.folder = id.folder
                pendingAction.action =
                    if (action == FlagAction.ADD_FLAG) PendingAction.FLAG.actionId
                    else PendingAction.UN_FLAG.actionId
                pendingAction.actionTimeStamp = cache.clock.currentTimeMillis()
                pendingAction.generateUniqueId()
                realm.insertOrUpdate(pendingAction)
            }
        }

        realm.commitTransaction()
    }

    private fun applyReadUnreadActions(
        mailHeaders: List<MailHeader>,
        action: ReadUnreadAction,
        cache: PendingActionCache,
        realm: Realm
    ) {
        realm.beginTransaction()

        for (header in mailHeaders) {
            // A stored action of the reverse type only gets its timestamp refreshed
            val actionInt: Int =
                if (action.revers() == ReadUnreadAction.READ) PendingAction.READ.actionId else PendingAction.UNREAD.actionId
            // Same key format as in applyFlagActions: "INBOX_42_N" for folder "INBOX", msgId 42
            // and the reverse action's id N.
            val uniqueId: String =
                header.id.folder + "_" + header.id.msgId + "_" + actionInt
            val db =
                realm
                    .where(PendingActionDb::class.java)
                    ?.equalTo("uniqueId", uniqueId)
                    ?.findFirst()
            if (db != null) {
                db.actionTimeStamp = cache.clock.currentTimeMillis()
                realm.insertOrUpdate(db)
            } else {
                val pendingAction = PendingActionDb()
                pendingAction.messageId = header.id.msgId
                pendingAction.folder = header.id.folder
                pendingAction.action =
                    if (action == ReadUnreadAction.READ) PendingAction.READ.actionId
                    else PendingAction.UNREAD.actionId
                pendingAction.actionTimeStamp = cache.clock.currentTimeMillis()
                pendingAction.generateUniqueId()
                realm.insertOrUpdate(pendingAction)
            }
        }

        realm.commitTransaction()
    }

    private fun markDeletedForHeaders(
        mailHeaders: List<MailHeaderModelUi>, cache: PendingActionCache, realm: Realm
    ) {

        realm.beginTransaction()
        val listToDelete: MutableList<PendingActionDb> = ArrayList()
        // Every row is checked, including already deleted ones, and matching uses message id
        // alone. Rows with that id in any folder are marked, and already deleted rows get a new
        // timestamp.
        val list = realm.where(PendingActionDb::class.java)?.findAll()
            ?.filter { mailHeaders.map(MailHeaderModelUi::id).map(MailId::msgId).contains(it.messageId) }
        list?.forEach {
            it.isDeleted = true
            it.actionTimeStamp = cache.clock.currentTimeMillis()
            listToDelete.add(it)
        }

        if (list != null) {
            realm.insertOrUpdate(listToDelete)
        }
        realm.commitTransaction()
    }

    private fun markDeletedInFolder(
        folder: String,
        mailIds: List<Any>,
        cache: PendingActionCache,
        realm: Realm
    ) {
        realm.beginTransaction()
        val listToDelete: MutableList<PendingActionDb> = ArrayList()
        // mailIds holds Any, and contains uses equals, so an element matches only if it equals
        // messageId with the same type. A boxed number never equals a String id.
        val list1 = realm.where(PendingActionDb::class.java)
            ?.equalTo("folder", folder)
            ?.findAll()?.filter { mailIds.contains(it.messageId) }
        list1?.forEach {
            it.isDeleted = true
            it.actionTimeStamp = cache.clock.currentTimeMillis()
            listToDelete.add(it)
        }

        if (list1 != null) {
            realm.insertOrUpdate(listToDelete)
        }
        realm.commitTransaction()
    }

    private fun deletePendingActionsByType(
        action: PendingAction,
        cache: PendingActionCache,
        realm: Realm
    ) {
        realm.beginTransaction()
        // map changes each row in place and returns the same objects. Rows already marked deleted
        // are included and get a new timestamp.
        val actions =
            realm.where(PendingActionDb::class.java)
                ?.equalTo("action", action.actionId)
                ?.findAll()
                ?.map { pendingAction ->
                    pendingAction.isDeleted = true
                    pendingAction.actionTimeStamp = cache.clock.currentTimeMillis()
                    pendingAction
                }
        actions?.let {
            Logger.log("PendingActionCache => deletePendingActionsByType : $it")
            realm.insertOrUpdate(it)
        }
        realm.commitTransaction()
    }

    private fun queryMailHeadersWithPending(
        mailHeaders: List<MailHeader>, localMails: (List<MailHeader>?) -> Unit, realm: Realm
    ) {
        realm.beginTransaction()

        // The pending rows of these mails, found by message id.
        val messageIds = mailHeaders.map { it.id.msgId }
        val pendingActionDbs: RealmResults<PendingActionDb>? =
            realm.where(PendingActionDb::class.java)
                ?.`in`("messageId", messageIds.toTypedArray())
                ?.findAll()

        // With no pending rows the header lookup is skipped, and the callback gets null rather
        // than an empty list.
        val mailHeaderDbs = if (pendingActionDbs.isNullOrEmpty()) null
        else {
            val pendingIds = pendingActionDbs.map { it.messageId }
            realm.where(MailHeaderDb::class.java)
                ?.`in`("id", pendingIds.toTypedArray())
                ?.findAll()
        }

        realm.commitTransaction()
        // Unlike the other helpers, this one closes the realm it was given.
        realm.close()
        // null is passed for both "no pending rows" and "no matching headers".
        if (mailHeaderDbs.isNullOrEmpty().not()) {
            val pendingMailHeaders = MailHeaderMapper().mailDbListToMailList(mailHeaderDbs!!)
            localMails.invoke(pendingMailHeaders)
        } else localMails.invoke(null)
    }

    private fun collectPendingMailIds(
        action: PendingAction,
        mailIds: MutableList<MailId>,
        realm: Realm
    ) {
        realm.beginTransaction()
        val list =
            realm.where(PendingActionDb::class.java)?.equalTo("action", action.actionId)?.equalTo("isDeleted", false)?.findAll()
        // Rows are added in result order, and duplicates of folder and message id are kept.
        if (list != null) {
            for (act in list) {
                val mailId = MailId(act.folder, act.messageId)
                mailIds.add(mailId)
            }
        }
        realm.commitTransaction()
    }

    private fun deliverList(callback: (List<MailId>) -> Unit, list: List<MailId>) {
        callback.invoke(list)
    }

    private fun runCallback(callback: () -> Unit) {
        callback.invoke()
    }

    private fun logPendingUniqueIds(realm: Realm) {
        realm.beginTransaction()
        val list = realm.where(PendingActionDb::class.java)?.equalTo("isDeleted",false)?.findAll()
        if (list != null) {
            for (action in list) {
                Logger.log("PendingActionCache => pending : UniqueId = " + action.uniqueId)
            }
        }
        realm.commitTransaction()
    }

    fun loadMailHeadersForAction(
        pendingAction: PendingAction,
        pendingActionsList: (List<MailHeaderModelUi>) -> Unit
    ) {
        RealmExecutor.execute(appExecutors) { realm ->
            queryMailHeadersForAction(pendingAction, pendingActionsList, realm)
        }
    }

    fun getPendingActionCount(count: (Int) -> Unit) {
        RealmExecutor.execute(appExecutors) { realm ->
            countUndeletedPendingActions(count, realm)
        }
    }

    fun enqueueFlagActions(mailIds: List<MailId>, flagAction: FlagAction) {
        RealmExecutor.execute(appExecutors) { realm ->
            applyFlagActions(mailIds, flagAction, this, realm)
        }
    }

    fun enqueueReadUnreadActions(
        mailHeaders: List<MailHeader>,
        readUnreadAction: ReadUnreadAction
    ) {
        RealmExecutor.execute(appExecutors) { realm ->
            applyReadUnreadActions(mailHeaders, readUnreadAction, this, realm)
        }
    }

    fun deleteForHeaders(mailHeaders: List<MailHeaderModelUi>) {
        RealmExecutor.execute(appExecutors) { realm ->
            markDeletedForHeaders(mailHeaders, this, realm)
        }
    }

    fun deleteInFolder(mailIds: List<Any>, folder: String) {
        RealmExecutor.execute(appExecutors) { realm ->
            markDeletedInFolder(folder, mailIds, this, realm)
        }
    }

    fun deletePendingActionsByType(pendingAction: PendingAction, onDeleted: () -> Unit) {
        // onDeleted is passed as the second argument, apart from the realm work. The other public
        // methods pass only the work.
        RealmExecutor.execute(appExecutors, { runCallback(onDeleted) }) { realm ->
            deletePendingActionsByType(pendingAction, this, realm)
        }
    }

    fun findPendingMailHeaders(mailheaders: List<MailHeader>, localMails: (List<MailHeader>?) -> Unit) {
        RealmExecutor.execute(appExecutors) { realm ->
            queryMailHeadersWithPending(mailheaders, localMails, realm)
        }
    }

    fun getPendingMailIds(pendingAction: PendingAction, pendingActionsList: (List<MailId>) -> Unit) {
        // The same list instance is filled by collectPendingMailIds and passed to the caller by
        // deliverList.
        val list: MutableList<MailId> = ArrayList()
        RealmExecutor.execute(appExecutors, { deliverList(pendingActionsList, list) }) { realm ->
            collectPendingMailIds(pendingAction, list, realm)
        }
    }

    fun logAllPendingActions() {
        RealmExecutor.execute(appExecutors) { realm -> logPendingUniqueIds(realm) }
    }

}
