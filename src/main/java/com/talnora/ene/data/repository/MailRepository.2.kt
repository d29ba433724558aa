/*
 * Serves mail headers, search results, mail bodies, spam signalling and draft saving by pairing a
 * local Realm-backed cache with remote API calls whose outcomes are published through LiveData.
 * Local reads build a Realm filter string and give pagedCache a way to create paging sources,
 * while remote reads register their LiveData in SourceStore, queue the call, write any result into
 * localCache and then emit it. Mail bodies are published from the local cache, which the queued
 * download refills, so the same LiveData first shows cached content and then updated content.
 * Draft saving chooses between create and update by message id; a failed create stores the draft
 * locally under a clock-based id marked offline. The shared collaborators are localCache,
 * pagedCache, appExecutors, mapper, bodyMapper and apiService.
 */
package com.talnora.ene.data.repository

import app.session2.SessionPreferences
import kotlinx.coroutines.CoroutineDispatcher
import app.mail.ConnectivityChecker
import app.paging.PagerHolder
import app.cache.LocalCache
import app.cache.PendingActionCache
import app.remote.FileDownloadApi
import app.remote.MailApi
import analytics.AnalyticsService
import app.executors.AppExecutors
import android.annotation.SuppressLint
import android.content.Context
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.mapper.MailBodyMapper
import com.talnora.ene.model.mapper.MailHeaderMapper
import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.BaseResponse
import com.talnora.ene.model.response.DeleteAttchmtRequestBody
import com.talnora.ene.model.response.EditMailRequestBody
import com.talnora.ene.model.response.FlagAction
import com.talnora.ene.model.response.FlagSystem
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.MailResponse
import com.talnora.ene.model.response.ReadUnreadAction
import com.talnora.ene.model.response.SaveAsDraftRequestBody
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.sealed.BaseState
import com.talnora.ene.model.sealed.EditMailState
import com.talnora.ene.model.sealed.EmptyResponse
import com.talnora.ene.model.sealed.ErrorState
import com.talnora.ene.model.sealed.SaveAsDraftState
import retrofit2.Call
import timber.log.Timber
import com.talnora.ene.db.model.MailHeaderDb
import com.talnora.ene.model.mapper.AttachmentEntityMapper
import com.talnora.ene.model.modelUi.AddAttachmentInfoModelUi
import com.talnora.ene.model.response.AddAttachmentResponseEntity
import com.talnora.ene.model.response.MailHeader
import com.talnora.ene.model.response.MailTagBody
import com.talnora.ene.model.response.MarkAsReadAndUnreadBody
import com.talnora.ene.model.response.TagFlag
import com.talnora.ene.model.sealed.AddAttachmentState
import io.realm.RealmResults
import logging.Logger
import app.mail.AttachmentFiles
import app.mail.DateFormatter
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import com.talnora.ene.model.response.AliasFromEntity
import com.talnora.ene.model.response.DeleteAllMailBody
import com.talnora.ene.model.response.DeleteMailBody
import com.talnora.ene.model.response.DeleteMailResponse
import com.talnora.ene.model.response.DeleteType
import com.talnora.ene.model.response.ForwardMailBody
import com.talnora.ene.model.response.ForwardResponse
import com.talnora.ene.model.response.MailBodyResponseEntity
import com.talnora.ene.model.response.MailHeaderEntity
import com.talnora.ene.model.response.MailHeaderRequestBody
import com.talnora.ene.model.response.ReplyType
import com.talnora.ene.model.response.SendingMailErrorStatus
import com.talnora.ene.model.response.StatusResponse
import com.talnora.ene.model.sealed.ForwardMailState
import app.mail.Resource
import java.net.SocketTimeoutException
import kotlin.math.max
import app.utils.CrashLogger
import app.utils.MailUtils
import app.network.HttpException2
import com.talnora.ene.model.request.MailPreviewRequestBody
import com.talnora.ene.model.response.MailPreviewListResponse
import com.talnora.ene.model.response.MoveMailResponse
import com.talnora.ene.model.response.MoveMailsBody
import com.talnora.ene.model.response.ReplyBody
import com.talnora.ene.model.response.ReplyMailResponse
import com.talnora.ene.model.response.SaveAsDraftResponse
import com.talnora.ene.model.response.isVirtual
import com.talnora.ene.model.sealed.MailHeaderListWithPreviewState
import java.net.URLEncoder
import com.talnora.ene.db.model.MailBodyDb
import com.talnora.ene.model.response.AddAttachmentInfoResponseEntity
import com.talnora.ene.model.response.FlagUser
import com.talnora.ene.model.response.MailBodyEntity
import com.talnora.ene.model.response.OperationInfos
import com.talnora.ene.model.response.SendMailBody
import com.talnora.ene.model.response.SendMailResponse
import com.talnora.ene.model.response.SignalAction
import com.talnora.ene.model.response.SignalActionBody
import com.talnora.ene.model.response.isTrashFuncName
import io.realm.Realm
import network.HttpException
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
import app.cache.LiveRealmResults
import com.talnora.ene.model.MailHeadersResult
import com.talnora.ene.model.MailListApiCallState
import com.talnora.ene.model.response.CategoryFolder
import com.talnora.ene.model.response.MessageInfo
import com.talnora.ene.model.response.SignalAsSpamOrPhishingEntity
import com.talnora.ene.model.response.isCategory
import com.talnora.ene.model.sealed.MailHeaderListState
import com.talnora.ene.model.sealed.TerminatedState
import datasource.SearchMailsDataSourceFactory
import io.realm.Case
import io.realm.Sort
import app.paging.MailHeadersPagingSource
import app.mail.AccountColors
import app.mail.SharedTextHolder
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.talnora.ene.model.response.BCCList
import com.talnora.ene.model.response.CCList
import com.talnora.ene.model.response.FromList
import com.talnora.ene.model.response.MailBodyHeader
import com.talnora.ene.model.response.ToList
import com.talnora.ene.workmanager.RetrieveMailBodyWorker
import sync.MailHeaderMerger
import app.mail.EmailAddresses
import app.mail.ExtraKey
import utils.FolderQueryHelper
import com.talnora.ene.model.modelUi.MailBodyHeaderModelUi
import retrofit2.Callback
import retrofit2.Response
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import T2.S_2
import T2.T_2
import T2.a0_2
import androidx.lifecycle.B_2
import androidx.lifecycle.G_2
import androidx.lifecycle.b0_2
import com.talnora.ene.db.model.AttachmentInfoDb
import com.talnora.ene.db.model.PendingMailDb
import com.talnora.ene.model.response.PendingAction
import com.talnora.ene.model.response.Priority
import com.talnora.ene.model.response.SearchRequestBody
import app.paging.MailHeadersRemoteMediator
import kotlinx.coroutines.Dispatchers

