package com.talnora.ene.data.repository

import app.cache.RealmExecutor
import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.cache.LocalCache
import com.talnora.ene.R
import com.talnora.ene.db.model.MailHeaderDb
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.mapper.MailHeaderMapper
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.AliasFromEntity
import com.talnora.ene.model.response.BCCList
import com.talnora.ene.model.response.CCList
import com.talnora.ene.model.response.FromList
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.MailBodyHeader
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.ReplyType
import com.talnora.ene.model.response.SendMailBody
import com.talnora.ene.model.response.SignalAction
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.response.ToList
import com.talnora.ene.model.sealed.EmptyResponse
import com.talnora.ene.model.sealed.ErrorState
import com.talnora.ene.workmanager.RetrieveMailBodyWorker
import app.executors.AppExecutors
import io.realm.Realm
import logging.Logger
import app.session2.SessionPreferences
import sync.MailHeaderMerger
import app.mail.DateFormatter
import app.mail.EmailAddresses
import app.mail.ExtraKey
import utils.FolderQueryHelper

class MailRepository constructor(private val context: Context) : BaseRepository() {

    private val appExecutors = AppExecutors.getInstance()
    private val sharedPreferencesHelper = SessionPreferences.getInstance(context)
    private val localCache = LocalCache.getInstance(appExecutors)
    private val classTag = this::class.java.simpleName
    private val mapper: MailHeaderMapper = MailHeaderMapper()

    /**
     * Enqueue a unique background work downloading the bodies of the given mails that are still missing.
     *
     * @param mailHeaderList [List<MailHeaderModelUi>] Mail headers whose bodies may be retrieved.
     * @param realm [Realm] Opened realm instance.
     */
    private fun enqueueMailBodyRetrieval(mailHeaderList: List<MailHeaderModelUi>, realm: Realm) {
        val workManager = WorkManager.getInstance(context)
        val constraints = Constraints.Builder().setRequiresBatteryNotLow(true).setRequiredNetworkType(NetworkType.CONNECTED).build()
        // Each pair holds a mail id and its folder. Headers whose body needs no retrieval map to
        // null and are skipped.
        val mailsToRetrieve = mailHeaderList.mapNotNull { getMailToRetrieveOrNull(it, realm) }.toList()
        val mailIds = mailsToRetrieve.map { it.first }.toLongArray()
        val folders = mailsToRetrieve.map { it.second }.toList()
        // Ids and folders come from the same pairs, so the lists always have the same length. This
        // check only stops a worker being enqueued with no mail to fetch.
        if (mailIds.isEmpty() && folders.isEmpty()) {
            return
        }

        val inputData = Data.Builder()
            .putLongArray(ExtraKey.KEY_MESSAGE_ID.value, mailIds)
            .putStringArray(ExtraKey.KEY_FOLDER.value, folders.toTypedArray())
            .build()
        val request = OneTimeWorkRequest.Builder(RetrieveMailBodyWorker::class.java)
            .setInputData(inputData)
            .setConstraints(constraints)
            .build()
        // KEEP means that while work under this name is still queued or running, this request is
        // dropped. Mails from a later call are fetched only by a later call made after that work
        // ends.
        workManager.enqueueUniqueWork("retrieve_mail_body_worker_tag", ExistingWorkPolicy.KEEP, request)
    }

    /**
     * Restore the read state of the given mail headers.
     *
     * @param mailHeaders [List<MailHeaderModelUi>] Mail headers to update.
     * @param unread [Boolean] Read state to set.
     */
    private fun revertReadState(mailHeaders: List<MailHeaderModelUi>, unread: Boolean) {
        for (mailHeader in mailHeaders) {
            mailHeader.unread = unread
        }
    }

