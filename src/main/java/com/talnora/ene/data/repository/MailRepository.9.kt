package com.talnora.ene.data.repository

import C8.MailApi
import logging.Logger
import F8.SessionPreferences
import app.mail.ConnectivityChecker
import N8.MailUtils
import T2.S_2
import T2.T_2
import T2.a0_2
import android.content.Context
import androidx.lifecycle.B_2
import androidx.lifecycle.G_2
import androidx.lifecycle.b0_2
import com.talnora.ene.db.model.AttachmentInfoDb
import com.talnora.ene.db.model.PendingMailDb
import com.talnora.ene.model.MailHeadersResult
import com.talnora.ene.model.MailListApiCallState
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.mapper.AttachmentEntityMapper
import com.talnora.ene.model.mapper.MailBodyMapper
import com.talnora.ene.model.mapper.MailHeaderMapper
import com.talnora.ene.model.modelUi.AddAttachmentInfoModelUi
import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.AliasFromEntity
import com.talnora.ene.model.response.CategoryFolder
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.MailHeader
import com.talnora.ene.model.response.MailHeaderEntity
import com.talnora.ene.model.response.MailResponse
import com.talnora.ene.model.response.PendingAction
import com.talnora.ene.model.response.Priority
import com.talnora.ene.model.response.SaveAsDraftRequestBody
import com.talnora.ene.model.response.SearchRequestBody
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.response.isCategory
import com.talnora.ene.model.sealed.BaseState
import com.talnora.ene.model.sealed.EmptyResponse
import com.talnora.ene.model.sealed.ErrorState
import com.talnora.ene.model.sealed.ForwardMailState
import app.executors.AppExecutors
import io.realm.Realm
import io.realm.Sort
import java.util.ArrayList
import app.paging.MailHeadersPagingSource
import app.paging.MailHeadersRemoteMediator
import app.paging.PagerHolder
import app.cache.LiveRealmResults
import app.cache.LocalCache
import retrofit2.Call

class MailRepository : BaseRepository() {

    private lateinit var context: Context
    private lateinit var sharedPreferencesHelper: SessionPreferences
    private lateinit var folderRepository: FolderRepository
    private lateinit var appExecutors: AppExecutors
    private var searchCall: Call<MailResponse>? = null
    private lateinit var mailApi : MailApi
    private lateinit var localCache: LocalCache
    internal lateinit var bodyMapper: MailBodyMapper
    private lateinit var pagedCache: PagerHolder
    private lateinit var classTag: String
    private lateinit var mapper: MailHeaderMapper