/**
 * Members of MailRepository (a slice of the class, like the other MailRepository.N files were) that
 * nothing calls. They are written against a service layer that the program doesn't have
 * (apiService, preemptiveApi, SourceStore, MailListDataSource, Either ...), so they stay out of the
 * build (sources.list); every other member of the slices now stands in MailRepository.kt.
 */
class MailRepository {
    /**
     * A single mapper instance shared by loadMailBody, which turns stored body entities into UI
     * models, and handleErrorOfSaveDraft, which turns a UI draft back into an entity before saving
     * it.
     */
    private val bodyMapper = MailBodyMapper()

    private fun onMailHeaderList(
        page: Int, folder: String, error: (ServerError) -> Unit,
        success: suspend (List<MailHeaderModelUi>) -> Unit
    ) = executeMailHeaderList(page, folder, error, success = success)

    /**
     * Adapts loadMailHeaderPage to a plain error callback: only an ErrorState reaches empty, with
     * its serverError. Every other state is ignored, the two-argument callback does nothing, and
     * no debug handler is passed.
     */
    private fun onMailHeaderListForCategory(
        page: Int, folder: String, empty: (ServerError) -> Unit, success: (List<MailHeaderModelUi>) -> Unit
    ) = loadMailHeaderPage(
        page, folder, { if (it is ErrorState) empty(it.serverError) }, success, { _, _ -> }, null
    )