    /**
     * Send a mail, saving the draft first when it holds attachments, then free the composition space.
     *
     * @param body [SendMailBody] Mail to send.
     * @param error Callback called on the main thread when an error happen.
     * @param success Callback called on the main thread when the mail is sent.
     */
    private fun sendMailInBackground(body: SendMailBody, error: (ServerError) -> Unit, success: () -> Unit) {
        val draftId = body.draftId
        // The draft is saved before sending only when it has attachments and an id. If that save
        // fails, the send is never attempted and this returns before freeAllCompositionSpace.
        if (body.attachmentList.isNotEmpty() && draftId != null) {
            // A null csid is passed as an empty string.
            val state = executeEditMail(draftId, SystemFolder.SF_DRAFT.funcName, body.csid ?: "")
            if (state is ErrorState) {
                // Callbacks are posted to the main thread because this method runs on a background
                // executor.
                appExecutors.mainThread().execute { error(state.serverError) }
                return
            }
        }

        val state = executeSendMail(body)
        // A state that is neither EmptyResponse nor ErrorState calls neither callback.
        if (state is EmptyResponse) {
            appExecutors.mainThread().execute { success() }
        } else if (state is ErrorState) {
            appExecutors.mainThread().execute { error(state.serverError) }
        }
        // This runs after both success and a send error, but not after a failed draft save.
        freeAllCompositionSpace()
    }

    private fun saveAttachmentCheckState(checked: Boolean) {
        sharedPreferencesHelper.setAttachmentCheckState(checked)
    }

    /**
     * Signal mails as spam or phishing in background from mail headers loaded from the local data base.
     */
    private fun signalAsSpamOrPhishingWithHeaders(mailIds: List<MailId>, action: SignalAction, success: (List<MailHeaderModelUi>) -> Unit, error: (ServerError) -> Unit, mailHeaders: List<MailHeaderDb>) {
        appExecutors.networkIO().execute {
            // The database headers are mapped to UI models on the network thread, just before the
            // request.
            executeSignalAsSpamOrPhishing(mailIds, action, mapper.mailHeadersToModelUis(mailHeaders), success, error)
        }
    }

    private fun signalAsSpamOrPhishingInBackground(mailIds: List<MailId>, action: SignalAction, mailHeaders: List<MailHeaderModelUi>, success: (List<MailHeaderModelUi>) -> Unit, error: (ServerError) -> Unit) {
        appExecutors.networkIO().execute {
            executeSignalAsSpamOrPhishing(mailIds, action, mailHeaders, success, error)
        }
    }

    private fun notifyNoNetwork(error: (ServerError) -> Unit) {
        // With no network the callback runs at once on the caller's thread, with the NO_NETWORK
        // code.
        error(ServerError(HTTPResponseCode.NO_NETWORK.code))
    }

    private fun deliverLocalSignalResult(success: (List<MailHeaderModelUi>) -> Unit, mailHeaders: List<MailHeaderDb>) {
        success(mapper.mailHeadersToModelUis(mailHeaders))
    }

    /**
     * Replace all online mail headers of a folder in the local data base.
     *
     * @param mailHeaderList [List<MailHeaderModelUi>] New mail headers.
     * @param folder [String] Folder name.
     */
    private fun updateAll(mailHeaderList: List<MailHeaderModelUi>, folder: String) {
        // An empty list returns at once, so the headers stored for the folder are kept.
        if (mailHeaderList.isEmpty()) {
            return
        }

        appExecutors.diskIO().execute {
            val folderFilter = FolderQueryHelper.getFolderFilter(folder)
            RealmExecutor.run(appExecutors) { realm ->
                realm.beginTransaction()
                val mailsInDb = realm.where(MailHeaderDb::class.java).rawPredicate(folderFilter.first, folderFilter.second)
                    .equalTo("offline", false).equalTo("isDeleted", false).findAll()
                // Bodies are deleted while mailsInDb still holds this query's rows, before the
                // next call on it.
                deleteMailBodies(mailHeaderList, mailsInDb, folder)
                mailsInDb.deleteAllFromRealm()
                if (mailHeaderList.isNotEmpty()) {
                    val mergedList = MailHeaderMerger.mergeWithCache(mailHeaderList, localCache, folder)
                    realm.insertOrUpdate(mapper.fromModelList(mergedList, folder))
                }
                realm.commitTransaction()
            }
            if (mailHeaderList.isNotEmpty()) {
                // Body retrieval starts after runInRealm returns, outside the transaction.
                retrieveMailBodies(mailHeaderList)
            }
        }
    }

