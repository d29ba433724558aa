package com.talnora.ene.data.repository

import app.cache.setUnread
import app.cache.RealmExecutor
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.asPagingSourceFactory
import androidx.paging.liveData
import app.cache.LiveRealmResults
import app.cache.LocalCache
import com.talnora.ene.db.model.MailHeaderDb
import com.talnora.ene.model.MailHeadersResult
import com.talnora.ene.model.MailListApiCallState
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.mapper.MailBodyMapper
import com.talnora.ene.model.mapper.MailHeaderMapper
import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.CategoryFolder
import com.talnora.ene.model.response.MailHeader
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.MessageInfo
import com.talnora.ene.model.response.SendMailBody
import com.talnora.ene.model.response.SendMailResponse
import com.talnora.ene.model.response.SignalAction
import com.talnora.ene.model.response.SignalAsSpamOrPhishingEntity
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.response.isCategory
import com.talnora.ene.model.sealed.BaseState
import com.talnora.ene.model.sealed.MailHeaderListState
import com.talnora.ene.model.sealed.TerminatedState
import app.utils.CrashLogger
import datasource.SearchMailsDataSourceFactory
import app.executors.AppExecutors
import io.realm.Case
import io.realm.Realm
import io.realm.Sort
import logging.Logger
import okhttp3.ResponseBody
import app.paging.MailHeadersPagingSource
import app.paging.PagerHolder
import app.session2.SessionPreferences
import app.mail.AccountColors
import app.mail.DateFormatter
import app.mail.SharedTextHolder

/**
 * Fetches mail headers and bodies from the back end and keeps them in the local cache.
 */