    //region Mail Headers
    /**
     * Get all mail headers from local db.
     */
    fun loadMailHeaders(
        dataSource: MailListDataSource
    ): Pager<Int, MailHeaderModelUi> {
        // The filter starts with "AND (", so the paging source appends it to its own base query;
        // it limits the results to the account colour filter built for realmFolder.
        val filter = "AND (" + AccountColors.buildAccountColorFilter(dataSource.realmFolder) + ")"
        val config =
            localCache.createPagedConfigForMailHeader()
        // The source is supplied as a lambda so that every refresh builds a fresh
        // MailHeadersPagingSource; under the Paging library a PagingSource cannot be reused once
        // it has been invalidated.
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

            // Category folders skip the queued SourceStore path and are loaded by their own
            // back-end call.
            if (folder.isCategory) {
                loadCategoryMailHeadersFromBE(folder)
            } else {
                // This mediator has two roles: it is the handle registered in SourceStore, and it
                // receives the Resource produced by the queued header request.
                val responseLiveData = MediatorLiveData<Resource<MailHeaders>>()

                val source = with(responseLiveData) {
                    Logger.debug { "$classTag queueApiCall folder: $folder" }
                    // Registration happens before the call is queued. The removal in the result
                    // observer uses the same SourceType.BACK_END, classTag and folder, so the two
                    // calls must keep matching arguments or the entry stays in the store.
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
                        // The store entry is cleared before the value is published, so observers
                        // reacting to the value no longer find this request registered.
                        responseLiveData.value = it
                    }

                    // switchMap discards the inner LiveData of the previous Resource whenever a
                    // new one arrives, so only the list built for the latest result is emitted. As
                    // the last expression of the block, this mapped LiveData becomes source.
                    Transformations.switchMap(responseLiveData) { mailHeaders ->
                        onBackEndMailsLoaded(folder, mailHeaders)
                    }
                }

                // The paged LiveData starts from an empty list and a loading Resource until source
                // emits.
                val initialList: List<MailHeaderModelUi> = mutableListOf()

                val pagedData = initialList.asPagedLiveData(
                    source,
                    Resource.loading<MailHeaders>(null),
                    mapper
                )

                //check if api call is done when endReached
                val isApiCallInProgress = MutableLiveData<MailListApiCallState>()
                // count is read only once, when the result object is built, and it stays 0 if
                // pagedData has no value yet; this method never updates the call state afterwards.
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

    /**
     * Turns one Resource into the list to emit. On SUCCESS the mails are first stored in the local
     * cache and then mapped to UI models; on ERROR, IN_PROGRESS or any other status nothing is
     * stored and a null list is emitted.
     */
    private fun onBackEndMailsLoaded(
        folder: String,
        mailHeaders: Resource<MailHeaders>
    ): LiveData<List<MailHeaderModelUi>> {
        return when (mailHeaders.status) {
            Status.SUCCESS -> {
                with(mailHeaders) {
                    // The joined inbox path needs data.useJoinInbox to be non-null; a null value
                    // throws at the !! instead of falling back to folder storage.
                    if (folder == joinInbox)
                        localCache.insertMailHeadersInJoinedInbox(
                            data!!.mails,
                            data.useJoinInbox!!
                        )
                    else {
                        localCache.insertMailHeadersInFolder(data!!.mails, folder)
                    }

                    // The liveData builder runs its block only once the LiveData becomes active,
                    // so the mapping happens when switchMap's output is observed, after the insert
                    // call above has been issued.
                    liveData {
                        res(
                            data!!.mails.map {
                                it.toModelUi()
                            }
                        )
                    }
                }
            }
            // All three non-success branches produce the same null emission, so observers cannot
            // tell an error from a request still in progress by this value alone.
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
        // Both the request and onMailListLoaded use pagedCache.lastAccessedPage as the page.
        // bodyStructure is cast to Int and also passed on unchanged, and a non-Int value throws
        // ClassCastException inside the success callback. Both error callbacks are empty, so
        // failures leave only what preemptiveApi returns.
        return preemptiveApi(
            { apiService.getMailHeaders(folder, pagedCache.lastAccessedPage, MailHeaders::class.java.parseType()) },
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

    //endregion

    //region Joined Inbox
    /**
     * Gets the mail headers of the joined inbox from local db.
     */
    fun loadJoinedInboxMailHeaders(): Pager<Int, MailHeaderModelUi> {
        // Opening the joined inbox resets initalizeMailsFlag to NONE every time this pager is
        // requested.
        sharedPreferencesHelper.initalizeMailsFlag = InitializeMailsState.NONE
        val filter =
            "AND (${AccountColors.buildJoinedInboxFilter()})"
        // A factory is passed rather than a source, so the pager can build a new source on every
        // invalidation, as with the folder pager.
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
            // The query is escaped before it is placed inside double quotes in the filter. A null
            // query turns into the literal text "null" through toString() and is searched as that
            // text.
            val term = escapeQueryLiteral(query.toString())
            // Attachment names, subject and from match case-insensitively on a substring
            // (CONTAINS[c]), while to and body.message need an exact element match (IN). For
            // example, the query "inv" finds a mail with subject "Invoice", but matches a
            // recipient only if some entry of to is exactly "inv".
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

    //endregion

    //region signal As Spam Or Phishing
    /**
     * Signals the given mails as spam or phishing.
     */
    fun signalAsSpamOrPhishingDistant(
        mailHeaderModelUi: List<MailHeaderModelUi>,
        action: SignalAction
    ): MediatorLiveData<Resource<SignalAsSpamOrPhishingEntity>> {
        // Builds one MessageInfo per header from its msgId, with a null second field, in the same
        // order as the input list.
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
        // The pattern matches the header load: register in SourceStore under MOVE_MAILS, run the
        // call inside a liveData block, publish the result, then clear the registration.
        val responseLiveData = MediatorLiveData<Resource<SignalAsSpamOrPhishingEntity>>()
        val source = with(responseLiveData) {
            SourceStore.pushSourceWithSync(
                this@with,
                once,
                SourceType.MOVE_MAILS,
                classTag,
                errorCode
            )
            addSource(
                liveData {
                    res(
                        preemptiveApi(
                            {
                                // The folder comes from the first header only, so all the mails
                                // must share one folder. An empty list throws
                                // IndexOutOfBoundsException, and a null folder fails at the !!.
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
                                    // The local update after a successful signal is handed to the
                                    // diskIO executor, so it may still be running when the
                                    // Resource is published.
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
                // Here the value is published before the SourceStore entry is removed, which is
                // the reverse of the order used in loadRemoteMailHeaders.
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

    //region Mail body entry point
    /**
     * Load a mail from back-end and insert it in local db
     */
    fun loadMailBody(mailHeader: MailHeaderModelUi): LiveData<Resource<MailBodyEntityModelUi>> {
        // The returned LiveData is fed from two places: the queued download writes the body into
        // the local db, and the local-cache source below turns each stored body into a published
        // Resource. Registration in SourceStore comes first so the entry exists before either
        // source emits.
        val loadingStatus = value<MailBodyEntityModelUi>()
        SourceStore.pushSourceWithSync(loadingStatus, once, SourceType.MAIL_BODY)
        // The download is queued under the mail's uid with the polled address as tag.
        queueApiCall2(mailHeader.id.uid,polledTag = mailHeader.polledEmail) {
            downloadMailBody(
                mailHeader,
                loadingStatus,
                classTag
            )
        }

            loadingStatus.safeSource(localCache.findMailBodyEntity(mailHeader.id.mailIdAccessor)) { mailBody ->
            if (loadingStatus.value?.status != Status.ERROR) {
                if (mailBody != null) {
                    // Read state is changed in two places: localCache marks the body read, and a
                    // separate Realm transaction on the realm thread clears the unread flag for
                    // the same mailId.
                    localCache.updateReadStatus(mailBody.mailId, true)
                    appExecutors.realmThread().execute {
                        RealmExecutor.run(appExecutors) {
                            it.setUnread(mailBody.mailId, false)
                        }
                    }
                }
                val mailBodyResult = if (mailBody != null) {
                    // setClearText is called before mapping, and the mapped model takes its read
                    // flag from the header that was passed in, not from the stored body.
                    mailBody.setClearText()
                    bodyMapper.fromBodyEntityToModelUi(mailBody, mailHeader.read.asBase())
                } else null
                if (mailBodyResult != null) {
                    // The HTML message is stripped to text and checked with EncryptTool against
                    // the shared text. An encrypted body is published with a loading status that
                    // still carries the model, and a plain body as success; a missing body
                    // publishes nothing.
                    val cleanTextFromHtml = HtmlTextUtils.cleanTextFromHtml(mailBodyResult.body.message)
                    val isSecure = EncryptTool.isEncrypted(cleanTextFromHtml, SharedTextHolder.sharedText)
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
     * Load a mail body from back-end and insert it in local db.
     */
    private fun downloadMailBody(
        mailHeader: MailHeaderModelUi,
        responseLiveData: MediatorLiveData<Resource<MailBodyEntityModelUi>>,
        classTag: String
    ) {
        return with(mailHeader.id.folder) {
            // The folder chooses the action: a received folder gives INBOX, a sent folder gives
            // SENT_FOLDER, and anything else gives NONE. The folder reaches downloadMail through
            // toString(), so a null folder would be sent as the text "null".
            val action = if (isReceivedFolder(this)) {
                Action.INBOX
            } else {
                if (isSentFolder(this)) {
                    Action.SENT_FOLDER
                } else {
                    Action.NONE
                }
            }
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
            // The draft is created in the F_DRAFT folder. The response goes to
            // handleResponseBodyDraftMail with this class's handlers passed as function
            // references, and both failure callbacks set a plain error Resource.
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

        status.safeSource(liveData) {
            status.value = it.status
        }
        return status

    }

    /**
     * The draft is saved locally on diskIO, and error(null) is posted at once, so the local save
     * may finish after observers have already seen the error.
     */
    private fun handleCreateDraftError(
        mailBody: MailBodyEntityModelUi,
        status: MutableLiveData<Resource<MailBodyEntityModelUi>>
    ) {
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
        // A positive msgId means the draft already exists on the server and is updated; 0 or less
        // means it is created. For example, msgId 0 leads to createDraftMailRemote. A null header
        // or id throws at the !!.
        return if (mailBody.header?.id?.msgId!! > 0L) {
            updateDraftMailRemote(accountEmail, apiConstants.F_DRAFT, mailBody)
        } else {
            createDraftMailRemote(accountEmail, mailBody)
        }
    }

    private suspend fun handleResponseBodyDraftMail(
        result: Either<ServerError, ResponseBody>,
        status: MutableLiveData<Resource<MailBodyEntityModelUi>>,
        successFn: suspend (MailBodyEntityModelUi, MailId) -> Unit,
        errorFn: (MailBodyEntityModelUi, MutableLiveData<Resource<MailBodyEntityModelUi>>) -> Unit,
        expiredTokenFn: (ServerError, MutableLiveData<Resource<MailBodyEntityModelUi>>) -> Unit,
        modifiedMailsFn: (ServerError, MutableLiveData<Resource<MailBodyEntityModelUi>>) -> Unit, mailBody: MailBodyEntityModelUi
    ) {
        if (mailBody != null) {
            // Failures are routed by type: ExpiredTokenError goes to expiredTokenFn, SpecificError
            // goes to modifiedMailsFn, and any other error goes to errorFn together with the body
            // so it can be stored offline.
            result.fold(
                {
                    when (it) {
                        is ServerError.ExpiredTokenError -> expiredTokenFn(it, status)
                        is ServerError.SpecificError -> modifiedMailsFn(it, status)
                        else -> errorFn(mailBody, status)
                    }
                },
                {
                    // A server success stores the draft through successFn and reports it as saved.
                    successFn(mailBody, mailBody.header?.id!!)
                    status.value = Resource.success(mailBody)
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
            // The draft's id is replaced before it is saved, so the stored entity and the id given
            // to saveMailBody are the same new value, and the offline flag marks it as not on the
            // server.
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
        // The id uses the draft folder's funcName and the current epoch milliseconds as msgId; a
        // draft saved at time t ms gets MailId(SF_DRAFT.funcName, t).
        return MailId(SystemFolder.SF_DRAFT.funcName, System.currentTimeMillis())
    }

    private fun deliverLocalSignalResult(success: (List<MailHeaderModelUi>) -> Unit, mailHeaders: List<MailHeaderDb>) {
        // The stored headers are mapped to UI models and passed to success on the caller's thread.
        success(mapper.mailHeadersToModelUis(mailHeaders))
    }

    private suspend fun refreshMailHeaderList(folderCategory: Int, folderType: String) {
        // folderCategory is an Int, so the bodyStructure cast in the two-argument overload
        // succeeds.
        executeMailHeaderList(folderCategory, folderType)
    }

    fun executeMailHeaderList(
        page: Int,
        folder: String,
        finish: (Boolean) -> Unit,
        loadedData: (Boolean) -> Unit,
        apiCallDone: (MailResponse?, Boolean) -> Unit,
        debugHandler: ((String) -> Unit)?
    ) {
        // All of the work runs on the networkIO executor; runBlocking there blocks that executor
        // thread while the call is built, not the thread that called this method.
        appExecutors.networkIO().execute {
            val getMailHeaderListCall =
                runBlocking {
                    executeGetMailHeaderListCall(
                        page = page,
                        folder = folder
                    )
                }
            getMailHeaderListCall.enqueue(object : Callback<MailResponse> {
                override fun onFailure(
                    call: Call<MailResponse>,
                    t: Throwable
                ) {
                    Logger.error("$classTag => onFailure() : " + t.message + " for $folder")
                    loadedData(false)
                    debugHandler?.invoke("$call : ${t.message}")
                }

                override fun onResponse(
                    call: Call<MailResponse>,
                    response: Response<MailResponse>
                ) {
                    Logger.debug("$classTag => onResponse() for $folder")
                    // A 2xx response counts as a result only if headerResultCode is present or the
                    // holder carries a non-empty error message; any other body, including a null
                    // one, goes to onFailure.
                    if (response.isSuccessful) {
                        val body = response.body()
                        when {
                            body?.headerResultCode != null ||
                                    body?.headerServerResponse?.holder?.errorMessage.isNullOrEmpty().not() -> {
                                // A result is delivered if the list has items or itemsCount is not
                                // 0, and a null itemsCount also counts as not 0. For example,
                                // headerResultCode present, an empty list and itemsCount 5 calls
                                // apiCallDone, while the same with itemsCount 0 goes to onFailure.
                                if (body?.mailHeadersList.isNullOrEmpty().not() || body?.itemsCount != 0) {
                                    Logger.debug("$classTag => apiCallDone() with page : $page")
                                    // The second argument is true only for page 1, so the receiver
                                    // can tell the first page from later pages.
                                    apiCallDone(body, page == 1)
                                    debugHandler?.invoke("default")
                                } else {
                                    // Empty results reuse the callback's own onFailure, so they
                                    // are logged, report loadedData(false) and reach debugHandler
                                    // just like transport failures.
                                    onFailure(
                                        call,
                                        NullPointerException("List empty from BE, headerResultCode is ${body?.headerResultCode?.value}")
                                    )
                                }
                            }

                            else -> {
                                onFailure(
                                    call,
                                    NullPointerException("List empty from BE, headerResultCode is ${body?.headerResultCode?.value}")
                                )
                            }
                        }
                    } else {
                        // A non-2xx response logs and reports loadedData(false) without calling
                        // debugHandler, unlike the onFailure path.
                        Logger.error("$classTag => loadnext() \n response not successful: ${response.message()} \n with code: ${response.code()} and is ${response.body()}")
                        loadedData(false)
                    }
                }
            })

            // searchCall is reassigned on the network thread right after enqueue, so it always
            // refers to the most recently started header request.
            searchCall = getMailHeaderListCall
        }
    }
}