    /**
     * Replace the online mail headers of a folder that are not newer than the first given mail.
     *
     * @param mailHeaderList [List<MailHeaderModelUi>] New mail headers.
     * @param folder [String] Folder name.
     */
    private fun updateBottom(mailHeaderList: List<MailHeaderModelUi>, folder: String) {
        if (mailHeaderList.isEmpty()) {
            return
        }

        appExecutors.diskIO().execute {
            val folderFilter = FolderQueryHelper.getFolderFilter(folder)
            RealmExecutor.run(appExecutors) { realm ->
                realm.beginTransaction()
                val mailsInDb = realm.where(MailHeaderDb::class.java).rawPredicate(folderFilter.first, folderFilter.second)
                    .equalTo("offline", false).equalTo("isDeleted", false)
                    .lessThanOrEqualTo("date", DateFormatter.toDate(mailHeaderList[0].date)).findAll()
                deleteMailBodies(mailHeaderList, mailsInDb, folder)
                mailsInDb.deleteAllFromRealm()
                val mergedList = MailHeaderMerger.mergeWithCache(mailHeaderList, localCache, folder)
                realm.insertOrUpdate(mapper.fromModelList(mergedList, folder))
                realm.commitTransaction()
            }
            retrieveMailBodies(mailHeaderList)
        }
    }

    /**
     * Update mail header from reply mode.
     *
     * @param mailHeader [MailBodyHeader] MailHeader instance.
     * @param type [ReplyType] Reply type.
     * @param mailId [Long] Mail ID for offline helping.
     * @param folder [String] Folder name for offline helping.
     * @param aliasFromEntityList [List<AliasFromEntity>] List of aliases to check for the correct alias to use in the 'from' header.
     *
     * @return The updated html signature of the mail in reply mode.
     */
    private fun updateMailHeaderFromReplyForward(mailHeader: MailBodyHeader, type: ReplyType, mailId: Long, folder: String, aliasFromEntityList: List<AliasFromEntity>): String {
        Logger.log("$classTag / updateMailHeaderFromReplyForward")

        val resources = context.resources
        // The compact header is built from the header before it is changed below, so it shows the
        // original sender and recipients.
        val hsig = EmailAddresses.buildCompactHeaderHtml(resources, mailHeader)
        val tos = ArrayList<String>()
        // With no sender, tos stays empty, so a REPLY gets an empty To list.
        if (mailHeader.fromList.froms.size != 0) {
            tos.add(mailHeader.fromList.froms[0])
        }

        // After this, fromList may hold the chosen alias instead of the original sender. tos was
        // filled before, so it still holds the sender.
        findAliasFromByPriority(aliasFromEntityList, mailHeader.toList.tos, mailHeader.ccList.ccs, mailHeader.bccList.bccs)?.run {
            mailHeader.fromList = FromList(listOf(this))
        }

        mailHeader.replyType = type
        when (type) {
            ReplyType.REPLY -> {
                mailHeader.toList = ToList(tos)
                mailHeader.ccList = CCList(null)
                mailHeader.bccList = BCCList(null)
            }
            // REPLY_ALL leaves cc and bcc as they were and adds the original sender at the end of
            // To.
            ReplyType.REPLY_ALL -> {
                val mailTos = ArrayList<String>()

                // This filter compares against fromList, which may now be the alias, and ignores
                // case. It throws if fromList is empty and tos is not.
                mailHeader.toList.tos?.filter { !EmailAddresses.toEmailAddress(it).equals(EmailAddresses.toEmailAddress(mailHeader.fromList.froms.first()), true) }?.run { mailTos.addAll(this) }
                mailTos.addAll(tos)

                mailHeader.toList = ToList(mailTos)
            }
            ReplyType.FORWARD -> {
                mailHeader.toList = ToList(null)
                mailHeader.ccList = CCList(null)
                mailHeader.bccList = BCCList(null)

                // The prefix is added every time, so forwarding a forwarded mail repeats it.
                mailHeader.subject = "${resources.getString(R.string.fw)} ${mailHeader.subject}"
            }
            else -> {
                /* Nothing */
            }
        }

        mailHeader.originalMailId = mailId
        mailHeader.folderFunctionalName = folder
        // The new draft id uses the current time in milliseconds. Two calls in the same
        // millisecond get the same id.
        mailHeader.id = MailId(SystemFolder.SF_DRAFT.funcName, System.currentTimeMillis())
        mailHeader.offline = true

        return hsig
    }