    fun executeSearchMails(
        query: String,
        page: Int,
        folder: String,
        success: (List<MailHeader>) -> Unit,
        error: (ServerError) -> Unit
    ) {
        // Pages are 1-based with 25 mails each and both bounds inclusive: page 1 asks for 0..24,
        // page 3 for 50..74.
        val startIndex = (page - 1) * 25
        val lastIndex = (page * 25) - 1

        Logger.tree.debug(
            "$classTag => executeSearchMails() : Searching for index : " +
                    "[ $startIndex : $lastIndex ]",
        )
        val requestBody = SearchRequestBody(query, folder, startIndex, lastIndex)
        requestBody.tok = sharedPreferencesHelper.accessToken
        val call = mailApi.searchMails(requestBody.bodyMap())
        // Stored before executing so getSearchCall() returns the call while it is still running.
        searchCall = call

        if (call != null) {
            try {
                Logger.tree.debug("$classTag => executeSearchMails() : Calling search API page: $page / folder: $folder")
                // Retrofit's execute() blocks the calling thread until the response arrives, so
                // this method must not run on the main thread.
                val response = call.execute()
                Logger.tree.debug("$classTag => executeSearchMails() : Success on search API page: $page / folder: $folder")
                if (checkResponseStatusIsSuccess(response.body()?.status)) {
                    val searchCount =
                        (response.body()?.response as MailHeaderEntity?)?.mailHeader?.size
                    Logger.tree.debug("Search Result count = $searchCount")
                    val mailHeaders =
                        (response.body()?.response as MailHeaderEntity?)?.mailHeader
                    if (mailHeaders != null) {
                        // Headers deleted locally are removed first so the preview step and the
                        // cache never see them again.
                        var mailHeaderList =
                            MailUtils.filterDeletedHeaders(mailHeaders, localCache, folder)
                        val previewState = executeMailHeaderPreview(mailHeaderList, folder)
                        previewState?.let {
                            mailHeaderList = previewState.mailHeaderList
                        }
                        // The cache is written before success runs, so the caller can read the new
                        // headers from the local cache.
                        localCache.saveMailHeaders(mailHeaderList)
                        success(mailHeaderList)
                    } else {
                        Logger.tree.debug("$classTag => executeSearchMails() : Failed with wrong result on search API page: $page / folder: $folder")
                        error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
                    }
                    return
                }
            }
            catch (ex: Exception) {
                Logger.tree.error("$classTag => executeSearchMails() : Failed with exception on search API page: $page / folder: $folder")
                handleBaseError(
                    ex,
                    fun(e: ServerError) {
                        error(e)
                    },
                    fun() {
                        // The retry repeats the whole search with the same arguments and replaces
                        // searchCall with the new call.
                        executeSearchMails(query, page, folder, success, error)
                    })
            }
        }
    }

    suspend fun forwardMail(mailId: Long,
                            folder: String,
                            csid: String,
                            aliasFromEntityList: List<AliasFromEntity>,
                            success: (suspend (MailBodyEntityModelUi) -> Unit),
                            error: (suspend (ServerError) -> Unit)) {
        val forwardResponse = executeForwardMail(mailId, folder, csid, aliasFromEntityList)

        if(forwardResponse is ErrorState) {
            error(forwardResponse.serverError)
            return
        }
        else if(forwardResponse !is ForwardMailState) {
            // Only a ForwardMailState continues past this point.
            return
        }

        val forwardMailBody = forwardResponse.mailBody
        val forwardMailHeader = forwardMailBody.header

        // Missing header fields become empty strings, so the draft request is built even when the
        // forwarded mail has no header.
        val saveAsDraftRequestBody = SaveAsDraftRequestBody(forwardMailHeader?.formattedTo ?: "",
            forwardMailHeader?.formattedCC ?: "", forwardMailHeader?.formattedBCC ?: "",
            forwardMailHeader?.subject ?: "", forwardMailBody.message, getUserEmail(),
            cloudShareId = forwardMailHeader?.cloudShareId ?: "", priority = Priority.
            from(forwardMailHeader?.priority))

        saveAsDraftRequestBody.csid = csid

        val entityReturned = localCache.saveAsDraft(saveAsDraftRequestBody, forwardMailBody)
        // messageId is set after the local draft is saved and before the remote save request is
        // sent.
        forwardMailBody.header?.let { saveAsDraftRequestBody.messageId = it.originalMailId }

        val entityModelUI = bodyMapper.fromBodyEntityToModelUi(entityReturned)
        val saveAsDraftResponseState = executeSaveAsDraft(saveAsDraftRequestBody, entityModelUI)

        if(saveAsDraftResponseState is ErrorState) {
            error(saveAsDraftResponseState.serverError)
            return
        }

        // The draft was saved: release the composition space and hand the forwarded mail over
        freeAllCompositionSpace()
        // The result of freeing the composition space is ignored; success still runs after it.
        val forwardState = forwardResponse
        // The header is marked not offline before mapping, so the model handed to success reflects
        // that.
        forwardState.mailBody.header?.offline = false
        val resultBodyHeaderModelUi = bodyMapper.fromBodyEntityToModelUi(
            forwardState.mailBody, additionBodyFromReplyReplayAll = forwardState.
            additionBodyFromReplyReplayAll)
        success(resultBodyHeaderModelUi)
        return
    }