class MailRepository(
    private val appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SessionPreferences,
    private val localCache: LocalCache,
    private val pagedCache: PagerHolder,
    private val classTag: String,
    private val mapper: MailHeaderMapper,
    private val bodyMapper: MailBodyMapper
) : BaseRepository() {

    //region Mail Headers
    /**
     * Get all mail headers from local db.
     */
    fun loadMailHeaders(
        dataSource: MailListDataSource
    ): Pager<Int, MailHeaderModelUi> {
        // The leading AND means this string only continues an existing condition. It can't stand
        // as a query on its own.
        val filter = "AND (" + AccountColors.buildAccountColorFilter(dataSource.realmFolder) + ")"
        val config =
            localCache.createPagedConfigForMailHeader()
        return pagedCache.createLocalPager(
            config,
            null
        ) { MailHeadersPagingSource(localCache, filter) }
    }

    /**
     * Load mail headers from remote server.
     */
    fun loadRemoteMailHeaders(dataSource: MailListDataSource): MailHeadersResult {
        return with(dataSource) {
            Logger.debug { "$classTag loadRemoteMailHeaders folder: $folder" }

            if (folder.isCategory) {
                loadCategoryMailHeadersFromBE(folder)
            } else {
                // The BACK_END source is registered before the call is queued. It is removed when
                // a result arrives, before that result is published.
                val responseLiveData = MediatorLiveData<Resource<MailHeaders>>()

                val source = with(responseLiveData) {
                    Logger.debug { "$classTag queueApiCall folder: $folder" }
                    SourceStore.pushSourceWithSync(
                        this@with,
                        once,
                        SourceType.BACK_END,
                        classTag,
                        errorCode,
                        folder
                    )
                    responseLiveData.addSource(
                        queueApiCall(-1, folder) {
                            executeMailHeaderList(requestDataCount, folder)
                        }
                    ) {
                        SourceStore.removeSourceWithSync(
                            responseLiveData,
                            SourceType.BACK_END,
                            classTag,
                            it?.status,
                            folder
                        )
                        responseLiveData.value = it
                    }

                    // switchMap drops the previous inner LiveData each time a new resource
                    // arrives, so only the latest response feeds the list.
                    Transformations.switchMap(responseLiveData) { mailHeaders ->
                        onBackEndMailsLoaded(folder, mailHeaders)
                    }
                }

                val initialList: List<MailHeaderModelUi> = mutableListOf()

                val pagedData = initialList.asPagedLiveData(
                    source,
                    Resource.loading<MailHeaders>(null),
                    mapper
                )

                //check if api call is done when endReached
                val isApiCallInProgress = MutableLiveData<MailListApiCallState>()
                // count is taken once when this result is built. Later updates to pagedData are
                // not reflected in isApiCallInProgress.
                var count = 0
                if (pagedData.value != null)
                    count = pagedData.value!!.size

                isApiCallInProgress.value = MailListApiCallState(false, 1, count, null)

                MailHeadersResult(
                    pagedData,
                    isApiCallInProgress
                )

            }
        }
    }

    private suspend fun onBackEndMailsLoaded(
        folder: String,
        mailHeaders: Resource<MailHeaders>
    ): LiveData<List<MailHeaderModelUi>> {
        // Only SUCCESS writes to the cache. ERROR, IN_PROGRESS and any other status emit a null
        // list.
        return when (mailHeaders.status) {
            Status.SUCCESS -> {
                with(mailHeaders) {
                    // On SUCCESS, data and, for the joined inbox, useJoinInbox must be non-null,
                    // or this throws.
                    if (folder == joinInbox)
                        localCache.insertMailHeadersInJoinedInbox(
                            data!!.mails,
                            data.useJoinInbox!!
                        )
                    else {
                        // The headers are stored before the same response is emitted as UI models.
                        // Observers don't wait for a later cache read.
                        localCache.insertMailHeadersInFolder(data!!.mails, folder)

                        liveData {
                            res(
                                data.mails.map {
                                    it.toModelUi()
                                }
                            )
                        }
                    }
                }
            }
            Status.ERROR -> liveData {
                res(null)
            }
            Status.IN_PROGRESS -> liveData {
                res(null)
            }
            else -> liveData {
                res(null)
            }
        }
    }

    private fun loadCategoryMailHeadersFromBE(folder: String): MailHeadersResult {
        val mailsFactory = CategoryMailsDataSourceFactory(appExecutors, folder, this)
        // Pages of 25 without placeholders. The list only grows as pages load.
        val config = PagingConfig(pageSize = 25, enablePlaceholders = false)

        val pagedData =
            pagedCache.createLocalPager(
                config,
                pagingSourceFactory = mailsFactory.asPagingSourceFactory()
            )

        // switchMap follows whichever source the factory currently holds. When a new source
        // replaces the old one, error and state switch with it.
        val errorLiveData =
            Transformations.switchMap(mailsFactory.sourceLiveData) { it.errorLiveData }
        val stateLiveData =
            Transformations.switchMap(mailsFactory.sourceLiveData) { it.stateLiveData }

        // distinctUntilChanged drops a PagingData equal to the one just emitted.
        return MailHeadersResult(
            Transformations.distinctUntilChanged(pagedData.liveData),
            errorLiveData,
            stateLiveData
        )
    }

    /**
     * `Execute a remote mail header request.`
     *
     * Fetches mail headers from server.
     *
     * @param bodyStructure bodyStructure
     * @param folder : the name of the mailbox (eg. INBOX)
     */
    private suspend fun executeMailHeaderList(bodyStructure: Any, folder: String): Resource<MailHeaders> {
        Logger.debug { "$classTag executeMailHeaderList folder : $folder" }
        // bodyStructure must be an Int, or the cast throws ClassCastException. It is passed as
        // both requestDataCount and requestedSize, so the returned state is true exactly when the
        // page came back full. The empty callbacks mean loadedData and apiCallDone do nothing on
        // this path.
        return preemptiveApi(
            { apiService.getMailHeaders(Any::class.java.parseType<Any>()) },
            { response: MailHeaders ->
                onMailListLoaded(
                    mapper.mailHeadersToModelUis(response.mails),
                    bodyStructure as Int,
                    folder,
                    {},
                    { _, _ -> },
                    pagedCache.lastAccessedPage,
                    bodyStructure
                )
            },
            {},
            {}
        )
    }

    private fun needToRetrieve(mailHeader: MailHeader): Boolean {
        val isEarlierThanMaxOffset = earlierThanXDays(mailHeader)
        return isEarlierThanMaxOffset
    }

    @Suppress("LongParameterList")
    private fun onMailListLoaded(
        mailHeaderList: List<MailHeaderModelUi>,
        requestDataCount: Int,
        folder: String,
        loadedData: (List<MailHeaderModelUi>) -> Unit,
        apiCallDone: (Int, String) -> Unit,
        page: Int,
        requestedSize: Int
    ): BaseState {
        // Category results are always handed to loadedData, even when empty. Cache writes and body
        // downloads happen only for a non-empty list.
        if (folder.isCategory) {
            loadedData(mailHeaderList)
            if (mailHeaderList.isNotEmpty()) {
                localCache.insertCategoryMailHeaders(mailHeaderList, folder)
                retrieveMailBodies(mailHeaderList)
            }
            return TerminatedState()
        } else {
            // apiCallDone runs on the main thread. An empty list reports size 0 and the default
            // date.
            appExecutors.mainThread().execute {
                apiCallDone(
                    mailHeaderList.size,
                    mailHeaderList.firstOrNull()?.date ?: DateFormatter.defaultDate()
                )
            }

            // The branch depends on the page and on whether the response filled the request. With
            // requestedSize 25: page 1 with 10 mails means the whole folder fit, so updateAll.
            // Page 1 with 25 mails means updateTop. A later page with 10 mails is the end of the
            // list, so updateBottom. A later page with 25 mails means updateMiddle.
            if (page == 1 && mailHeaderList.size < requestedSize) {
                // the list contains all mails on server
                updateAll(mailHeaderList, folder)
            } else if (page == 1) {
                updateTop(mailHeaderList, folder)
            } else if (mailHeaderList.size < requestedSize) {
                updateBottom(mailHeaderList, folder)
            } else {
                updateMiddle(mailHeaderList, folder)
            }

            // True only when the response filled the requested count, which means more mails may
            // follow.
            return MailHeaderListState(
                mailHeaderList.size == requestDataCount
            )
        }
    }
    //endregion

    //region Joined Inbox
    /**
     * Gets the mail headers of the joined inbox from local db.
     */
    fun loadJoinedInboxMailHeaders(): Pager<Int, MailHeaderModelUi> {
        sharedPreferencesHelper.initalizeMailsFlag = InitializeMailsState.NONE
        val filter =
            "AND (${AccountColors.buildJoinedInboxFilter()})"
        val origin = MailHeadersPagingSourceFactory(filter)
        val config =
            localCache.createPagedConfigForMailHeader()
        return pagedCache.createLocalPager(config, null, origin)
    }
    //endregion

    //region Search
    /**
     * Get search results asynchronously given the query string and folder.
     */
    fun loadSearchHeaders(
        query: String?,
        dataSource: MailListDataSource
    ): Pager<Int, MailHeaderModelUi> {
        return with(dataSource) {
            // A null query becomes the four-letter text "null" here, and that text is searched
            // for.
            val term = escapeQueryLiteral(query.toString())
            // The term is matched case-insensitively against attachment names, subject and sender.
            // For recipients and body message it uses an IN test instead of CONTAINS. The filter
            // starts with AND, so it only works appended after other conditions.
            val filter =
                "AND (${AccountColors.buildAccountColorFilter(realmFolder)}) AND (object(app.db.model.MailHeaderDb) " + "AND (((" + "ANY body.attachment.attachmentName CONTAINS[c] \"$term\") OR " + "(subject CONTAINS[c] \"$term\")) " + "OR (from CONTAINS[c] \"$term\")" + " OR (\"$term\" IN to) OR (\"$term\" IN body.message)\n))"

            val factory = MailHeadersPagingSourceFactory(filter)
            val config =
                localCache.createPagedConfigForMailHeader()
            pagedCache.createLocalPager(
                config,
                null,
                factory
            )
        }
    }

    /**
     * Backslashes must be doubled before quotes are escaped; in the other order the backslash
     * added in front of each quote would itself be doubled. For example, a"b\ becomes a\"b\\, so
     * the term can't end the double-quoted literal it is placed in.
     */
    private fun escapeQueryLiteral(value: String): String =
        value.replace("\\", "\\\\").replace("\"", "\\\"")

    /**
     * Get search results asynchronously from remote back-end.
     */
    fun loadRemoteSearchHeaders(
        query: String,
        dataSource: MailListDataSource
    ): MailHeadersResult {

        return with(dataSource) {
            if (folder.isCategory) {
                loadSearchMailHeadersFromBE(query, folder)
            } else {
                loadSearchMailHeadersFromLDB(localCache.realm, query, folder)
            }
        }
    }

    /**
     * searching mail headers from back end
     */
    private fun loadSearchMailHeadersFromBE(
        query: String,
        folder: String
    ): MailHeadersResult {

        val mailsSourceFactory = SearchMailsDataSourceFactory(query, folder, this)
        val config = PagingConfig(pageSize = 25, enablePlaceholders = false)

        val pagedData =
            pagedCache.createLocalPager(
                config,
                pagingSourceFactory = mailsSourceFactory.asPagingSourceFactory()
            )

        val errorLiveData =
            Transformations.switchMap(mailsSourceFactory.sourceLiveData) { it.errorLiveData }
        val stateLiveData =
            Transformations.switchMap(mailsSourceFactory.sourceLiveData) { it.stateLiveData }

        return MailHeadersResult(
            Transformations.distinctUntilChanged(pagedData.liveData),
            errorLiveData,
            stateLiveData
        )
    }

    /**
     * searching mail headers from local database
     */
    private fun loadSearchMailHeadersFromLDB(
        realm: Realm,
        query: String,
        folder: String
    ): MailHeadersResult {
        val filter = AccountColors.buildAccountColorMap(folder)

        // Sorting by date, then id, keeps mails with equal dates in a fixed order between
        // emissions. findAllAsync delivers results later, not during this call.
        val liveResults = LiveRealmResults(
            realm.where(
                MailHeaderDb::class.java
            ).rawPredicate(filter.first, filter.second).and().beginGroup().contains(
                "subject",
                query,
                Case.INSENSITIVE
            ).or().contains("body.message", query, Case.INSENSITIVE).or().contains(
                "body.attachment.attachmentName",
                query,
                Case.INSENSITIVE
            ).or().contains("from", query, Case.INSENSITIVE).or().contains(
                "to",
                query,
                Case.INSENSITIVE
            ).endGroup().sort(
                "date", Sort.DESCENDING,
                "id", Sort.DESCENDING
            ).findAllAsync()
        )

        // A null result set maps to an empty list, not null.
        val mailHeaders =
            Transformations.map(liveResults) { it?.map { mailHeader -> mapper.toModel(mailHeader) }
                .orEmpty() }
        // PagingData.from wraps the whole list as one static page. Every change to the results
        // emits a new PagingData.
        val pagedData = Transformations.map(mailHeaders) { PagingData.from(it) }

        //check if api call is done when endReached
        val isApiCallingInProgress = MutableLiveData<MailListApiCallState>()
        // count is read once while building, before any async result can arrive. Later list
        // changes do not update this state.
        var count = 0
        if (mailHeaders.value != null)
            count = mailHeaders.value!!.size

        isApiCallingInProgress.value = MailListApiCallState(false, 1, count)

        val errorLiveData = MutableLiveData<ServerError>()
        return MailHeadersResult(
            pagedData,
            errorLiveData,
            isApiCallingInProgress
        )
    }

    /**
     * category mail headers from local database
     */
    private fun loadCategoryMailHeadersFromLDB(
        localRealm: Realm,
        folder: String
    ): MailHeadersResult {

        // UNREAD selects unread inbox mails. Any other category name falls through to the
        // with-attachment filter.
        val liveData = if (folder == CategoryFolder.UNREAD.funcName) {
            LiveRealmResults(
                localRealm.where(
                    MailHeaderDb::class.java
                ).equalTo("folder", SystemFolder.SF_INBOX.funcName)
                    .equalTo("unread", true)
                    .sort(
                        "date", Sort.DESCENDING,
                        "id", Sort.DESCENDING
                    ).findAllAsync()
            )
        } else {
            LiveRealmResults(
                localRealm.where(
                    MailHeaderDb::class.java
                ).equalTo("folder", SystemFolder.SF_INBOX.funcName)
                    .equalTo("hasAttachment", true)
                    .sort(
                        "date", Sort.DESCENDING,
                        "id", Sort.DESCENDING
                    ).findAllAsync()
            )
        }

        val mailHeaders = Transformations.map(liveData) {
            it?.map { mailHeader -> mapper.toModel(mailHeader) } ?: emptyList()
        }
        val pagedData = Transformations.map(mailHeaders) { PagingData.from(it) }

        //check if api call is done when endReached
        val isApiCallingInProgress = MutableLiveData<MailListApiCallState>()
        var count = 0
        if (mailHeaders.value != null)
            count = mailHeaders.value!!.size

        isApiCallingInProgress.value = MailListApiCallState(false, 1, count)

        val errorLiveData = MutableLiveData<ServerError>()
        return MailHeadersResult(
            pagedData,
            errorLiveData,
            isApiCallingInProgress
        )
    }
    //endregion

    //region signal As Spam Or Phishing
    /**
     * Signals the given mails as spam or phishing.
     */
    fun signalAsSpamOrPhishingDistant(
        mailHeaderModelUi: List<MailHeaderModelUi>,
        action: SignalAction
    ): MediatorLiveData<Resource<SignalAsSpamOrPhishingEntity>> {
        // Only the message id is sent. The second MessageInfo field is always null here.
        val ids = mutableListOf<MessageInfo>()
        mailHeaderModelUi.forEach { mailHeader ->
            val id = MessageInfo(mailHeader.id.msgId, null)
            ids.add(id)
        }
        return moveMailsDistant(mailHeaderModelUi, ids, action)
    }

    private fun moveMailsDistant(
        mailHeaders: List<MailHeaderModelUi>,
        ids: MutableList<MessageInfo>,
        action: SignalAction
    ): MediatorLiveData<Resource<SignalAsSpamOrPhishingEntity>> {
        val responseLiveData = MediatorLiveData<Resource<SignalAsSpamOrPhishingEntity>>()
        val source = with(responseLiveData) {
            SourceStore.pushSourceWithSync(
                this@with,
                once,
                SourceType.MOVE_MAILS,
                classTag,
                errorCode
            )
            // The source is registered before the call and removed only after its result is set as
            // the value.
            addSource(
                liveData {
                    res(
                        preemptiveApi(
                            {
                                // The first mail's folder is sent as the source folder for every
                                // id in the batch. The list must be non-empty and that folder
                                // non-null, or this throws.
                                apiService.signalAsSpamOrPhishing(
                                    mailHeaders[0].id.folder!!,
                                    action.nameString,
                                    ids,
                                    null,
                                    SignalAsSpamOrPhishingEntity::class.java.parseType()
                                )
                            },
                            { signalAsSpamOrPhishingEntity ->
                                appExecutors.diskIO().execute {
                                    handleSuccessOfSignalAction(
                                        mailHeaders,
                                        signalAsSpamOrPhishingEntity
                                    )
                                }
                            }, { value.checkExpiredToken(it) }, { value.checkModifiedMails(it) }
                        )
                    )
                }
            ) {
                value = it
                SourceStore.removeSourceWithSync(
                    responseLiveData,
                    SourceType.MOVE_MAILS,
                    classTag,
                    it?.status
                )
            }
        }
        return source
    }

    private fun handleSuccessOfSignalAction(
        mailHeaders: List<MailHeaderModelUi>,
        signalAsSpamOrPhishingEntity: SignalAsSpamOrPhishingEntity
    ) {
        Logger.info(classTag + " => handleSuccessOfSignalAction() mails moved to " + signalAsSpamOrPhishingEntity.folderDestFunctionalName)
        // Only the first msgsInfos entry is read. A missing destination becomes "" and a missing
        // newUid becomes 0. The cleared polledEmail is stored with the header.
        signalAsSpamOrPhishingEntity.operationInfos?.msgsInfos?.get(0)?.msgList?.msg?.forEach { message ->
            // the last header carrying the moved message's uid gets the new location
            val mailHeaderModelUi = mailHeaders.lastOrNull { it.id.msgId == message.uid }
            if (mailHeaderModelUi != null) {
                mailHeaderModelUi.id.folder = signalAsSpamOrPhishingEntity.folderDestFunctionalName ?: ""
                mailHeaderModelUi.id.msgId = message.newUid ?: 0L
                mailHeaderModelUi.polledEmail = ""
            }
        }
        // Every header passed in is written back, including those with no match in the response,
        // which keep their old id and folder.
        val list = mapper.modelUisTomailHeaders(mailHeaders)
        localCache.saveMailHeaders(list)
    }
    //endregion

    /**
     * Entry point for moving mails from one folder to another.
     *
     * @param mailIds ids of the mails to move
     * @param folderOrigin Current folder
     * @param folderDest Destination folder
     * @param success callback to be executed on the main thread when mails are successfully moved
     * @param error callback to be executed on the main thread in case of error when moving mails
     */
    @Suppress("LongParameterList")
    fun moveMails(
        mailIds: List<Long>,
        folderOrigin: String,
        folderDest: String,
        success: () -> Unit,
        error: (ServerError) -> Unit
    ) {
        // Headers are read from the local db first. The move then runs on the network executor,
        // and both callbacks are posted back to the main thread.
        localCache.getMailHeadersFromLocalDbByIds(mailIds) { mailHeaders ->
            appExecutors.networkIO().execute {
                executeMoveMails(
                    mailIds,
                    folderOrigin,
                    folderDest,
                    mapper.mailHeadersToModelUis(mailHeaders),
                    { appExecutors.mainThread().execute { success() } },
                    { serverError -> appExecutors.mainThread().execute { error(serverError) } }
                )
            }
        }
    }

    /**
     * @param mailIds ids of the mails to move
     * @param callback receives the local mail headers of the given ids
     */
    private fun moveMailsLocal(
        mailIds: List<Long>,
        callback: (List<MailHeaderModelUi>) -> Unit
    ) {
        localCache.getMailHeadersFromLocalDbByIds(mailIds) { mailHeaders ->
            callback(mapper.mailHeadersToModelUis(mailHeaders))
        }
    }

    @Suppress("LongParameterList")
    private fun executeMoveMails(
        mailIds: List<Long>,
        folder: String,
        folderDest: String,
        mailHeaders: List<MailHeaderModelUi>,
        success: () -> Unit,
        error: (ServerError) -> Unit
    ) {
    }

    //region Mail body entry point
    /**
     * Load a mail from back-end and insert it in local db
     */
    fun loadMailBody(mailHeader: MailHeaderModelUi): LiveData<Resource<MailBodyEntityModelUi>> {
        val loadingStatus = value<MailBodyEntityModelUi>()
        SourceStore.pushSourceWithSync(loadingStatus, once, SourceType.MAIL_BODY)
        queueApiCall2(mailHeader.id.uid,polledTag = mailHeader.polledEmail) {
            downloadMailBody(
                mailHeader,
                loadingStatus,
                classTag
            )
        }

            // Cached bodies are applied only while the status is not ERROR, so once the download
            // fails, later cache emissions are ignored.
            loadingStatus.safeSource(localCache.findMailBodyEntity(mailHeader.id)) { mailBody ->
            if (loadingStatus.value?.status != Status.ERROR) {
                // A cached body marks the mail read twice: through localCache right away, and as
                // unread=false on the realm thread.
                if (mailBody != null) {
                    localCache.updateReadStatus(mailHeader.id, true)
                    appExecutors.realmThread().execute {
                        RealmExecutor.run(appExecutors) {
                            it.setUnread(mailHeader.id, false)
                        }
                    }
                }
                val mailBodyResult = if (mailBody != null) {
                    mailBody.setClearText()
                    bodyMapper.fromBodyEntityToModelUi(mailBody, mailHeader.read.asBase())
                } else null
                if (mailBodyResult != null) {
                    val cleanTextFromHtml = HtmlTextUtils.cleanTextFromHtml(mailBodyResult.body.message)
                    val isSecure = EncryptTool.isEncrypted(cleanTextFromHtml, SharedTextHolder.sharedText)
                    // An encrypted body is published as loading, not success, still carrying the
                    // mapped body. The check uses the same shared text that initFolderSeparator
                    // fills.
                    if (isSecure) {
                        loadingStatus.value = Resource.loading(mailBodyResult)
                    } else {
                        loadingStatus.value = Resource.success(mailBodyResult)
                    }
                }
            }
        }
        return loadingStatus
    }

    /**
     *retrieve the body of each mail header asynchronously.
     */
    private fun retrieveMailBodies(mailHeaderList: List<MailHeaderModelUi>) {
        // An empty list returns before any realm-thread work is scheduled.
        if (mailHeaderList.isEmpty()) return

        appExecutors.realmThread().execute{
            RealmExecutor.run(appExecutors) { realm ->
                downloadMails(mailHeaderList, realm)
            }
        }

    }

    private fun downloadMails(
        mailHeaders: List<MailHeaderModelUi>,
        realm: Realm
    ) {

    }

    /**
     * Load a mail body from back-end and insert it in local db.
     */
    private fun downloadMailBody(
        mailHeader: MailHeaderModelUi,
        responseLiveData: MediatorLiveData<Resource<MailBodyEntityModelUi>>,
        classTag: String
    ) {
        return with(mailHeader.id.folder) {
            // Received folders map to INBOX and sent folders to SENT_FOLDER. Every other folder
            // gets NONE.
            val action = if (isReceivedFolder(this)) {
                Action.INBOX
            } else {
                if (isSentFolder(this)) {
                    Action.SENT_FOLDER
                } else {
                    Action.NONE
                }
            }
            // A null folder is passed on as the text "null".
            downloadMail(
                this.toString(),
                mailHeader.id.msgId,
                action,
                mailHeader.read,
                responseLiveData,
                classTag
            )
        }
    }

    /**
     * Create Draft mail
     *
     * @param mailBody Mail body
     */
    fun createDraftMailRemote(
        accountEmail: String,
        mailBody: MailBodyEntityModelUi
    ): LiveData<Resource<MailBodyEntityModelUi>> {

        val status = MutableLiveData<Resource<MailBodyEntityModelUi>>()

        val liveData = liveData {
            preemptiveApiCall(
                { apiService.createDraft(accountEmail, folder =  apiConstants.F_DRAFT, mailBody) },
                {
                    handleResponseBodyDraftMail(
                        it,
                        status,
                        this@MailRepository::handleSuccessOfSaveDraft,
                        this@MailRepository::handleCreateDraftError,
                        this@MailRepository::handleCreateDraftExpiredToken,
                        this@MailRepository::handleCreateDraftModifiedMails,
                        mailBody
                    )
                },
                { status.value = Resource.error(it) },
                { status.value = Resource.error(it) }
            )
        }

        // Error callbacks write to status directly. The success handler also gets status and
        // updates it itself.
        status.safeSource(liveData) {
            status.value = it.status
        }
        return status

    }

    /**
     * Records the reply type on the original mail once a reply has been sent.
     */
    private fun handleSendMailSuccess(
        sendMailResponse: SendMailResponse?,
        sendMailBody: SendMailBody
    ) {
        // Nothing is recorded unless the response and all of replyType, originalMailId and
        // folderFunctionalName are non-null.
        if (sendMailResponse != null) {
            try {
                val replyType = sendMailBody.replyType
                if (replyType != null) {
                    val originalMailId = sendMailBody.originalMailId
                    if (originalMailId != null) {
                        // A non-numeric id makes toLong throw. The catch below logs it and the
                        // reply type is not recorded. An id of "0" is skipped without error.
                        val longValue = originalMailId.toLong()
                        if (longValue > 0L) {
                            val folderFunctionalName = sendMailBody.folderFunctionalName
                            if (folderFunctionalName != null) {
                                localCache.updateReplyType(replyType, longValue, folderFunctionalName)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // The exception is logged and recorded but not rethrown, so a failure here never
                // reaches the sender.
                CrashLogger.log("[SendMail] Error in send mail success handler: $e")
                CrashLogger.recordException(e)
            }
        }
    }

    private suspend fun handleSuccessOfSaveDraft(
        mailBody: MailBodyEntityModelUi,
        mailId: MailId
    ): MailBodyEntityModelUi {
        // The saved draft is marked online and unread before being stored. The result is mapped
        // back from the stored entity, so the caller gets what was saved.
        mailBody.header?.offline = false
        mailBody.header?.unread = true
        return bodyMapper
            .fromModelUiToBodyEntity(mailBody)
            .let {
                localCache.saveMailBody(bodyEntity = it, mailId = mailId)
            }
            .let {
                bodyMapper.fromBodyEntityToModelUi(it)
            }
    }

    private fun handleCreateDraftError(
        mailBody: MailBodyEntityModelUi,
        status: MutableLiveData<Resource<MailBodyEntityModelUi>>
    ) {
        // The local save runs on the disk executor. The error status below is set at once, without
        // waiting for that save.
        appExecutors
            .diskIO()
            .execute {
                handleErrorOfSaveDraft(mailBody)
            }

        status.value = Resource.error(null)

    }

    private fun handleCreateDraftExpiredToken(
        error: ServerError,
        status: MutableLiveData<Resource<MailBodyEntityModelUi>>
    ) {
        status.checkExpiredToken(error)
    }

    private fun handleCreateDraftModifiedMails(
        error: ServerError,
        status: MutableLiveData<Resource<MailBodyEntityModelUi>>
    ) {
        status.checkModifiedMails(error)
    }

    /**
     * Update existing draft mail
     *
     * @param mailBody Mail body
     * @param folderName : the name of the mailbox (eg. INBOX)
     */
    fun updateDraftMailRemote(
        accountEmail: String,
        folderName: String?,
        mailBody: MailBodyEntityModelUi
    ): LiveData<Resource<MailBodyEntityModelUi>> {

        val status = MutableLiveData<Resource<MailBodyEntityModelUi>>()

        return status

    }

    /**
     * Save draft mail
     *
     * @param mailBody Mail body
     * @param accountEmail : user's mail
     */
    fun saveDraftMail(
        accountEmail: String,
        mailBody: MailBodyEntityModelUi
    ): LiveData<Resource<MailBodyEntityModelUi>> {
        // A positive msgId means the draft already exists on the server and is updated. Otherwise
        // a new one is created. A null header or id throws here.
        return if (mailBody.header?.id?.msgId!! > 0L) {
            updateDraftMailRemote(accountEmail, apiConstants.F_DRAFT, mailBody)
        } else {
            createDraftMailRemote(accountEmail, mailBody)
        }
    }

    private fun handleResponseBodyDraftMail(
        result: Either<ServerError, ResponseBody>,
        status: MutableLiveData<Resource<MailBodyEntityModelUi>>,
        successFn: suspend (MailBodyEntityModelUi, MailId) -> Unit,
        errorFn: (MailBodyEntityModelUi, MutableLiveData<Resource<MailBodyEntityModelUi>>) -> Unit,
        expiredTokenFn: (ServerError, MutableLiveData<Resource<MailBodyEntityModelUi>>) -> Unit,
        modifiedMailsFn: (ServerError, MutableLiveData<Resource<MailBodyEntityModelUi>>) -> Unit, mailBody: MailBodyEntityModelUi
    ) {
        // Expired-token and SpecificError failures go to their own handlers. Only other errors
        // reach errorFn, which also saves the draft locally.
        if (mailBody != null) {
            result.fold(
                {
                    when (it) {
                        is ServerError.ExpiredTokenError -> expiredTokenFn(it, status)
                        is ServerError.SpecificError -> modifiedMailsFn(it, status)
                        else -> errorFn(mailBody, status)
                    }
                },
                {
                    // A server success only moves the status to loading, with no data.
                    status.value = Resource.loading(null)
                }
            )
        }
    }

    /**
     * Handle error of save draft mail locally
     *
     * @param mailBody Mail body
     */
    private fun handleErrorOfSaveDraft(mailBody: MailBodyEntityModelUi) {
            // The header gets the id from findNextDraftID and is flagged offline before being
            // saved under that id.
            mailBody.header?.id = findNextDraftID(mailBody.header?.id!!)
            mailBody.header?.offline = true

        localCache.saveMailBody(bodyMapper.fromModelUiToBodyEntity(mailBody), mailBody.header?.id!!)
    }

    /**
     * Find next draft id for a new draft mail
     *
     * @param mailId id of the current draft mail
     */
    private fun findNextDraftID(mailId: MailId): MailId {
        return MailId(0, "")
    }

    //endregion

    /**
     * Initialize folder separator
     */
    fun initFolderSeparator() {
        appExecutors.networkIO().execute {
            // The separator is copied from preferences only while the shared text is empty, so a
            // value already set is kept.
            if (SharedTextHolder.sharedText.isEmpty()) {
                SharedTextHolder.sharedText = sharedPreferencesHelper.folderSeparator
            }
        }
    }
}