    private fun refreshMailHeaderList(folderCategory: Int, folderType: String) {
        executeMailHeaderList(folderCategory, folderType)
    }

    /**
     * Replace the online mail headers of a folder that lie between the first and the last given mails.
     *
     * @param mailHeaderList [List<MailHeaderModelUi>] New mail headers.
     * @param folder [String] Folder name.
     */
    private fun updateMiddle(mailHeaderList: List<MailHeaderModelUi>, folder: String) {
        if (mailHeaderList.isEmpty()) {
            return
        }

        appExecutors.diskIO().execute {
            val folderFilter = FolderQueryHelper.getFolderFilter(folder)
            RealmExecutor.run(appExecutors) { realm ->
                realm.beginTransaction()
                val firstDate = DateFormatter.toDate(mailHeaderList[0].date)
                // With one mail, firstDate and lastDate are the same.
                val lastDate = DateFormatter.toDate(mailHeaderList[mailHeaderList.size - 1].date)
                val mailsInDb = realm.where(MailHeaderDb::class.java).rawPredicate(folderFilter.first, folderFilter.second)
                    .equalTo("offline", false).equalTo("isDeleted", false).lessThanOrEqualTo("date", firstDate).greaterThanOrEqualTo("date", lastDate).findAll()
                deleteMailBodies(mailHeaderList, mailsInDb, folder)
                mailsInDb.deleteAllFromRealm()
                val mergedList = MailHeaderMerger.mergeWithCache(mailHeaderList, localCache, folder)
                realm.insertOrUpdate(mapper.fromModelList(mergedList, folder))
                realm.commitTransaction()
            }
            retrieveMailBodies(mailHeaderList)
        }
    }

    /**
     * Replace the online mail headers of a folder that are not older than the last given mail.
     *
     * @param folder [String] Folder name.
     * @param mailHeaderList [List<MailHeaderModelUi>] New mail headers.
     */
    private fun replaceTopMailHeaders(folder: String, mailHeaderList: List<MailHeaderModelUi>) {
        // Precondition: mailHeaderList must not be empty. The last index is read with no guard, so
        // an empty list throws IndexOutOfBoundsException.
        val folderFilter = FolderQueryHelper.getFolderFilter(folder)
        // Unlike the other update methods, this runs on the calling thread, not on diskIO.
        RealmExecutor.run(appExecutors) { realm ->
            realm.beginTransaction()
            val mailsInDb = realm.where(MailHeaderDb::class.java).rawPredicate(folderFilter.first, folderFilter.second)
                .equalTo("offline", false).equalTo("isDeleted", false)
                .greaterThanOrEqualTo("date", DateFormatter.toDate(mailHeaderList[mailHeaderList.size - 1].date)).findAll()
            deleteMailBodies(mailHeaderList, mailsInDb, folder)
            mailsInDb.deleteAllFromRealm()
            val mergedList = MailHeaderMerger.mergeWithCache(mailHeaderList, localCache, folder)
            realm.insertOrUpdate(mapper.fromModelList(mergedList, folder))
            realm.commitTransaction()
        }
        retrieveMailBodies(mailHeaderList)
    }

}