    fun freeAllCompositionSpace(): BaseState {
        val requestBody = hashMapOf("tok" to sharedPreferencesHelper.accessToken)
        val call = mailApi.freeCompositionSpace(requestBody)
        try {
            Logger.tree.debug("MailDetailRepository => executeFreeCompositionSpace() : Calling API free all composition space")
            val response = call.execute()

                // Both a success status and a non-null response body are required; anything else,
                // including any exception, becomes ERROR_WITH_MESSAGE_CODE.
                if (checkResponseStatusIsSuccess(response.body()?.status) && response.body()?.response != null) {
                    return EmptyResponse
                } else
                    return ErrorState(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code))
        } catch (exception: Exception) {
            return ErrorState(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code))
        }
    }

    suspend fun getAttachmentInfo(attachmentLink: String): AddAttachmentInfoModelUi? {
        val attachmentInfoDb = localCache.findAttachmentByLink(attachmentLink)

        if(attachmentInfoDb != null) {
            return AttachmentEntityMapper.toModel(attachmentInfoDb)
        }

        return null
    }

    fun getAttachmentsForDraft(csid: String, success: ((List<AttachmentInfoDb>) -> Unit)) {
        localCache.getDraftAttachments(csid) {success(it)}
    }

    fun getMailHeaderList(
        page: Int,
        folder: String,
        finish: (BaseState) -> Unit,
        apiCallDone: (Any?, Any?) -> Unit
    ) {
        // Without a network, finish runs on the caller's thread; otherwise every callback runs on
        // the network executor's thread.
        if (ConnectivityChecker(context).isConnected()) {
            appExecutors.networkExecutor.execute{

                Logger.tree.debug("$classTag => getMailHeaderList() : open $folder")
                try {
                    val response = mailApi.getOpenFolder(OpenFolderRequest(folder = folder).bodyMap()).execute()
                    if (checkResponseStatusIsSuccess(response.body()?.status)) {
                        val list =
                            ((response.body()?.response as MailHeaderEntity?)!!.mailHeader)
                                ?.map { mailHeaderModel -> mapper.mailheaderToModelUi(mailHeaderModel) }

                        // page is not part of the request; it is only passed through to
                        // apiCallDone with the mapped list.
                        apiCallDone(page, list)
                    } else {
                        Logger.tree.error("$classTag => getMailHeaderList() : Failed with error response")
                        finish.invoke(ErrorState(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code)))
                        return@execute
                    }
                }
                catch (e: Exception) {
                    handleBaseError(
                        e,
                        fun(errorState) =
                            finish.invoke(ErrorState(errorState)),
                        fun() {
                            Logger.tree.error("$classTag => getMailHeaderList() : Failed with error response")
                            finish.invoke(ErrorState(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code)))
                        }
                    )
                    return@execute
                }
            }

        }else {
            finish.invoke(ErrorState(ServerError(HTTPResponseCode.NO_NETWORK.code)))
        }
    }

    fun getMailHeaderListForCategory(
        page: Int,
        folder: String,
        loadedData: (List<MailHeaderModelUi>?) -> Unit,
        finish: (BaseState) -> Unit
    ) {
        if (ConnectivityChecker(context).isConnected()) {
            appExecutors.networkExecutor.execute {

                Logger.tree.debug("$classTag => getMailHeaderListForCategory() : open $folder")
                try {
                    val response =
                        mailApi.getOpenFolderWithTypeMail(OpenFolderRequest(folder = folder).bodyMap())
                            .execute()
                    if (checkResponseStatusIsSuccess(response.body()?.status)) {

                        val entity = (response.body()?.response as MailHeaderEntity?)!!
                        val mails = entity.mailHeader
                            ?.map { mailHeaderModel -> mapper.mailheaderToModelUi(mailHeaderModel) }

                        // Each batch goes to loadedData before the stop check, so
                        // finish(EmptyResponse) follows the last batch delivered.
                        loadedData(mails)

                        val lastIndex =
                            entity.endIndex + 1
                        val totalMails = entity.totalCount

                        // `&&` binds tighter than `||`. Loading stops when a non-null batch is
                        // empty or passes INDEX_UNREAD_MAIL_MAX, or when the end is reached. For
                        // example, endIndex 24 with totalCount 25 gives lastIndex 25 >= 25, so
                        // loading stops.
                        if (mails != null && (mails.isEmpty() || lastIndex > INDEX_UNREAD_MAIL_MAX) || lastIndex >= totalMails) {
                            finish(EmptyResponse)
                            return@execute

                        } else {
                            // Loading continues recursively on this same network thread, so every
                            // batch and the final finish come from here.
                            getMailHeaderListForCategory(lastIndex, folder, loadedData, finish)
                        }
                    } else {
                        Logger.tree.error("$classTag => getMailHeaderListForCategory() : Failed with error response")
                        finish(ErrorState(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code)))
                        return@execute
                    }
                } catch (e: Exception) {

                    handleBaseError(
                        e,
                        fun(errorState) =
                            finish(ErrorState(errorState)),
                        fun() {
                            Logger.tree.error("$classTag => getMailHeaderList() : Failed with error response")
                            finish(ErrorState(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code)))
                        }
                    )

                    return@execute
                }

            }

        }else {
            finish(ErrorState(ServerError(HTTPResponseCode.NO_NETWORK.code)))
        }
    }

    suspend fun getMailInDbFromUniqueId(uniqueId: String): MailHeaderModelUi? {
        return localCache.fetchAttachmentsForMail(uniqueId)
    }

    suspend fun getMailsInDbFromUniqueId(uniqueIdList: ArrayList<String>): List<MailHeaderModelUi> {
        return localCache.fetchMailsByIds(uniqueIdList)
    }

    fun getPolledMail(
        folder: String,
        polledEmail: String
    ): String{
      return  mapper
          .getPolledMail(folder,polledEmail)
    }

    fun getSearchCall(): Call<MailResponse>? {
        return searchCall
    }

    fun initFolderSeparator() {
        // Both separator rows are written on the disk executor, so they are not yet in the cache
        // when this method returns.
        appExecutors.diskExecutor.execute {
            localCache.insertMail(
                MailHeader(
                    id = -INDEX_UNREAD_MAIL_MAX.toLong(),
                    uniqueId = "$INDEX_UNREAD_MAIL_MAX",
                    accountId = sharedPreferencesHelper.getCurrentUser()?.username,
                    subject = context.getString(R.string.unread_mail_label)
                )
            )
            localCache.insertMail(
                MailHeader(
                    id = -INDEX_ATTACHMENT_MAIL_MAX.toLong(),
                    uniqueId = "$INDEX_ATTACHMENT_MAIL_MAX",
                    accountId = sharedPreferencesHelper.getCurrentUser()?.username,
                    subject = context.getString(R.string.have_attachment_label)
                )
            )
        }
    }

    fun insertAttachmentInfo(attachmentInfo: AddAttachmentInfoModelUi) {
        localCache.insertAttachmentInfo(AttachmentEntityMapper.toDbModel(attachmentInfo))
    }

    fun insertMailHeaders(mailHeaders: List<MailHeaderModelUi>) {
        localCache.saveMailHeaders(mapper.modelUisTomailHeaders(mailHeaders))
    }

    fun loadCategoryMailHeaders(
        realm: Realm,
        folder: String
    ): MailHeadersResult {

        // Only the ATTACHMENTS and UNREAD categories are read from the local database, and only
        // when offline; every other case goes to the backend.
        if ((folder == CategoryFolder.ATTACHMENTS.funcName || folder == CategoryFolder.UNREAD.funcName) &&
            !ConnectivityChecker(context).isConnected()
        ) {
            return loadCategoryMailHeadersFromLDB(realm, folder)

        } else
            return loadCategoryMailHeadersFromBE(folder)
    }

    fun loadMailHeaders(folder: String): MailHeadersResult {
        val pagingSourceFactory = { MailHeadersPagingSource(this, folder) }
        val mediator = MailHeadersRemoteMediator(
            appExecutors,
            this,
            folderRepository,
            folder,
            sharedPreferencesHelper
        )
        val apiCallStateLiveData: B_2 = mediator.getApiCallStateLiveData()
        val errorStateLiveData: B_2 = mediator.getErrorStateLiveData()

        // The page size matches the 25-mail pages used by executeSearchMails, and the first load
        // is one page rather than several.
        val pagerState = T_2(
            pageSize = 25,
            enablePlaceholders = false,
            initialLoadSize = 25
        )

        val pager: S_2 = pagedCache.createWithRemoteMediator(
            pagerState,
            true,
            mediator,
            pagingSourceFactory
        )

        return MailHeadersResult(
            b0_2.a(a0_2.b(pager)),
            errorStateLiveData,
            apiCallStateLiveData)
    }

    fun loadSendingMails(realm: Realm): MailHeadersResult {
        // These are pending mails queued for sending, newest first. The query is asynchronous, so
        // its results fill in after this returns.
        val sendingAction = realm.where(PendingMailDb::class.java)
            .equalTo("pendingAction", PendingAction.SEND_EMAIL.actionId)
            .sort("actionDate", Sort.DESCENDING).findAllAsync()

        val liveData = LiveRealmResults(sendingAction)

        val mappedLiveData: B_2 = b0_2.b(liveData, fun(action): List<Any> { return mapper.pendingMailToMailHeader(action) })

        // An empty result maps to null PagingData instead of an empty page.
        val mediatorLiveData: B_2 = b0_2.b(mappedLiveData, fun(mailHeaders): PagingData<Any>? {
            if (mailHeaders.isNotEmpty())
                // All load states report end of pagination, so the pager never asks for more; the
                // whole list is a single page.
                return PagingData.a(mailHeaders, arrayOf(
                    LoadStates(
                        refresh = LoadState.NotLoading(endOfPaginationReached = true),
                        prepend = LoadState.NotLoading(endOfPaginationReached = true),
                        append = LoadState.NotLoading(endOfPaginationReached = true)
                    )))
            else
                return null
        })

        // The count is read once, when the live data is created, and is not updated by later query
        // results.
        val apiCallStateLiveData: B_2 = G_2<MailListApiCallState>()
            .also {it.m(MailListApiCallState(false, 1, liveData.e()?.size ?: 0)) }

        val errorStateLiveData: B_2 = G_2<ErrorState>()

        return MailHeadersResult(mediatorLiveData, errorStateLiveData, apiCallStateLiveData)
    }

    fun moveMails(mailIds: List<Long>, folder: String, folderDest: String, success: () -> Unit, error: (ServerError) -> Unit){
        localCache.moveMailHeaders(
            mailIds,
            if(folder.isCategory) SystemFolder.SF_INBOX.funcName else folder,
            folderDest){
            // The remote move runs only after the local move reports back, and it receives the
            // original folder rather than the mapped one.
            moveMails2(mailIds, folder, folderDest, success, error, it)
        }

    }



    fun moveMailsLocal(mailIds: List<Long>, folder: String, folderDest: String, changed: (Any?) -> Unit){
         // Same folder mapping as moveMails, but only the local cache changes; nothing is sent to
         // the server.
         localCache.moveMailHeaders(mailIds,
             if(folder.isCategory) SystemFolder.SF_INBOX.funcName else folder,
             folderDest){changed(it)}
    }

}
