/*
 * Turns the mail actions of the UI into blocking Retrofit calls on the mail API and mirrors each
 * outcome in the local Realm cache through LocalCache and PendingActionCache. These actions cover
 * header pages, flags, read state, moves, deletes, spam signals, replies, forwards, drafts,
 * sending and attachments. Most actions change the cache first, call the server on an AppExecutors
 * thread, undo the local change when the call fails for a reason other than no network, and report
 * through callbacks. Fetched header pages are filtered, merged with pending actions and given
 * previews. They then replace a date window of cached headers, and WorkManager downloads the
 * missing bodies. Composition calls share a server composition space named by csid and release it
 * with freeAllCompositionSpace; a 371 status frees it and repeats the call.
 */
package com.talnora.ene.data.repository

import app.session2.SessionPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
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
import com.talnora.ene.model.response.DeleteType
import com.talnora.ene.model.response.ForwardMailBody
import com.talnora.ene.model.response.ForwardResponse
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
import app.cache.setUnread
import app.cache.RealmExecutor
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.liveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.liveData
import app.cache.LiveRealmResults
import com.talnora.ene.model.MailHeadersResult
import com.talnora.ene.model.MailListApiCallState
import com.talnora.ene.model.response.CategoryFolder
import com.talnora.ene.model.response.MessageInfo
import com.talnora.ene.model.response.SignalAsSpamOrPhishingEntity
import com.talnora.ene.model.response.isCategory
import com.talnora.ene.model.sealed.MailHeaderListState
import com.talnora.ene.model.sealed.TerminatedState
import app.mail.paging.CategoryMailsSourceFactory
import app.mail.paging.SearchMailsPageSource
import io.realm.Case
import io.realm.Sort
import app.paging.MailHeadersPagingSource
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
import app.utils.filterDeletedUi
import java.io.InputStream
import app.mail.EmailAddresses
import app.mail.ExtraKey
import utils.FolderQueryHelper
import com.talnora.ene.model.modelUi.MailBodyHeaderModelUi
import retrofit2.Callback
import retrofit2.Response
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import com.talnora.ene.db.model.AttachmentInfoDb
import com.talnora.ene.db.model.PendingMailDb
import com.talnora.ene.model.response.PendingAction
import com.talnora.ene.model.response.Priority
import com.talnora.ene.model.response.SearchRequestBody
import app.paging.MailHeadersRemoteMediator
import kotlinx.coroutines.Dispatchers

/**
 * Paging is opted in at class level because loadMailHeaders builds its pager around
 * MailHeadersRemoteMediator. Network work goes through mailApi and downloadAttachmentApi, and
 * cached state goes through localCache and pendingActionCache. pagedCache creates the pagers,
 * handler rewrites draft bodies before they are saved, and ioDispatcher backs the suspend entry
 * points that switch context. Callbacks passed into this class run on whichever thread each method
 * names, so each method's threading has to be checked before UI code is called from a callback.
 */
@OptIn(ExperimentalPagingApi::class)
class MailRepository (
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SessionPreferences,
    private val mailApi: MailApi,
    private val downloadAttachmentApi: FileDownloadApi,
    private val localCache: LocalCache,
    private val pagedCache: PagerHolder,
    private val pendingActionCache: PendingActionCache,
    private val handler: MailBodyImageHandler,
    private val analyticsService: AnalyticsService,
    private val folderRepository: FolderRepository,
    private val ioDispatcher: CoroutineDispatcher
) : BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper){
    /**
     * Holds the last search call started by executeSearchMails or handed in through setSearchCall,
     * so cancelLastSearchCall can stop it. Each new search overwrites it, so only the latest
     * search can be cancelled.
     */
    private var searchCall: Call<MailResponse>? = null
    private val classTag = "MailRepository"
    /**
     * The mapper receives the session email as a String when the repository is built. A later
     * change of sharedPreferencesHelper.email is therefore not seen by this instance.
     */
    private val mapper = MailHeaderMapper(sharedPreferencesHelper.email)
    /**
     * Internal so that code in the same module can convert body entities and UI models with the
     * same mapper this class uses.
     */
    internal val bodyMapper = MailBodyMapper()

    @SuppressLint("BinaryOperationInTimber")
    fun executeEditMail(mailId: Long, folder: String, csid: String): BaseState {
        val editMailRequestBody = EditMailRequestBody(mailId, folder, csid, sharedPreferencesHelper.accessToken)
        val call = mailApi.editMail(editMailRequestBody.bodyMap)
        try {
            Timber.d("$classTag => executeEditMail() : Calling API mailId: $mailId / folder: $folder")
            val response = call.execute()
            Timber.d("$classTag => executeEditMail() : Success on API mailId: $mailId / folder: $folder")
            /* Check for correctness of response */
            val code = response.body()?.status?.code ?: 500
            val body = response.body()?.response
            return if (code != 100) {
                // On 371 the composition spaces are freed and this method runs again with the same
                // arguments. Its result is returned in place of the first answer, and a second 371
                // would start the same cycle again.
                return checkRequestCode(code) {
                    executeEditMail(mailId, folder, csid)
                }
            } else {
                if (body != null && body.mail != null) {
                    EditMailState(body.mail)
                } else {
                    ErrorState(ServerError(HTTPResponseCode.ERROR.code))
                }
            }
        }catch (e: Exception) {
            Timber.e("$classTag => executeEditMail() : Failed with exception on API mailId: $mailId / folder: $folder")
            return handleServerError(classTag, e )
        }
    }

    /**
     * Callback form used by editMail. It frees every composition space before opening the mail so
     * the edit starts from a released state. Both callbacks run on the calling executor thread,
     * not on the main thread. Results other than EditMailState and ErrorState reach no callback.
     */
    private fun executeEditMail(mailId: Long, folder: String, csid: String, success: (MailBodyEntityModelUi) -> Unit, error: (ServerError) -> Unit) {
        freeAllCompositionSpace()
        val result = executeEditMail(mailId, folder, csid)
        when (result) {
            is EditMailState -> { success(bodyMapper.fromBodyEntityToModelUi(result.mailBody)) }
            is ErrorState -> { error(result.serverError) }
            else -> Unit
        }
    }

    /**
     * The tag is fixed to FlagSystem.FLAGGED; only changeTagFlagState sends other tags. The work
     * runs on networkIO, and executeChangeFlagStateOfMessage calls success and error directly, so
     * both callbacks arrive on that network thread.
     */
    fun changeFlagStateDistant(
        mailIds: List<MailId>,
        flagAction: FlagAction,
        success: () -> Unit,
        error: (ServerError) -> Unit
    ) {
        appExecutors.networkIO().execute {
            executeChangeFlagStateOfMessage(mailIds, FlagSystem.FLAGGED, flagAction, success, error)
        }
        /* Failover not needed*/
    }

    /**
     * The cache is updated before the network is touched. When the device is offline, success is
     * posted to the main thread at once and changeReadStateDistant then queues the action as
     * pending. When the device is online, success is left to executeChangeReadState after the
     * server answers.
     */
    private fun changeReadState(
        mailHeaders: List<MailHeaderModelUi>,
        readUnreadAction: ReadUnreadAction,
        success: () -> Unit,
        error: (ServerError) -> Unit
    ) {
        changeReadStateLocal(mailHeaders, readUnreadAction) {
            if (!ConnectivityChecker(context).isConnected()) {
                appExecutors.mainThread().execute {
                    success()
                }
            }
            changeReadStateDistant(mailHeaders, readUnreadAction, success, error)
        }
    }

    /**
     * Chooses between sending now and deferring. Online, the request runs on networkIO. Offline,
     * the headers are stored as a pending read or unread action on diskIO, to be replayed later.
     */
    fun changeReadStateDistant(
        mailHeaders: List<MailHeaderModelUi>,
        readUnreadAction: ReadUnreadAction,
        success: () -> Unit,
        error: (ServerError) -> Unit
    ) {
        if (ConnectivityChecker(context).isConnected()) {
            appExecutors.networkIO().execute {
                executeChangeReadState(mailHeaders, readUnreadAction, success, error)
            }
        } else {
            // Keep the action pending until the connection is back
            appExecutors.diskIO().execute {
                // The headers are mapped back to response models because the pending cache stores
                // them in that form. The cast on the next line needs the context to be the MailApp
                // application instance, or a ClassCastException is thrown on the disk thread.
                pendingActionCache.enqueueReadUnreadActions(mapper.modelUisTomailHeaders(mailHeaders), readUnreadAction)
                Timber.w("Pending -> changeReadStateDistant() Failed to change read state")
                (context as MailApp).startConnectionListening()
            }
        }
    }

    /**
     * Public wrapper that turns the BaseState of the private deleteAttachment into callbacks.
     * EmptyResponse calls success, and ErrorState calls error with its ServerError. Any other
     * state reaches neither callback.
     */
    suspend fun deleteAttachment(
        mailId: Long, position: Int, csid: String,
        mailBodyEntity: MailBodyEntityModelUi?,
        requestBody: SaveAsDraftRequestBody?,
        updateDraft: suspend (MailBodyEntityModelUi) -> Unit,
        success: suspend () -> Unit,
        error: suspend (ServerError) -> Unit) {
        val result = deleteAttachment(mailId, position, csid, requestBody, mailBodyEntity, updateDraft)
        when (result) {
            is EmptyResponse -> { success() }
            is ErrorState -> { error(result.serverError) }
            else -> Unit
        }
    }

    /**
     * The draft is reopened in csid first, because the attachment is removed by its position
     * inside that composition space. When there is no body or request, the space is freed and the
     * method stops. Otherwise the draft is saved again so the server copy matches, and updateDraft
     * receives the saved body. Error returns leave the composition space as it is; only the two
     * success paths free it.
     */
    private suspend fun deleteAttachment(mailId: Long, position: Int, csid: String, requestBody: SaveAsDraftRequestBody?,
                                         mailBodyEntity: MailBodyEntityModelUi?, updateDraft: suspend (MailBodyEntityModelUi) -> Unit
    ): BaseState {
        val result = executeEditMail(mailId, SystemFolder.SF_DRAFT.funcName, csid)
        if (result is ErrorState) {
            return ErrorState(result.serverError)
        }

        val deleteAttachment = executeDeleteAttachment(position, csid)
        if ( deleteAttachment is ErrorState) {
            return ErrorState(deleteAttachment.serverError)
        }

        if (mailBodyEntity == null || requestBody == null) {
            freeAllCompositionSpace()
            return EmptyResponse
        }

        // The save targets the same server draft by taking the message id from the body's header;
        // a missing header sends a null id.
        requestBody.messageId = mailBodyEntity.header?.id?.msgId

        val resultSave = executeSaveAsDraft(requestBody,  mailBodyEntity)
        if (resultSave is ErrorState) {
            return ErrorState(resultSave.serverError)
        }
        // A result that is not an ErrorState is taken to be SaveAsDraftState; any other type would
        // make this cast throw ClassCastException. Setting offline to false marks the body as
        // stored on the server before the caller sees it.
        val updatedDraft = (resultSave as SaveAsDraftState).mailBodyEntity
        updatedDraft.header?.offline = false
        updateDraft(updatedDraft)

        freeAllCompositionSpace()

        return EmptyResponse
    }

    /**
     * The blocking retry helper shared by executeEditMail and executeAddAttachment. Only status
     * 371 leads to a retry, and the retry runs only when freeing returns EmptyResponse. A failed
     * free passes its error on. Every other status becomes ERROR_WITH_MESSAGE_CODE with the
     * general_error string resource.
     */
    private fun checkRequestCode(code: Int, lastCall: () -> BaseState): BaseState {
        // 371: free all composition spaces, then retry the call
        if (code == 371) {
            return when (val state = freeAllCompositionSpace()) {
                is EmptyResponse -> lastCall()
                is ErrorState -> ErrorState(state.serverError)
                else -> ErrorState(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
            }
        }
        return ErrorState(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", R.string.general_error))
    }

    /**
     * Same rules as checkRequestCode, but lastCall may suspend, which lets executeSaveAsDraft
     * retry itself from inside a coroutine.
     */
    private suspend fun checkSuspendRequestCode(code: Int, lastCall: suspend () -> BaseState): BaseState {
        // 371: free all composition spaces, then retry the call
        if (code == 371) {
            return when (val state = freeAllCompositionSpace()) {
                is EmptyResponse -> lastCall()
                is ErrorState -> ErrorState(state.serverError)
                else -> ErrorState(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
            }
        }
        return ErrorState(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", R.string.general_error))
    }

    // True when the mail is newer than 30 days
    private fun earlierThanXDays(mailHeader: MailHeader): Boolean {
        // The cutoff is now minus 2,592,000,000 ms. A mail parsed as 10 days old is after the
        // cutoff and gives true, so its body is queued for download. A mail 31 days old gives
        // false. DateFormatter.parseIsoDate decides what happens when a date string cannot be
        // parsed.
        val thirtyDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30)
        val date = DateFormatter.parseIsoDate(mailHeader.date)
        return date.after(Date(thirtyDaysAgo))
    }

    /**
     * Uploads one file into composition space csid. Building the multipart parts can throw, for
     * example on an unreadable file, and that returns GENERAL_ERROR without calling the API. A 100
     * status with attachment info gives AddAttachmentState, and other statuses go through
     * checkRequestCode.
     */
    private fun executeAddAttachment(
        uniqueId: String,
        attachment: File,
        csid: String
    ): BaseState {
        val namePart: MultipartBody.Part
        val filePart: MultipartBody.Part
        val json: RequestBody

        try {
            namePart = AttachmentFiles.createFileNamePart(
                attachment.name
            )
            filePart = AttachmentFiles.createFilePart(
                attachment,
                attachment.name,
                context,
                "file"
            )
            // The access token travels in this third part, next to the file name part and the file
            // part.
            json = "_nsyn=x&tok=${sharedPreferencesHelper.accessToken}".toRequestBody(
                "application/json; charset=utf-8".toMediaTypeOrNull()
            )
        } catch (e: Exception) {
            return ErrorState(
                ServerError(
                    code = HTTPResponseCode.GENERAL_ERROR.code
                )
            )
        }

        try {
            val call = mailApi.addAttachment(csid, namePart, filePart, json)
            Logger.tree.logInfo("$classTag => executeAddAttachment() : Calling API")
            val response = call.execute()
            Logger.tree.logInfo("$classTag => executeAddAttachment() : Success on API")
            val baseResponse = response.body()
            var result: BaseState? = null

            val resCode = baseResponse?.status?.code ?: 500
            when {
                resCode == 100 -> {
                    // On status 100 the generic response is cast to AddAttachmentResponseEntity. A
                    // null response stays null, and the fallback below then produces
                    // GENERAL_ERROR.
                    val addResponse = (baseResponse?.response as AddAttachmentResponseEntity?)
                    val attachment = addResponse?.attachment

                    attachment?.let { resp ->
                        val attach = AttachmentEntityMapper.fromAddAttachmentInfoResponseEntityToAddAttachmentInfoModelUi(
                            resp
                        )
                        result = AddAttachmentState(attach)
                    }
                }
                else -> {
                    return checkRequestCode(resCode) {
                        executeAddAttachment(
                            uniqueId,
                            attachment,
                            csid
                        )
                    }
                }
            }

            // Reached with a null result when the status is 100 but no attachment came back, which
            // becomes GENERAL_ERROR.
            if (result == null) {
                result = ErrorState(
                    ServerError(
                        code = HTTPResponseCode.GENERAL_ERROR.code
                    )
                )
            }

            return result
        } catch (e: Exception) {
            return handleServerError(classTag, e)
        }
    }

    /**
     * Chooses addFlag or removeFlag from flagAction and sends the ids with tagFlag. On a success
     * status, handleChangeFlag updates the cache for tags that need it and success runs on this
     * thread. On an exception, handleBaseError receives an error handler and a retry lambda.
     */
    private fun executeChangeFlagStateOfMessage(
        mailIds: List<MailId>,
        tagFlag: TagFlag,
        flagAction: FlagAction,
        success: () -> Unit,
        error: (ServerError) -> Unit
    ) {

        val body = MailTagBody(mailIds, tagFlag, sharedPreferencesHelper.accessToken)

        val call = if (flagAction == FlagAction.ADD_FLAG) {
            mailApi.addFlag(body.bodyMap, body.messageIdsBody)
        } else {
            mailApi.removeFlag(body.bodyMap, body.messageIdsBody)
        }

        try {
            Logger.tree.logInfo("$classTag => executeChangeFlagStateOfMessage() : Calling API mailIds : $mailIds, flagAction: $flagAction")
            val response = call.execute()
            Logger.tree.logInfo("$classTag => executeChangeFlagStateOfMessage() : Success on API with mailIds : $mailIds, flagAction: $flagAction")
            val baseResponse = response.body()

            if (checkResponseStatusIsSuccess(baseResponse?.status)) {
                handleChangeFlag(mailIds, tagFlag)
                success()
            }
        } catch (e: Exception) {

            // The local retry reuses tagFlag, success and error from this invocation, so a retried
            // call reports to the same callbacks.
            fun retry(mailIds: List<MailId>, action: FlagAction) {
                Logger.tree.logWarning("$classTag => executeChangeFlagStateOfMessage() : Retry on API with mailIds : $mailIds, flagAction: $action")
                executeChangeFlagStateOfMessage(
                    mailIds,
                    tagFlag,
                    action,
                    success,
                    error
                )
            }

            Logger.tree.logError("$classTag => executeChangeFlagStateOfMessage() : Failed with exception on API with mailIds : $mailIds, flagAction: $flagAction")

            val handleFailWithServerError = {
                serverError: ServerError ->
                    Logger.tree.logError("$classTag => executeChangeFlagStateOfMessage() : Error on API with mailIds : $mailIds, flagAction: $flagAction / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")

                    if (serverError.code != HTTPResponseCode.NO_NETWORK.code) {
                        // Unless the failure is NO_NETWORK, the local flag or tag change made
                        // before the call is reversed. With no network the local state stays as
                        // the user left it.
                        handleErrorChangeFlagAction(mailIds, tagFlag, flagAction)
                    }

                    error(serverError)
                    Unit
            }

            handleBaseError(e, handleFailWithServerError, { retry(mailIds, flagAction) })
        }
    }

    /**
     * Chooses markAsRead or markAsUnread from readUnreadAction. A success status posts success to
     * the main thread. Failures go through handleBaseError, whose error handler undoes the local
     * change when the network was reachable and posts error to the main thread.
     */
    private fun executeChangeReadState(
        mailHeaders: List<MailHeaderModelUi>,
        readUnreadAction: ReadUnreadAction,
        success: () -> Unit,
        error: (ServerError) -> Unit
    ) {
        val body = MarkAsReadAndUnreadBody(
            mapper.modelUisTomailHeaders(mailHeaders),
            sharedPreferencesHelper.accessToken
        )

        val call = if (readUnreadAction == ReadUnreadAction.READ) {
            mailApi.markAsRead(body.bodyMap, body.messageIdsBody)
        } else {
            mailApi.markAsUnread(body.bodyMap, body.messageIdsBody)
        }

        try {
            Logger.tree.logInfo("$classTag => executeChangeReadState() : Calling API mailIds: $mailHeaders / readUnreadAction: $readUnreadAction")
            val response = call.execute()
            Logger.tree.logInfo("$classTag => executeChangeReadState() : Success on API mailIds: $mailHeaders / readUnreadAction: $readUnreadAction")
            val baseResponse = response.body()

            if (checkResponseStatusIsSuccess(baseResponse?.status)) {
                appExecutors.mainThread().execute { success() }
            }
        } catch (e: Exception) {

            fun retry(mailHeaders: List<MailHeaderModelUi>, action: ReadUnreadAction) {
                Logger.tree.logWarning("$classTag => executeChangeReadState() : Retry on API mailIds: $mailHeaders / readUnreadAction: $action")
                executeChangeReadState(
                    mailHeaders,
                    action,
                    success,
                    error
                )
            }

            Logger.tree.logError("$classTag => executeChangeReadState() : Failed with exception API mailIds: $mailHeaders / readUnreadAction: $readUnreadAction")

            val handleFailWithServerError = {
                    serverError: ServerError ->
                Logger.tree.logError("$classTag => executeChangeReadState() : Error on API mailIds: $mailHeaders / readUnreadAction: $readUnreadAction")
                if (serverError.code != HTTPResponseCode.NO_NETWORK.code) {
                    // Undo the local read state change made before the call
                    revertReadState(mailHeaders, readUnreadAction == ReadUnreadAction.UNREAD)
                    // The cached rows receive readUnreadAction.revers(), which undoes what
                    // changeReadStateLocal wrote; revertReadState on the line above fixes only the
                    // in-memory models. The empty lambda ignores the cache's completion.
                    localCache.changeReadState(mapper.modelUisTomailHeaders(mailHeaders), readUnreadAction.revers()){}
                }

                appExecutors.mainThread().execute { error(serverError) }
                Unit
            }

            handleBaseError(e, handleFailWithServerError, { retry(mailHeaders, readUnreadAction) })
        }
    }

    // Deletes the cached bodies of stored mails that are no longer in the header list
    private fun deleteMailBodies(
        mailHeaderList: List<MailHeaderModelUi>,
        mailsInDb: RealmResults<MailHeaderDb>,
        folder: String
    ) {
        // A cached header is selected for body deletion only when no fetched header has the same
        // uniqueId. The lookup is a linear find for every cached row, so the cost grows with both
        // list sizes. For example, cached {a, b, c} and fetched {b, c, d} delete only the body of
        // a.
        val mailsHeaderToDelete = mailsInDb.filter {
            mh ->
            mailHeaderList.find {
                mh.uniqueId == it.id.uniqueId
            } == null
        }

        // The id values of the selected rows are collected, and the rows themselves are left for
        // the caller to delete.
        val mailsInDbIdsToDelete = mailsHeaderToDelete.map {
            it.id
        }

        mailsInDbIdsToDelete.forEach { argId ->
            Logger.tree.logInfo("IDSTODELETE ${argId}")
        }

        // The update methods call this inside their open write transaction, just before they
        // delete the header rows that were selected.
        localCache.deleteMailBodies(mailsInDbIdsToDelete,folder)
    }

    /**
     * A null link or a null attachmentLink returns without calling any callback. A 2xx answer with
     * a body posts success to the main thread. A non-2xx answer calls error on the current thread.
     * Exceptions post error to the main thread, and the retry lambda does nothing.
     */
    private fun downloadAttachment(
        attachmentLink: AddAttachmentInfoModelUi?,
        success: (ResponseBody) -> Unit,
        error: (ServerError) -> Unit
    ) {
        attachmentLink?.attachmentLink?.run {

            val call = downloadAttachmentApi.downloadFile(this)
            try {
                Logger.tree.logInfo("$classTag => downloadAttachment() : Calling API downloadAttachmentApi: $this")
                val apiResponse = call.execute()
                Logger.tree.logInfo("$classTag => downloadAttachment() : Success on API downloadAttachmentApi: $this")

                if (apiResponse.isSuccessful) {
                    val userResponse = apiResponse.body()

                    userResponse?.run {
                        appExecutors.mainThread().execute {
                            success(this)
                        }
                    } ?: apiResponse.body()?.string().run {
                        if (this == null || this.isEmpty()) {
                            throw HttpException2(HTTPResponseCode.NOT_FOUND.code, "No attachment found")
                        }
                    }
                } else {
                    error(
                        ServerError(
                            apiResponse.code(),
                            apiResponse.message()
                        )
                    )
                }
            } catch (ex: Exception) {

                fun handleFailWithServerError(e: ServerError) {
                    Logger.tree.logError("$classTag => downloadAttachment() : Error on API downloadAttachmentApi: $this serverError.message: ${e.message} / serverError.code: ${e.code}")
                    appExecutors.mainThread().execute { error(e) }
                }

                Logger.tree.logError("$classTag => downloadAttachment() : Failed with exception on API downloadAttachmentApi: $this")
                handleBaseError(ex, { handleFailWithServerError(it) }, { })
            }
        }
    }

    /********* Delete All *********/
    private suspend fun executeDeleteAll(folder: String): Resource<Any> {
        // Deletes every mail of the folder on the server. After a success status, the folder's
        // mails are soft-deleted in the cache. A non-success status gives GENERAL_ERROR. When
        // handleBaseError asks for a retry, this method recurses until it gets a result.
        val body = DeleteAllMailBody(folder, sharedPreferencesHelper.accessToken)

        try {
            Logger.tree.d("$classTag => executeDeleteAll() : Calling API folder: $folder")
            val response = mailApi.delete(body.getBodyMap())
            Logger.tree.d("$classTag => executeDeleteAll() : Success on API folder: $folder")
            return if (checkResponseStatusIsSuccess(response.status)) {
                localCache.softDeleteMailsInFolder(folder)
                Resource.success(EmptyResponse)
            } else
                Resource.error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
        } catch (exception: Exception) {
            Logger.tree.e("$classTag => executeDeleteAll() : Failed with exception on API folder: $folder")
            val baseErrorResponse = handleBaseError(exception)
            return if (baseErrorResponse.retry) {
                Logger.tree.w("$classTag => executeDeleteAll() : Retry on API")
                executeDeleteAll(folder)
            } else {
                val serverError =
                    baseErrorResponse.serverError ?: ServerError(HTTPResponseCode.GENERAL_ERROR.code)
                Logger.tree.e("$classTag => executeDeleteAll() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                Resource.error(serverError)
            }
        }
    }

    /********* Delete Attachment API *********/
    private fun executeDeleteAttachment(position: Int, csid: String): BaseState {
        // Removes the attachment at position, using the DELETE_ONE type, from composition space
        // csid. A success status gives EmptyResponse, and an exception gives the handled error.
        // Any other status, or a missing body, gives GENERAL_ERROR.
        try {
            val deleteAttachmentCall = mailApi.deleteAttachment(
                position,
                DeleteType.DELETE_ONE.typeValue,
                csid,
                sharedPreferencesHelper.accessToken
            )
            Logger.tree.d("$classTag => executeDeleteAttachment() : Calling API")
            val responseData = deleteAttachmentCall.execute()
            Logger.tree.d("$classTag => executeDeleteAttachment() : Success on API")

            val statusResponse: StatusResponse? = responseData.body()
            if (checkResponseStatusIsSuccess(statusResponse?.status)) {
                return EmptyResponse
            }
        } catch (exception: Exception) {
            return handleServerError(classTag, exception)
        }
        return ErrorState(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
    }

    /********* Delete Mail API *********/
    private suspend fun executeDeleteMail(
        mailIds: List<Long>,
        folder: String,
        saveIntoTrash: Boolean,
        mailHeaders: List<MailHeaderModelUi>
    ): Resource<Any> {
        // Offline, no request is made. The failure is tracked under the delete_mail verb, and
        // handleErrorOfDeleteMailHeaders restores the headers the caller already removed locally.
        if (!ConnectivityChecker(context).isConnected()) {
            // Reached failure case
            // No network, should not make API call
            val serverError = ServerError(HTTPResponseCode.NO_NETWORK.code)
            analyticsService.track(
                AnalyticsEvent.API_ERROR, mapOf(
                    AnalyticsParam.VALUE to serverError.code,
                    AnalyticsParam.API_VERB to "delete_mail"
                )
            )
            handleErrorOfDeleteMailHeaders(mailIds, folder, serverError)
            return Resource.error(serverError)
        }

        // saveIntoTrash is sent to the server; handleMailDelete later uses the same flag to decide
        // whether the cached headers move to trash or lose their bodies.
        val body = DeleteMailBody(
            mailIds,
            folder,
            saveIntoTrash,
            sharedPreferencesHelper.accessToken
        )

        try {
            Logger.tree.d("$classTag => executeDeleteMail() : Calling API mailIds: $mailIds / folder: $folder / saveIntoTrash: $saveIntoTrash")
            CrashLogger.logMessage("Delete Mail : API call for $mailIds")
            val response = mailApi.delete(body.getBodyMap())
            Logger.tree.d("$classTag => executeDeleteMail() : Success on API mailIds: $mailIds / folder: $folder / saveIntoTrash: $saveIntoTrash")

            return if (checkResponseStatusIsSuccess(response.status)) {
                val mailDeleteResponse = response.response
                // operationInfos carries the new uids that the server gave to mails it moved into
                // trash; handleMailDelete copies them onto the headers.
                handleMailDelete(mailIds, folder, saveIntoTrash, mailHeaders, mailDeleteResponse.operationInfos)
                Resource.success(EmptyResponse)
            } else {
                Resource.error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
            }
        } catch (exception: Exception) {
            Logger.tree.e("$classTag => executeDeleteMail() : Failed with exception on API mailIds: $mailIds / folder: $folder / saveIntoTrash: $saveIntoTrash")
            val baseErrorResponse = handleBaseError(exception)
            return if (baseErrorResponse.retry) {
                Logger.tree.w("$classTag => executeDeleteMail() : Retry on API mailIds: $mailIds / folder: $folder / saveIntoTrash: $saveIntoTrash")
                executeDeleteMail(mailIds, folder, saveIntoTrash, mailHeaders)
            } else {
                val serverError =
                    baseErrorResponse.serverError ?: ServerError(HTTPResponseCode.GENERAL_ERROR.code)
                with(serverError) {
                    Logger.tree.e("$classTag => executeDeleteMail() : Error on API mailIds: $mailIds / folder: $folder / saveIntoTrash: $saveIntoTrash / serverError.message: $message / serverError.code: $code")
                    // This code feeds analytics and the crash log only; the caller still receives
                    // serverError unchanged. For example, an HttpException2 that wraps a
                    // SocketTimeoutException is tracked as TIMEOUT, whatever code serverError
                    // holds.
                    val errorCode = (exception as? HttpException2)?.let {
                        if (it.throwable is SocketTimeoutException) HTTPResponseCode.TIMEOUT.code
                        else serverError.code
                    } ?: serverError.code
                    if (errorCode == SendingMailErrorStatus.BAD_MAIL_ID.code)
                        CrashLogger.logMessage("DeleteMail : Error backend ${SendingMailErrorStatus.BAD_MAIL_ID.code} on $mailIds")
                    analyticsService.track(
                        AnalyticsEvent.API_ERROR, mapOf(
                            AnalyticsParam.VALUE to errorCode,
                            AnalyticsParam.API_VERB to "delete_mail"
                        )
                    )
                    CrashLogger.recordException(exception)
                    // Inside with(serverError), this is the ServerError. A BAD_MAIL_ID code keeps
                    // the local deletion; any other code undoes it.
                    handleErrorOfDeleteMailHeaders(mailIds, folder, this)
                }
                Resource.error(serverError)
            }
        }
    }

    /**
     * Asks the server to prepare a forward of mailId in composition space csid. A success status
     * with a mail and a header gives ForwardMailState. That state carries the server body and the
     * quoted header HTML from updateMailHeaderFromReplyForward, which also turns the header into a
     * local draft in place. Any missing piece gives ERROR, and exceptions go through
     * handleServerError.
     */
    @SuppressLint("BinaryOperationInTimber")
    /********* Forward Mail *********/
    private fun executeForwardMail(
        mailId: Long,
        folder: String,
        csid: String,
        aliasFromEntityList: List<AliasFromEntity>
    ): BaseState {
        val body = ForwardMailBody(
            mailId,
            folder,
            csid,
            sharedPreferencesHelper.accessToken
        )
        val call = mailApi.forwardMail(body.getBodyMap())

        try {
            Logger.tree.d("$classTag => executeForwardMail() : Calling API mailId: $mailId / folder: $folder / csid: $csid")
            val responseData = call.execute()
            Logger.tree.d("$classTag => executeForwardMail() : Success on API mailId: $mailId / folder: $folder / csid: $csid")

            val forwardResponse: ForwardResponse? = responseData.body()
            if (checkResponseStatusIsSuccess(forwardResponse?.status)) {
                responseData.body()?.response?.let {
                    it.mail?.let { mail ->
                        mail.header?.let { header ->
                            return ForwardMailState(
                                mail, updateMailHeaderFromReplyForward(
                                    header,
                                    ReplyType.FORWARD,
                                    mailId,
                                    folder,
                                    aliasFromEntityList
                                )
                            )
                        }
                    }

                }
            }
        } catch (exception: Exception) {
            Logger.tree.e("$classTag => executeForwardMail() : Failed with exception on API mailId: $mailId / folder: $folder / csid: $csid")
            return handleServerError(classTag, exception)
        }

        return ErrorState(ServerError(HTTPResponseCode.ERROR.code))
    }

    /********* Mail List HeaderList *********/
    // Loads one page of mail headers (25 per page) and reports the result through the callbacks
    internal fun loadMailHeaderPage(
        page: Int,
        folder: String,
        finish: (BaseState) -> Unit,
        loadedData: (List<MailHeaderModelUi>) -> Unit,
        apiCallDone: (Int, String) -> Unit,
        debugHandler: ((List<MailHeaderModelUi>) -> Unit)?
    ) {
        // Page 1 covers the indexes [0;24], which is 25 headers. For a later page, start is max(0,
        // (page - 1) * 25 - 25) and end is page * 25 - 1. Page 2 therefore requests [0;49], 50
        // headers, and page 3 requests [25;74], also 50. From page 2 on, each request spans 50
        // indexes and overlaps the previous page.
        var startIndex = 0
        var endIndex = 24
        if (page > 1) {
            startIndex = max(0, (page - 1) * 25 - 25);
            endIndex = (page * 25) - 1
        }
        Logger.tree.d("executeMailHeaderList => Loading for index : [ $startIndex ; $endIndex ]")

        // The count of indexes requested: 25 for page 1 and 50 for later pages. onMailListLoaded
        // receives it twice, as requestDataCount and as requestedSize.
        val requestSize = (endIndex - startIndex) + 1

        val body = MailHeaderRequestBody(
            startIndex,
            endIndex,
            folder,
            sharedPreferencesHelper.accessToken
        )
        // The call is only created here; execute() below blocks the current thread, so callers run
        // this method on an executor.
        val mailHeaderListCall = mailApi.mailHeaders(body.getBodyMap())

        try {
            Logger.tree.d("$classTag => executeMailHeaderList() : Calling API page: $page")
            val responseData = mailHeaderListCall.execute()
            Logger.tree.d("$classTag => executeMailHeaderList() : Success on API page: $page")

            val mailResponse: MailResponse? = responseData.body()
            // Response with Header List
            if (checkResponseStatusIsSuccess(mailResponse?.status)) {
                mailResponse?.response?.let {
                    // A missing header list counts as empty. On page 1, an empty list reaches
                    // updateAll, which returns early and leaves the cache as it was, and the state
                    // is MailHeaderListState(false) because 0 is not 25.
                    val mailHeaderList = it.mailHeader ?: ArrayList()
                    // Keep only the mails that we don't think are deleted
                    val filteredMailHeaderList = MailUtils.filterDeletedHeaders(mailHeaderList, localCache, folder)
                    // Add pending actions data when applicable to enforce them on the view
                    pendingActionCache.findPendingMailHeaders(filteredMailHeaderList) { foundHeaders ->
                        // When pending actions are found, each fetched header is replaced by its pending version
                        val cleanedMailHeaders = filteredMailHeaderList.map { mailHeader ->
                            foundHeaders?.firstOrNull { it.id.uniqueId == mailHeader.id.uniqueId } ?: mailHeader
                        }
                        // executeMailHeaderPreview makes its own blocking preview request inside
                        // this callback before the headers are mapped to UI models.
                        executeMailHeaderPreview(cleanedMailHeaders, folder)
                            .let {
                                mapper.mailHeadersToModelUis(it.mailHeaderList)
                            }.also {
                                Logger.tree.d("MappApp -> getMailHeaderList -> fin")
                                // Mapping the page into the cache happens through
                                // onMailListLoaded, and finish receives the state it returns.
                                // After that, debugHandler receives the same UI list.
                                finish(
                                    onMailListLoaded(
                                        it, requestSize, folder, loadedData, apiCallDone, page, endIndex - startIndex + 1
                                    )
                                )
                                debugHandler?.invoke(it)
                            }
                    }
                    return
                }
            }
        } catch (exception: Exception) {
            // Error returned: including when the request has timed-out
            Logger.tree.e("$classTag => executeMailHeaderList() : Error on API page: $page")
            val state = handleServerError(classTag, exception)
            // The code sent to analytics becomes TIMEOUT for a wrapped SocketTimeoutException,
            // while finish still receives the state from handleServerError.
            val errorCode = (exception as? HttpException2)?.let {
                if (it.throwable is SocketTimeoutException) HTTPResponseCode.TIMEOUT.code
                else state.serverError.code
            } ?: state.serverError.code
            analyticsService.track(
                AnalyticsEvent.API_ERROR, mapOf(
                    AnalyticsParam.VALUE to errorCode,
                    AnalyticsParam.API_VERB to "getmailheaderlist"
                )
            )
            finish(state)
            return
        }

        // Reached when the status is not a success or the response is null; finish then receives
        // GENERAL_ERROR.
        val errorState: BaseState = ErrorState(
            ServerError(HTTPResponseCode.GENERAL_ERROR.code)
        )

        finish(errorState)
    }

    /**
     * Gives each header a preview code and text. Cached values are reused by msgId, and only
     * headers that still carry 3301 are asked from the server. The assignments change the
     * MailHeader objects the caller passed in. Every failure of the preview request returns the
     * list with whatever was already known.
     */
    private fun executeMailHeaderPreview(
        mailHeaderList: List<MailHeader>,
        folder: String
    ): MailHeaderListWithPreviewState {
        if (mailHeaderList.isEmpty()) return MailHeaderListWithPreviewState(arrayListOf())

        // The cached headers come back as pairs; below, the first value of each pair, read as a
        // number, is matched against msgId.
        val headersFromDb = localCache.getSortedMailHeaders(mailHeaderList)

        val newMailHeaderList = mutableListOf<MailHeader>()

        mailHeaderList.forEach { mailHeaderToSave ->
            val headerInDb = headersFromDb.firstOrNull {
                // A linear search over the cached pairs runs for every fetched header, so the cost
                // grows with both list sizes.
                it.first.toLong() == mailHeaderToSave.id.msgId
            }
            if (headerInDb != null) {
                mailHeaderToSave.retrievePreviewCode = headerInDb.second.retrievePreviewCode
                mailHeaderToSave.mailBody = headerInDb.second.mailBody
            } else {
                // 3301: preview not retrieved yet
                mailHeaderToSave.retrievePreviewCode = 3301
            }
            newMailHeaderList.add(mailHeaderToSave)
        }

        // Cached rows that still have code 3301 are asked again along with new headers. For
        // example, 25 fetched headers of which 20 are cached with another code send 5 ids.
        val mailHeadersToCall = newMailHeaderList.filter {
            it.retrievePreviewCode == 3301
        }

        val messageIdList = mailHeadersToCall.map { it.id.msgId }

        if (messageIdList.isEmpty()) return MailHeaderListWithPreviewState(newMailHeaderList)

        val request =
            MailPreviewRequestBody(
                messageIdList,
                folder = if (folder.isVirtual) SystemFolder.SF_INBOX.funcName else folder,
                tok = sharedPreferencesHelper.accessToken
            )
        val call: Call<MailPreviewListResponse> = mailApi.mailPreview(request.getBodyMap())

        return try {
            Timber.d("$classTag => executeMailHeaderPreview() : Calling API")
            val response = call.execute()
            Timber.d("$classTag => executeMailHeaderPreview() : Success")
            val baseResponse = response.body()
            if (checkResponseStatusIsSuccess(baseResponse?.status).not() || baseResponse == null) {
                return MailHeaderListWithPreviewState(newMailHeaderList)
            }

            val data = baseResponse.response
            if (data != null) {
                if (data.preview.isEmpty()) return MailHeaderListWithPreviewState(newMailHeaderList)
                Timber.d("MailRepository => executeMailHeaderPreview() / Data not empty. Filling the mail header list")
                // toMutableList copies the list but not the headers, so the updates below change
                // the same objects the caller holds. A preview whose uid is null matches no
                // header.
                val newMailHeaderListFinal = newMailHeaderList.toMutableList()
                data.preview.forEach { preview ->
                    val mailHeader =
                        newMailHeaderListFinal.find { it.id.msgId == preview.uid?.toLong() }
                    // A preview without data sets an empty body text, and its status replaces the
                    // 3301 code. For example, a preview with uid 42 and status 0 updates the
                    // header whose msgId is 42.
                    mailHeader?.mailBody = preview.previewData ?: ""
                    mailHeader?.retrievePreviewCode = preview.status
                }
                MailHeaderListWithPreviewState(newMailHeaderListFinal)
            } else {
                MailHeaderListWithPreviewState(newMailHeaderList)
            }

        } catch (e: Exception) {
            // On retourne la liste telle quelle en logant l'erreur, sans retenter
            Timber.e("MailRepository => executeMailHeaderPreview() : Failed $e")
            MailHeaderListWithPreviewState(newMailHeaderList)
        }
    }

    /**
     * Moves mailIds from folder to folderDest on the server. On a success status with data,
     * handelMoveMail rewrites the cached ids and calls success. On an exception, the error handler
     * moves the cached headers back to the origin folder before calling error, and the retry runs
     * this method again with the same arguments.
     */
    @SuppressLint("BinaryOperationInTimber")
    private fun executeMoveMails(
        mailIds: List<Long>,
        folder: String,
        folderDest: String,
        mailHeaders: List<MailHeaderModelUi>,
        success: () -> Unit,
        error: (ServerError) -> Unit
    ) {
        val moveMailsBody = MoveMailsBody(
            messageId = mailIds,
            folder = folder,
            folderDest = folderDest,
            tok = sharedPreferencesHelper.accessToken
        )
        val call: Call<MoveMailResponse> = mailApi.moveMails(moveMailsBody.getBodyMap())

        try {
            Timber.d(
                "$classTag => executeMoveMails() : Calling API mailIds: $mailIds / folder: $folder / folderDest: $folderDest"
            )
            val response = call.execute()
            Timber.d(
                "$classTag => executeMoveMails() : Success API mailIds: $mailIds / folder: $folder / folderDest: $folderDest"
            )
            val baseResponse = response.body()
            if (checkResponseStatusIsSuccess(baseResponse?.status)) {
                val data = response.body()?.response
                if (data != null) {
                    handelMoveMail(mailIds, folder, folderDest, mailHeaders, success, data.operationInfos)
                    return
                }
            }
        } catch (e: Exception) {
            Timber.e(
                "$classTag => executeMoveMails() : Failed with exception API mailIds: $mailIds / folder: $folder / folderDest: $folderDest"
            )
            handleBaseError(
                t = e,
                error = { serverError ->
                    Timber.e(
                        "$classTag => executeMoveMails() : Error API mailIds: $mailIds / folder: $folder / folderDest: $folderDest / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}"
                    )
                    handelErrorOfMoveMailHeaders(mailHeaders, folder, folderDest) {
                        error(serverError)
                    }
                },
                retry = {
                    Timber.w("$classTag => executeMoveMails() : Retry API mailIds: $mailIds / folder: $folder / folderDest: $folderDest")
                    executeMoveMails(mailIds, folder, folderDest, mailHeaders, success, error)
                }
            )
        }

    }

    /**
     * Prepares a reply of the given type to mailId in composition space csid and returns it as a
     * Resource. A success status with data is handled by handleReplyReplyAllMailResponse. A
     * success status without data, or a non-success status, gives GENERAL_ERROR. When
     * handleBaseError asks for a retry, this method recurses.
     */
    private fun executeReplyToMail(
        mailId: Long,
        folder: String,
        type: ReplyType,
        csid: String,
        aliasFromEntityList: List<AliasFromEntity>
    ): Resource<MailBodyEntityModelUi> {
        val replyBody = ReplyBody(
            messageId = mailId,
            folder = folder,
            replyType = type,
            csid = csid,
            tok = sharedPreferencesHelper.accessToken
        )
        val call: Call<ReplyMailResponse> = mailApi.replyMail(replyBody.getBodyMap())

        return try {
            Timber.d("$classTag => executeReplyToMail() : Calling API mailId: $mailId / folder: $folder / type: $type / csid: $csid")

            val response = call.execute()

            Timber.d("$classTag => executeReplyToMail() : Success on API mailId: $mailId / folder: $folder / type: $type / csid: $csid")
            val baseResponse = response.body()
            if (checkResponseStatusIsSuccess(baseResponse?.status)) {
                val data = response.body()?.response
                if (data != null) {
                    handleReplyReplyAllMailResponse(
                        data.mail,
                        mailId, folder, type, aliasFromEntityList
                    )
                } else {
                    Resource.error(ServerError(code = HTTPResponseCode.GENERAL_ERROR.code))
                }
            } else {
                Resource.error(ServerError(code = HTTPResponseCode.GENERAL_ERROR.code))
            }
        } catch (e: Exception) {
            Timber.e("$classTag => executeReplyToMail() : Failed with exception ${e.message} on API mailId: $mailId / folder: $folder / type: $type / csid: $csid")
            val baseErrorResponse = handleBaseError(e)
            if (baseErrorResponse.retry) {
                Timber.w("$classTag => executeReplyToMail() : Retry on API mailId: $mailId / folder: $folder / type: $type / csid: $csid")
                executeReplyToMail(mailId, folder, type, csid, aliasFromEntityList)
            } else {
                val serverError =
                    baseErrorResponse.serverError ?: ServerError(code = HTTPResponseCode.GENERAL_ERROR.code)
                Timber.e(
                    "$classTag => executeReplyToMail() : " +
                            "Error on API mailId: $mailId / folder: $folder / type: $type / csid: $csid / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}"
                )
                Resource.error(serverError)
            }
        }
    }

    /**
     * Saves a draft on the server and then in the cache. A null requestBody returns GENERAL_ERROR
     * before any work is done. Images found in the body are given to handler.buildMail, which
     * rebuilds the body text. isEmbedded is only logged here.
     */
    private suspend fun executeSaveAsDraft(
        requestBody: SaveAsDraftRequestBody?,
        mailBody: MailBodyEntityModelUi,
        isEmbedded: Boolean = false
    ): BaseState {

        if (requestBody == null) return ErrorState(ServerError(code = HTTPResponseCode.GENERAL_ERROR.code))

        val images = handler.getImages(requestBody.body)
        // copy() carries only primary-constructor properties. Assigning csid, messageId and tok on
        // the copy below makes it hold the request's values either way.
        val sendMailBody = requestBody.copy(body = handler.buildMail(requestBody.body, images))

        Timber.d("$classTag => executeSaveAsDraft body : $sendMailBody")
        Timber.d("$classTag => executeSaveAsDraft param isEmbedded : $isEmbedded")
        Timber.d("$classTag => executeSaveAsDraft param requestBody : $requestBody")
        Timber.d("$classTag => executeSaveAsDraft param mailBody : $mailBody")

        sendMailBody.csid = requestBody.csid
        sendMailBody.messageId = requestBody.messageId

        sendMailBody.tok = sharedPreferencesHelper.accessToken
        val call: Call<SaveAsDraftResponse> = mailApi.saveAsDraft(
            sendMailBody.bodyMap(), URLEncoder.encode(sendMailBody.body, "UTF-8")
        )
        return try {
            Timber.d("$classTag => executeSaveAsDraft : Calling API")
            val response = call.execute()
            Timber.d("$classTag => executeSaveAsDraft : Success on API")

            // Here the status is read from inside response.response, unlike the top-level status
            // other calls check. A missing value falls back to 500.
            val code = response.body()?.response?.status?.code ?: 500

            // 100: request accepted
            if (code != 100) return checkSuspendRequestCode(code) {
                executeSaveAsDraft(sendMailBody, mailBody)
            }

            val success = response.body()?.response
            val saveAsDraftResponseEntity = success?.id
            // A 100 status without an id reaches checkSuspendRequestCode with code 100. That code
            // is not 371, so the result is ERROR_WITH_MESSAGE_CODE with the general_error text.
            if (success == null || saveAsDraftResponseEntity == null) {
                checkSuspendRequestCode(code) {
                    executeSaveAsDraft(sendMailBody, mailBody)
                }
            } else {
                // The id returned by the server is stored with the body in the cache, and the
                // mapped result is wrapped as SaveAsDraftState.
                handleSuccessOfSaveDraft(mailBody, saveAsDraftResponseEntity).run {
                    SaveAsDraftState(this).also {
                        Timber.d("$classTag => executeSaveAsDraft : $it")
                    }
                }
            }
        } catch (e: Exception) {
            handleServerError(classTag, e)
        }
    }


    /**
     * Sends the mail only when connected; offline, NO_NETWORK is tracked and returned without a
     * request. A success status records the reply type through handleSendMailSuccess and gives
     * EmptyResponse. Each failure is tracked under the send_mail verb.
     */
    private fun executeSendMail(sendMailBody: SendMailBody): BaseState {
        if (ConnectivityChecker(context).isConnected()) {
            sendMailBody.tok = sharedPreferencesHelper.accessToken

            val body = sendMailBody.body
            // Plain text variant of the body, with the HTML tags removed
            val plainText = Regex("\\<[^>]*>").replace(body, "")
            // The HTML body and its plain text are both URL-encoded in UTF-8. The regex above
            // removes every run from < to the next >, so "<p>Hi <b>Bo</b></p>" becomes "Hi Bo";
            // entities such as &amp; stay as they were written.
            val sendMailCall: Call<SendMailResponse> = mailApi.sendMail(sendMailBody.bodyMap(),
                URLEncoder.encode(body, "UTF-8"), URLEncoder.encode(plainText, "UTF-8"))
            try {
                Logger.tree.debug("$classTag => executeSendMail() : Calling API")
                val response = sendMailCall.execute()
                Logger.tree.debug("$classTag => executeSendMail() : Success on API")
                if (checkResponseStatusIsSuccess(response.body()?.status)) {
                    handleSendMailSuccess(response.body(), sendMailBody)
                    return EmptyResponse
                }
                analyticsService.trackEvent(
                    AnalyticsEvent.API_ERROR, mapOf(
                        AnalyticsParam.VALUE to HTTPResponseCode.ERROR.code,
                        AnalyticsParam.API_VERB to "send_mail"
                    )
                )
                return ErrorState(ServerError(HTTPResponseCode.ERROR.code))
            } catch (e: Exception) {
                Logger.tree.error("$classTag => executeSendMail() : Failed with exception on API")
                val errorState = handleServerError(classTag, e)
                // A wrapped SocketTimeoutException is tracked as TIMEOUT, while the caller still
                // receives the state from handleServerError.
                val code =
                    if (e is HttpException2 && e.throwable is SocketTimeoutException) HTTPResponseCode.TIMEOUT.code
                    else errorState.serverError.code

                analyticsService.trackEvent(
                    AnalyticsEvent.API_ERROR, mapOf(
                        AnalyticsParam.VALUE to code,
                        AnalyticsParam.API_VERB to "send_mail"
                    )
                )
                return errorState
            }
        } else {
            analyticsService.trackEvent(AnalyticsEvent.API_ERROR, mapOf(
                AnalyticsParam.VALUE to HTTPResponseCode.NO_NETWORK.code,
                AnalyticsParam.API_VERB to "send_mail"
            ))
            return ErrorState(ServerError(HTTPResponseCode.NO_NETWORK.code))
        }
    }

    // Retry mechanism in case of API failure
    @SuppressLint("BinaryOperationInTimber")
    private fun executeSignalAsSpamOrPhishing(
        mailIds: List<MailId>, action: SignalAction, mailHeaders: List<MailHeaderModelUi>,
        success: (List<MailHeaderModelUi>) -> Unit, error: (ServerError) -> Unit
    ) {
        // Sends the action code and message ids to the server. A success status with a response
        // lets handleSuccessOfSignalAction rewrite the headers' folder and ids in place and save
        // them, and success then receives that same list. Exceptions go through handleBaseError.
        // All callbacks run on the executor thread that calls this method.
        val signalActionBody = SignalActionBody(mailIds, action.action,
                sharedPreferencesHelper.accessToken)
        val signalAsSpamOrPhishingCall = mailApi.signalAsSpamOrPhishing(signalActionBody.bodyMap,
                signalActionBody.messageIdsBody)
        try {
            Logger.tree.debug("$classTag => executeSignalAsSpamOrPhishing() : Calling API " +
                    "mailIds: $mailIds / action: $action")
            val response = signalAsSpamOrPhishingCall.execute()
            Logger.tree.debug("$classTag => executeSignalAsSpamOrPhishing() : Success on API " +
                    "mailIds: $mailIds / action: $action")
            if (checkResponseStatusIsSuccess(response.body()?.status) && response.body()?.response != null) {
                handleSuccessOfSignalAction(mailHeaders, response.body()?.response!!)
                success.invoke(mailHeaders)
            }
        } catch (e: Exception) {
            Logger.tree.error("$classTag => executeSignalAsSpamOrPhishing() : Failed with exception on " +
                    "API mailIds: $mailIds / action: $action")
            handleBaseError(e, {
                onSignalAsSpamOrPhishingError(mailIds, action, mailHeaders, error, it)
            }, {
                    Logger.tree.info("$classTag => executeSignalAsSpamOrPhishing() : Retry on API mailIds: " +
                            "$mailIds / action: $action")
                    executeSignalAsSpamOrPhishing(mailIds, action, mailHeaders, success, error) })
        }
    }

    // Looks for an alias matching a recipient, first among the To, then the Cc, then the Bcc addresses
    private fun findAliasFromByPriority(
        aliasFromList: List<AliasFromEntity>,
        tos: List<String>?,
        ccs: List<String>?,
        bccs: List<String>?
    ): String {
        // To, then Cc, then Bcc addresses are tried, each with the main account's alias first.
        // Addresses are compared case-insensitively.
        for (aliasFromEntity in aliasFromList.sortedByDescending { it.isMainAccount }) {
            // Within the To pass, any alias matching a To address wins over the main account's Cc
            // address. For example, with aliases [work@x, me@x (main)], To ["Work@X"] and Cc
            // ["me@x"], the To pass tries me@x first, finds nothing, then matches work@x ignoring
            // case, and returns work@x.
            tos?.firstOrNull { it.equals(aliasFromEntity.fromEmail, true) }?.let {
                return aliasFromEntity.fromEmail
            }
        }

        for (aliasFromEntity in aliasFromList.sortedByDescending { it.isMainAccount }) {
            ccs?.firstOrNull { it.equals(aliasFromEntity.fromEmail, true) }?.let {
                return aliasFromEntity.fromEmail
            }
        }

        for (aliasFromEntity in aliasFromList.sortedByDescending { it.isMainAccount }) {
            bccs?.firstOrNull { it.equals(aliasFromEntity.fromEmail, true) }?.let {
                return aliasFromEntity.fromEmail
            }
        }

        // When no recipient matches an alias, the session email is used, so the result is a
        // non-null String in every case.
        return getUserEmail()
    }

    private fun onAttachmentsForDraft(
        success: (List<AddAttachmentInfoModelUi>) -> Unit,
        it: List<AddAttachmentInfoResponseEntity>
    ) {
        success.invoke(AttachmentEntityMapper.fromAddAttachmentInfoResponseEntitiesToAddAttachmentInfoModelUis(it))
    }

    private fun onSearchMailsError(
        page: Int,
        folder: String,
        error: (ServerError) -> Unit,
        serverError: ServerError
    ) {
        Logger.tree.error("$classTag => executeSearchMails() : Error on search API " +
                "page: $page / folder: $folder/ serverError.message: ${serverError.message} / " +
                "serverError.code: ${serverError.code}")
        error.invoke(serverError)
    }

    private fun onSearchMailsRetry(
        page: Int,
        folder: String,
        query: String,
        success: (List<MailHeader>) -> Unit,
        error: (ServerError) -> Unit
    ) {
        Logger.tree.info("$classTag => executeSearchMails()() : Retry on search " +
                "API page: $page / folder: $folder")
        executeSearchMails(query, page, folder, success, error)
    }

    /**
     * Returns (msgId, folder) for a mail no older than 30 days whose body has no MailBodyDb row
     * with its uniqueId, and null otherwise. The query runs on the realm passed in, so it must be
     * called on that realm's thread.
     */
    private fun getMailToRetrieveOrNull(mailHeader: MailHeaderModelUi, realm: Realm): Pair<Long, String>? {
        if (needToRetrieve(mapper.modelUiTomailHeader(mailHeader))) {
            val uniqueId = mailHeader.id.uniqueId
            // Only mails whose body is not stored locally yet need to be retrieved
            if (realm.where(MailBodyDb::class.java).equalTo("uniqueId", uniqueId).findFirst() == null) {
                return mailHeader.id.msgId to mailHeader.id.folder
            }
        }
        return null
    }

    /**
     * Logs the failure, then handleErrorOfSignalAction writes the headers back and calls error
     * with the server's error.
     */
    private fun onSignalAsSpamOrPhishingError(
        mailIds: List<MailId>,
        action: SignalAction,
        mailHeaders: List<MailHeaderModelUi>,
        error: (ServerError) -> Unit,
        serverError: ServerError
    ) {
        Logger.tree.error("$classTag => executeSignalAsSpamOrPhishing() : Error on API " +
                "mailIds: $mailIds / action: $action / serverError.message: ${serverError.message} " +
                "/ serverError.code: ${serverError.code}")
        handleErrorOfSignalAction(mailHeaders) { error.invoke(serverError) }
    }

    private fun getUserEmail() = sharedPreferencesHelper.email

    /**
     * Moves the cached headers from folderDest back to folder, reversing the local move made
     * before the request, and then calls error.
     */
    private fun handelErrorOfMoveMailHeaders(
        mailHeaders: List<MailHeaderModelUi>, folder: String, folderDest: String, error: () -> Unit
    ) {
        Logger.tree.debug("$classTag => handelErrorOfMoveMailHeaders() mails failed to do move action")
        localCache.moveMailHeaders(mapper.modelUisTomailHeaders(mailHeaders), folderDest, folder)
        error.invoke()
    }

    /**
     * success is called at once on the calling thread, before the background task below has saved
     * anything. The task copies each server-side new uid onto the matching header, marks it as in
     * folderDest and clears polledEmail. It then saves the headers and deletes the bodies cached
     * under the origin folder.
     */
    private fun handelMoveMail(
        mailIds: List<Long>, folder: String, folderDest: String, mailHeaderList: List<MailHeaderModelUi>,
        success: () -> Unit, operationInfos: OperationInfos?
    ) {
        appExecutors.backgroundExecutor().execute {
            Logger.tree.debug("$classTag => handelMoveMail() ${mailHeaderList.size} mails " +
                    "moved from $folder to $folderDest folder")
            // Only the first msgsInfos entry is read. A message with uid 41 and newUid 7 turns
            // header 41 into header 7 in folderDest, and a missing newUid sets 0. findLast means
            // that, among duplicate ids, the last header is updated.
            val messages = operationInfos?.msgsInfos?.get(0)?.msgList?.msg
            messages?.forEach { message ->
                mailHeaderList.findLast {
                    message.uid == it.id.msgId
                }?.let {
                    it.id.folder = folderDest
                    it.id.msgId = message.newUid?.toLong() ?: 0L
                    it.polledEmail = ""
                }
            }
            localCache.saveMailHeaders(mapper.modelUisTomailHeaders(mailHeaderList))
            localCache.deleteMailBodies(mailIds, folder)
        }
        success.invoke()
    }

    /**
     * Only the newsletter tag needs a cache update after success; the flagged state was already
     * written locally before the request.
     */
    private fun handleChangeFlag(mailIds: List<MailId>, tagFlag: TagFlag) {
        if (tagFlag == FlagUser.NEWSLETTER) {
            localCache.updateNewsletterFlag(mailIds)
        }
    }

    /**
     * FLAGGED is reversed with the opposite flag action, and NEWSLETTER gets its "newsletter" tag
     * restored; any other tag changes nothing locally.
     */
    private fun handleErrorChangeFlagAction(
        mailHeaders: List<MailId>,
        tagFlag: TagFlag,
        flagAction: FlagAction
    ) {
        if (tagFlag == FlagSystem.FLAGGED)
            localCache.flagMailHeaders(mailHeaders, flagAction.revers()) {}
        else if (tagFlag == FlagUser.NEWSLETTER) {
            localCache.restoreTag(mailHeaders, "newsletter")
        }
    }

    /**
     * A BAD_MAIL_ID error leaves the local deletion in place, and every other error restores the
     * headers in folder.
     */
    private fun handleErrorOfDeleteMailHeaders(
        mailIds: List<Long>,
        folder: String,
        serverError: ServerError
    ) {
        Logger.tree.debug("$classTag => handleErrorOfDeleteMailHeaders() mails failed to do delete action (mark as spam/ham)")
        if (serverError.code != SendingMailErrorStatus.BAD_MAIL_ID.code) {
            undeleteMailHeaders(mailIds, folder)
        }
    }

    /**
     * Writes the given headers back to the cache exactly as the caller holds them, then calls
     * error on the current thread.
     */
    private fun handleErrorOfSignalAction(
        mailHeaders: List<MailHeaderModelUi>, error: () -> Unit
    ) {
        Logger.tree.debug("$classTag => handleErrorOfSignalAction() mails failed to do signal action (mark as spam/ham)")
        localCache.saveMailHeaders(mapper.modelUisTomailHeaders(mailHeaders))
        error.invoke()
    }

    /**
     * Runs on the background executor and returns before the cache work is done. Mails deleted
     * from trash, or deleted without keeping a trash copy, lose their cached bodies and pending
     * actions. Otherwise the headers are moved to trash using the new ids from the server.
     */
    private fun handleMailDelete(
        mailIds: List<Long>, folder: String, saveIntoTrash: Boolean, mailHeaderList: List<MailHeaderModelUi>,
        operationInfos: OperationInfos?
    ) {
        appExecutors.backgroundExecutor().execute {
            if (folder.isTrashFuncName || !saveIntoTrash) {
                Logger.tree.debug("$classTag => handleMailDelete() : delete ${mailHeaderList.size} " +
                        "mail bodies after delete action")
                localCache.deleteMailBodies(mailIds, folder)
                pendingActionCache.deleteInFolder(mailIds, folder)
                return@execute
            }
            Logger.tree.debug("$classTag => handleMailDelete() ${mailHeaderList.size} " +
                    "mails moved to TRASH folder")
            // Only the first msgsInfos entry is read. A header with uid 12 and newUid 90 becomes
            // msgId 90 in trash with polledEmail cleared. Bodies cached under the old folder are
            // then deleted.
            val messages = operationInfos?.msgsInfos?.get(0)?.msgList?.msg
            messages?.forEach { message ->
                mailHeaderList.findLast {
                    message.uid == it.id.msgId
                }?.let {
                    it.id.folder = SystemFolder.SF_TRASH.funcName
                    it.id.msgId = message.newUid?.toLong() ?: 0L
                    it.polledEmail = ""
                }
            }
            localCache.saveMailHeaders(mapper.modelUisTomailHeaders(mailHeaderList))
            localCache.deleteMailBodies(mailIds, folder)
        }
    }

    /**
     * Turns the server reply body into a UI model. updateMailHeaderFromReplyForward rewrites the
     * header as a reply draft and returns the quoted header HTML, which is passed on as the added
     * body text. A null body gives ERROR_WITH_MESSAGE_CODE with the title_reply_failed text.
     */
    private fun handleReplyReplyAllMailResponse(
        mailBody: MailBodyEntity?, mailId: Long, folder: String, type: ReplyType,
        aliasFromEntityList: List<AliasFromEntity>
    ): Resource<MailBodyEntityModelUi> {
        Logger.tree.debug("$classTag => handleReplyForwardMailResponse() : Ask repy " +
                "for $mailId $folder mail")
        return mailBody?.run {
            val emailToReply = header?.let {
                updateMailHeaderFromReplyForward(
                    it, type, mailId, folder, aliasFromEntityList
                )
            } ?: ""
            Resource.success(bodyMapper.fromBodyEntityToModelUi(this, additionBodyFromReplyReplayAll = emailToReply))
        } ?: run {
            Logger.tree.debug("$classTag => handleReplyForwardMailResponse() : " +
                    "MailBodyEntity is null in the API response")
            Resource.error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                "", R.string.title_reply_failed))
        }
    }

    //region Mail Headers

    private fun loadCategoryMailHeadersFromBE(folder: String): MailHeadersResult {
        // Pages of 25 without placeholders. switchMap makes the error and state LiveData follow
        // the newest data source the factory creates, so a refresh moves observers to the new
        // source.
        val mailsFactory = CategoryMailsDataSourceFactory(appExecutors, folder, this)
        val config = PagingConfig(pageSize = 25, enablePlaceholders = false)

        val pagedData =
            pagedCache.createLocalPager(
                config,
                pagingSourceFactory = mailsFactory.asPagingSourceFactory()
            )

        val errorLiveData =
            mailsFactory.sourceLiveData.switchMap { it.errorLiveData }
        val stateLiveData =
            mailsFactory.sourceLiveData.switchMap { it.stateLiveData }

        return MailHeadersResult(
            pagedData.liveData.distinctUntilChanged(),
            errorLiveData,
            stateLiveData
        )
    }

    /**
     * `Execute a remote mail header request.`
     *
     * Fetches one page of mail headers from server and stores it in the local cache.
     *
     * @param page the page to load (pages of 25)
     * @param folder : the name of the mailbox (eg. INBOX)
     */
    suspend fun executeMailHeaderList(page: Int, folder: String): BaseState = withContext(ioDispatcher) {
        // The blocking page load runs on ioDispatcher. suspendCoroutine resumes when
        // loadMailHeaderPage calls finish, and the other callbacks are no-ops because the cache is
        // updated inside onMailListLoaded.
        Logger.debug { "$classTag executeMailHeaderList folder : $folder" }
        suspendCoroutine { continuation ->
            loadMailHeaderPage(page, folder, { continuation.resume(it) }, {}, { _, _ -> }, null)
        }
    }

    /**
     * Limits body downloads to mails that are at most 30 days old.
     */
    private fun needToRetrieve(mailHeader: MailHeader): Boolean {
        return earlierThanXDays(mailHeader)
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
        // Category pages are handed straight to loadedData, stored as category headers with their
        // bodies queued, and end with TerminatedState. For other folders, apiCallDone is posted to
        // the main thread and the page size picks which date window of cached headers is replaced.
        if (folder.isCategory) {
            loadedData(mailHeaderList)
            if (mailHeaderList.isNotEmpty()) {
                localCache.insertCategoryMailHeaders(mailHeaderList, folder)
                retrieveMailBodies(mailHeaderList)
            }
            return TerminatedState()
        } else {
            appExecutors.mainThread().execute {
                apiCallDone(
                    mailHeaderList.size,
                    mailHeaderList.firstOrNull()?.date ?: DateFormatter.formatIsoDate(Date(0))
                )
            }

            // Examples with requestedSize 25 on page 1: 18 headers mean the folder is complete and
            // updateAll runs, while 25 headers run updateTop. On page 3, with 50 requested, 30
            // headers run updateBottom and 50 run updateMiddle.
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

            // The state is true only when the server filled the whole request, for example 25 of
            // 25, which tells the caller more pages may exist.
            return MailHeaderListState(
                mailHeaderList.size == requestDataCount
            )
        }
    }
    //endregion

    //region Search


    /**
     * searching mail headers from back end
     */
    private fun loadSearchMailHeadersFromBE(
        query: String,
        folder: String
    ): MailHeadersResult {

        // Search pages of 25 come from CategoryMailsSourceFactory. Its sources are cast to
        // SearchMailsPageSource to reach their error and state LiveData, so a source of another
        // type would throw ClassCastException.
        val mailsSourceFactory = CategoryMailsSourceFactory(query, folder, this)
        val config = PagingConfig(pageSize = 25, enablePlaceholders = false)

        val pagedData =
            pagedCache.createLocalPager(
                config,
                pagingSourceFactory = mailsSourceFactory.asPagingSourceFactory()
            )

        val errorLiveData =
            mailsSourceFactory.sourceLiveData.switchMap { (it as SearchMailsPageSource).errorLiveData }
        val stateLiveData =
            mailsSourceFactory.sourceLiveData.switchMap { (it as SearchMailsPageSource).stateLiveData }

        return MailHeadersResult(
            pagedData.liveData.distinctUntilChanged(),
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
        // Combines the folder filter with a group of case-insensitive contains tests on subject,
        // body text, attachment names, from and to. Results are ordered by date and then id,
        // newest first, and are loaded asynchronously.
        val filter = FolderQueryHelper.getFolderFilter(folder)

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

        val mailHeaders =
            liveResults.map { it?.map { mailHeader -> mapper.toModel(mailHeader) }
                .orEmpty() }
        // Each emission becomes one complete PagingData, so the UI receives the whole local result
        // at once with no further page loads.
        val pagedData = mailHeaders.map { PagingData.from(it) }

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

    /**
     * category mail headers from local database
     */
    private fun loadCategoryMailHeadersFromLDB(
        localRealm: Realm,
        folder: String
    ): MailHeadersResult {

        // UNREAD selects unread inbox headers; every other category value takes the branch that
        // selects inbox headers with attachments. Both lists are ordered newest first.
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

        val mailHeaders = liveData.map {
            it?.map { mailHeader -> mapper.toModel(mailHeader) } ?: emptyList()
        }
        val pagedData = mailHeaders.map { PagingData.from(it) }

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

    private fun handleSuccessOfSignalAction(
        mailHeaders: List<MailHeaderModelUi>,
        signalAsSpamOrPhishingEntity: SignalAsSpamOrPhishingEntity
    ) {
        // Only the first msgsInfos entry is read. For each moved message, the last header with its
        // uid gets the destination folder (empty when missing), the new uid (0 when missing) and a
        // cleared polledEmail, and then all headers are saved.
        Logger.info(classTag + " => handleSuccessOfSignalAction() mails moved to " + signalAsSpamOrPhishingEntity.folderDestFunctionalName)
        signalAsSpamOrPhishingEntity.operationInfos?.msgsInfos?.get(0)?.msgList?.msg?.forEach { message ->
            // the last header carrying the moved message's uid gets the new location
            val mailHeaderModelUi = mailHeaders.lastOrNull { it.id.msgId == message.uid }
            if (mailHeaderModelUi != null) {
                mailHeaderModelUi.id.folder = signalAsSpamOrPhishingEntity.folderDestFunctionalName ?: ""
                mailHeaderModelUi.id.msgId = message.newUid ?: 0L
                mailHeaderModelUi.polledEmail = ""
            }
        }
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
        // The headers are read from the cache first so a failure can move them back. The request
        // then runs on networkIO, and both callbacks are re-posted to the main thread.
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

    //region Mail body entry point

    /**
     *retrieve the body of each mail header asynchronously.
     */
    private fun retrieveMailBodies(mailHeaderList: List<MailHeaderModelUi>) {
        // Bodies are queued on the realm thread, where RealmExecutor supplies the open realm that
        // enqueueMailBodyRetrieval queries.
        if (mailHeaderList.isEmpty()) return

        appExecutors.realmThread().execute{
            RealmExecutor.run(appExecutors) { realm ->
                enqueueMailBodyRetrieval(mailHeaderList, realm)
            }
        }

    }

    /**
     * Records the reply type on the original mail once a reply has been sent.
     */
    private fun handleSendMailSuccess(
        sendMailResponse: SendMailResponse?,
        sendMailBody: SendMailBody
    ) {
        // The reply type is stored on the original mail only when the sent mail has a reply type,
        // an original id above 0 and a folder name. Any exception from these steps goes to
        // CrashLogger and is not passed on, so a sent mail still counts as sent.
        if (sendMailResponse != null) {
            try {
                val replyType = sendMailBody.replyType
                if (replyType != null) {
                    val originalMailId = sendMailBody.originalMailId
                    if (originalMailId != null) {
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
                CrashLogger.log("[SendMail] Error in send mail success handler: $e")
                CrashLogger.recordException(e)
            }
        }
    }

    private suspend fun handleSuccessOfSaveDraft(
        mailBody: MailBodyEntityModelUi,
        mailId: MailId
    ): MailBodyEntityModelUi {
        // The caller's model is changed in place: it becomes online and unread. It is then stored
        // under the server's mailId, and the body the cache returns is mapped back for the caller.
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

    //endregion

    /**
     * Initialize folder separator
     */
    fun initFolderSeparator() {
        // Runs on networkIO even though no request is made. The shared separator is filled from
        // preferences only while it is still empty, so an existing value is kept.
        appExecutors.networkIO().execute {
            if (SharedTextHolder.sharedText.isEmpty()) {
                SharedTextHolder.sharedText = sharedPreferencesHelper.folderSeparator
            }
        }
    }


    /**
     * Enqueue a unique background work downloading the bodies of the given mails that are still missing.
     *
     * @param mailHeaderList [List<MailHeaderModelUi>] Mail headers whose bodies may be retrieved.
     * @param realm [Realm] Opened realm instance.
     */
    private fun enqueueMailBodyRetrieval(mailHeaderList: List<MailHeaderModelUi>, realm: Realm) {
        // The worker waits for a connected network and a battery that is not low.
        val workManager = WorkManager.getInstance(context)
        val constraints = Constraints.Builder().setRequiresBatteryNotLow(true).setRequiredNetworkType(NetworkType.CONNECTED).build()
        // Builds parallel arrays, where index i of the ids goes with index i of the folders. For
        // example, a mail 5 days old without a body is included, while a 40-day-old mail, or a
        // 2-day-old mail whose body is stored, is left out.
        val mailsToRetrieve = mailHeaderList.mapNotNull { getMailToRetrieveOrNull(it, realm) }.toList()
        val mailIds = mailsToRetrieve.map { it.first }.toLongArray()
        val folders = mailsToRetrieve.map { it.second }.toList()
        // Both arrays come from the same list and have the same length, so this returns when no
        // mail needs a body.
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
        // APPEND_OR_REPLACE queues this request after work under this name that is still queued or
        // running, so the bodies are fetched one request after another.
        workManager.enqueueUniqueWork("retrieve_mail_body_worker_tag", ExistingWorkPolicy.APPEND_OR_REPLACE, request)
    }

    /**
     * Restore the read state of the given mail headers.
     *
     * @param mailHeaders [List<MailHeaderModelUi>] Mail headers to update.
     * @param unread [Boolean] Read state to set.
     */
    private fun revertReadState(mailHeaders: List<MailHeaderModelUi>, unread: Boolean) {
        // Changes only the in-memory models, setting every header's unread flag to the given
        // value; the cache is not touched here.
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
        // A draft with attachments is reopened in its composition space before sending, and a
        // failed reopen posts error and returns without sending or freeing. Otherwise the result
        // of the send is posted to the main thread, and the composition space is freed after
        // success and after failure alike.
        val draftId = body.draftId
        if (body.attachmentList.isNotEmpty() && draftId != null) {
            val state = executeEditMail(draftId, SystemFolder.SF_DRAFT.funcName, body.csid ?: "")
            if (state is ErrorState) {
                appExecutors.mainThread().execute { error(state.serverError) }
                return
            }
        }

        val state = executeSendMail(body)
        if (state is EmptyResponse) {
            appExecutors.mainThread().execute { success() }
        } else if (state is ErrorState) {
            appExecutors.mainThread().execute { error(state.serverError) }
        }
        freeAllCompositionSpace()
    }

    /**
     * Stores the never-ask choice for attachments; setAttachmentCheckState calls this on diskIO.
     */
    private fun saveAttachmentCheckState(checked: Boolean) {
        sharedPreferencesHelper.addAttachmentNeverAskEmail(checked)
    }

    /**
     * Signal mails as spam or phishing in background from mail headers loaded from the local data base.
     */
    private fun signalAsSpamOrPhishingWithHeaders(mailIds: List<MailId>, action: SignalAction, success: (List<MailHeaderModelUi>) -> Unit, error: (ServerError) -> Unit, mailHeaders: List<MailHeaderModelUi>) {
        // Sends the signal on networkIO with headers from the local cache; the callbacks run on
        // that network thread.
        appExecutors.networkIO().execute {
            executeSignalAsSpamOrPhishing(mailIds, action, mailHeaders, success, error)
        }
    }

    private fun signalAsSpamOrPhishingInBackground(mailIds: List<MailId>, action: SignalAction, mailHeaders: List<MailHeaderModelUi>, success: (List<MailHeaderModelUi>) -> Unit, error: (ServerError) -> Unit) {
        // Same request as signalAsSpamOrPhishingWithHeaders; only the parameter order differs.
        appExecutors.networkIO().execute {
            executeSignalAsSpamOrPhishing(mailIds, action, mailHeaders, success, error)
        }
    }

    private fun notifyNoNetwork(error: (ServerError) -> Unit) {
        // Calls error on the current thread with NO_NETWORK, without posting to the main thread.
        error(ServerError(HTTPResponseCode.NO_NETWORK.code))
    }

    private fun deliverLocalSignalResult(success: (List<MailHeaderModelUi>) -> Unit, mailHeaders: List<MailHeaderModelUi>) {
        success(mailHeaders)
    }

    /**
     * Replace all online mail headers of a folder in the local data base.
     *
     * @param mailHeaderList [List<MailHeaderModelUi>] New mail headers.
     * @param folder [String] Folder name.
     */
    private fun updateAll(mailHeaderList: List<MailHeaderModelUi>, folder: String) {
        // Used when page 1 shows the server's whole folder. Inside one transaction, every cached
        // header of the folder that is online and not deleted is removed. Bodies of mails missing
        // from the new list are dropped, and the filtered list is inserted. Offline drafts and
        // soft-deleted rows are kept. Body downloads are queued after the commit.
        if (mailHeaderList.isEmpty()) {
            return
        }

        appExecutors.diskIO().execute {
            val folderFilter = FolderQueryHelper.getFolderFilter(folder)
            RealmExecutor.run(appExecutors) { realm ->
                realm.beginTransaction()
                val mailsInDb = realm.where(MailHeaderDb::class.java).rawPredicate(folderFilter.first, folderFilter.second)
                    .equalTo("offline", false).equalTo("isDeleted", false).findAll()
                deleteMailBodies(mailHeaderList, mailsInDb, folder)
                mailsInDb.deleteAllFromRealm()
                if (mailHeaderList.isNotEmpty()) {
                    val mergedList = mailHeaderList.filterDeletedUi(localCache, folder)
                    // filterDeletedUi, given the cache and folder, decides which fetched headers
                    // are written; the mapper then builds the database rows for this folder.
                    realm.insertOrUpdate(mapper.fromModelList(mergedList, folder))
                }
                realm.commitTransaction()
            }
            if (mailHeaderList.isNotEmpty()) {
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
        // Replaces online cached headers dated at or before the first header's date, with no lower
        // limit, because a short page is the end of the folder. For example, with headers from
        // time 100 down to 60, every cached online row at 100 or older is replaced.
        if (mailHeaderList.isEmpty()) {
            return
        }

        appExecutors.diskIO().execute {
            val folderFilter = FolderQueryHelper.getFolderFilter(folder)
            RealmExecutor.run(appExecutors) { realm ->
                realm.beginTransaction()
                val mailsInDb = realm.where(MailHeaderDb::class.java).rawPredicate(folderFilter.first, folderFilter.second)
                    .equalTo("offline", false).equalTo("isDeleted", false)
                    .lessThanOrEqualTo("date", DateFormatter.parseIsoDate(mailHeaderList[0].date)).findAll()
                deleteMailBodies(mailHeaderList, mailsInDb, folder)
                mailsInDb.deleteAllFromRealm()
                val mergedList = mailHeaderList.filterDeletedUi(localCache, folder)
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
        // Rewrites mailHeader in place as a local draft for the reply or forward, and returns the
        // compact HTML of the original header. That HTML is built first, before any field changes.
        // The From address becomes the alias chosen by findAliasFromByPriority. The draft gets a
        // new id in SF_DRAFT, using the current time, and keeps the original mail id and folder.
        Logger.log("$classTag / updateMailHeaderFromReplyForward")

        val resources = context.resources
        val hsig = EmailAddresses.buildCompactHeaderHtml(resources, mailHeader)
        val tos = ArrayList<String>()
        // The reply target is the first original sender; with no senders, a plain reply gets an
        // empty To list.
        if (mailHeader.fromList.froms.size != 0) {
            tos.add(mailHeader.fromList.froms[0])
        }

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
            ReplyType.REPLY_ALL -> {
                val mailTos = ArrayList<String>()

                // Because From was replaced above, this removes the user's own alias from the old
                // To list. For example, from a@x to [me@x, b@x] with alias me@x gives To [b@x,
                // a@x], and Cc is kept.
                mailHeader.toList.tos?.filter { !EmailAddresses.toEmailAddress(it).equals(EmailAddresses.toEmailAddress(mailHeader.fromList.froms.first()), true) }?.run { mailTos.addAll(this) }
                mailTos.addAll(tos)

                mailHeader.toList = ToList(mailTos)
            }
            ReplyType.FORWARD -> {
                mailHeader.toList = ToList(null)
                mailHeader.ccList = CCList(null)
                mailHeader.bccList = BCCList(null)

                // A forward clears all recipients and prefixes the subject with the fw string and
                // a space.
                mailHeader.subject = "${resources.getString(R.string.fw)} ${mailHeader.subject}"
            }
            else -> {
                /* Nothing */
            }
        }

        mailHeader.originalMailId = mailId
        mailHeader.folderFunctionalName = folder
        mailHeader.id = MailId(SystemFolder.SF_DRAFT.funcName, System.currentTimeMillis())
        mailHeader.offline = true

        return hsig
    }

    /**
     * Replace the online mail headers of a folder that lie between the first and the last given mails.
     *
     * @param mailHeaderList [List<MailHeaderModelUi>] New mail headers.
     * @param folder [String] Folder name.
     */
    private fun updateMiddle(mailHeaderList: List<MailHeaderModelUi>, folder: String) {
        // Replaces online cached headers dated between the last (oldest) and the first (newest)
        // header, both ends included. For example, a page from time 100 to 60 replaces cached rows
        // whose date d satisfies 60 ≤ d ≤ 100, and leaves newer and older rows alone.
        if (mailHeaderList.isEmpty()) {
            return
        }

        appExecutors.diskIO().execute {
            val folderFilter = FolderQueryHelper.getFolderFilter(folder)
            RealmExecutor.run(appExecutors) { realm ->
                realm.beginTransaction()
                val firstDate = DateFormatter.parseIsoDate(mailHeaderList[0].date)
                val lastDate = DateFormatter.parseIsoDate(mailHeaderList[mailHeaderList.size - 1].date)
                val mailsInDb = realm.where(MailHeaderDb::class.java).rawPredicate(folderFilter.first, folderFilter.second)
                    .equalTo("offline", false).equalTo("isDeleted", false).lessThanOrEqualTo("date", firstDate).greaterThanOrEqualTo("date", lastDate).findAll()
                deleteMailBodies(mailHeaderList, mailsInDb, folder)
                mailsInDb.deleteAllFromRealm()
                val mergedList = mailHeaderList.filterDeletedUi(localCache, folder)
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
        // Replaces online cached headers dated at or after the last header's date, so anything
        // newer than the page's oldest mail is rewritten. Reading mailHeaderList[size - 1] needs a
        // non-empty list, which updateTop checks before calling this on diskIO.
        val folderFilter = FolderQueryHelper.getFolderFilter(folder)
        RealmExecutor.run(appExecutors) { realm ->
            realm.beginTransaction()
            val mailsInDb = realm.where(MailHeaderDb::class.java).rawPredicate(folderFilter.first, folderFilter.second)
                .equalTo("offline", false).equalTo("isDeleted", false)
                .greaterThanOrEqualTo("date", DateFormatter.parseIsoDate(mailHeaderList[mailHeaderList.size - 1].date)).findAll()
            deleteMailBodies(mailHeaderList, mailsInDb, folder)
            mailsInDb.deleteAllFromRealm()
            val mergedList = mailHeaderList.filterDeletedUi(localCache, folder)
            realm.insertOrUpdate(mapper.fromModelList(mergedList, folder))
            realm.commitTransaction()
        }
        retrieveMailBodies(mailHeaderList)
    }


    /**
     * Builds a body from the request and the current draft. A server draft that already has
     * attachments is reopened first, and the server's copy becomes the body. The file is then
     * uploaded and appended, the draft is saved with the message id and csid, updateDraft receives
     * the saved body, and the space is freed. The attachment info is returned. If the upload gave
     * neither an error nor info, the draft is still saved and GENERAL_ERROR is returned.
     */
    suspend fun addAttachment
        (
        attachment: File,
        csid: String,
        mailBodyEntity: MailBodyEntityModelUi?,
        requestBody: SaveAsDraftRequestBody,
        updateDraft: (MailBodyEntityModelUi) -> Unit
    ): BaseState {
        var editDone = false
        //build mail body from the request
        var mailBodyEntityDefault = MailBodyMapper().createMailBody(requestBody, bodyMapper.fromModelUiToBodyEntity(mailBodyEntity))
        //call edit mail API if header.offline is false and has attachment
        if (mailBodyEntityDefault.header?.offline == false && mailBodyEntityDefault.header?.hasAttachment == true) {
            // let runs on the nullable msgId, and a null id leaves through return@let, which skips
            // the reopen.
            mailBodyEntityDefault.header?.id?.msgId.let { mailId ->
                if (mailId == null) return@let //break

                when (val result = executeEditMail(mailId, SystemFolder.SF_DRAFT.funcName, csid)) {
                    //return error if found
                    is ErrorState -> return ErrorState(result.serverError)
                    //update mailBodyEntity
                    is EditMailState -> {
                        editDone = true
                        mailBodyEntityDefault = result.mailBody
                    }
                    else -> Unit
                }
            }
        }
        //get mailBodyEntity
        val bodyEntity = if (mailBodyEntity == null || editDone)
            // A new body, or one replaced by the reopen, comes from mailBodyEntityDefault;
            // otherwise the caller's model is kept.
            bodyMapper.fromBodyEntityToModelUi(mailBodyEntityDefault)
        else mailBodyEntity

        //make Attachment API call and add attachmentId's to mailBodyEntity
        val attachmentInfo = executeAddAttachment("", attachment, csid).run {
            when (this) {
                //return error if found
                is ErrorState -> return ErrorState(this.serverError)
                //append received attachment info in bodyEntity.attachment
                is AddAttachmentState -> {
                    // The attachment is appended to the body (an empty list when missing), so it
                    // is part of the body sent to executeSaveAsDraft below.
                    bodyEntity.attachment = bodyEntity.attachment.orEmpty() + this.addAttachmentInfoResponseEntity
                    //return value
                    this.addAttachmentInfoResponseEntity
                }
                else -> null
            }
        }
        //add Message Id in request body for draft API call
        requestBody.messageId = bodyEntity.header?.id?.msgId
        // Saving in the same composition space csid keeps the uploaded attachment attached to the
        // draft.
        requestBody.csid = csid
        //make Draft API call
        executeSaveAsDraft(requestBody, bodyEntity).run {
            //return error if found
            if (this is ErrorState) return ErrorState(this.serverError)
            //update screen data
            val savedBody = (this as SaveAsDraftState).mailBodyEntity
            // Marks the body as stored on the server before the screen receives it.
            savedBody.header?.offline = false
            updateDraft(savedBody)
            //free composition space
            freeAllCompositionSpace()
        }

        //return the received attachment info, or an error if none was received
        return if (attachmentInfo != null)
            AddAttachmentState(attachmentInfo)
        else ErrorState(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
    }

    fun cancelLastSearchCall() {
        // Cancelling makes a running execute() in executeSearchMails throw, and the result goes
        // through its handleBaseError path.
        searchCall?.cancel()
    }

    /*------- Single Mail -------*/
    fun changeFlagState(
        mailIds: List<MailId>,
        flagAction: FlagAction,
        success: () -> Unit,
        error: (ServerError) -> Unit
    ) {
        // The cache changes first; the server call starts only from the cache's completion
        // callback.
        changeFlagStateLocal(mailIds, flagAction) {
            changeFlagStateDistant(mailIds, flagAction, success, error)
        }
    }

    fun changeFlagStateLocal(
        mailIds: List<MailId>,
        flagAction: FlagAction,
        changed: () -> Unit
    ) = localCache.flagMailHeaders(mailIds, flagAction, changed)

    fun changeReadStateDetail(
        mailHeader: MailBodyHeaderModelUi,
        polledEmail: String,
        readUnreadAction: ReadUnreadAction,
        success: () -> Unit,
        error: (ServerError) -> Unit
    ) {
        // The detail screen's header is turned into a list header carrying polledEmail, so it can
        // go through the same read-state path as list items.
        val mailHeaderEntity = bodyMapper.fromModelUiToBodyHeader(mailHeader)
        val mailHeaderModelUi = mapper.bodyHeaderToHeader(mailHeaderEntity, polledEmail)
        changeReadState(listOf(mailHeaderModelUi), readUnreadAction, success, error)
    }

    fun changeReadStateLocal(
        mailHeaders: List<MailHeaderModelUi>,
        readUnreadAction: ReadUnreadAction,
        changed: () -> Unit
    ) =
        localCache.changeReadState(
            mapper.modelUisTomailHeaders(mailHeaders),
            readUnreadAction,
            changed
        )

    fun changeTagFlagState(
        mailIds: List<MailId>,
        tagFlag: TagFlag,
        flagAction: FlagAction,
        folder: String,
        folderDest: String,
        success: () -> Unit,
        error: (ServerError) -> Unit
    ) {
        // The mails are moved in the cache first, with a category origin treated as INBOX. Only
        // when at least one mail moved are the flag written locally and the tag sent on networkIO;
        // otherwise no callback runs.
        val msgIds = mutableListOf<Long>().apply {
            mailIds.forEach { mailId ->
                this.add(mailId.msgId)
            }
        }
        localCache.moveMailHeaders(
            msgIds,
            if (folder.isCategory) SystemFolder.SF_INBOX.funcName else folder, folderDest
        ) { movedMails ->
            if (movedMails.isNotEmpty()) {
                changeFlagStateLocal(mailIds, flagAction) {
                    appExecutors.networkIO().execute {
                        executeChangeFlagStateOfMessage(mailIds, tagFlag, flagAction, success, error)
                    }
                }
            }
        }
    }

    /*------- Collective Mail -------*/
    suspend fun deleteAll(folder: String): Resource<Any> {
        // Runs the blocking delete on ioDispatcher and returns its Resource to the caller.
        Logger.debug("$classTag => deleteAll() for $folder")
        return withContext(ioDispatcher) {
            executeDeleteAll(folder)
        }
    }

    fun deleteLocalMails(
        mailIds: List<Long>,
        folder: String,
        softDelete: Boolean
    ) {
        // Soft delete keeps rows that can be restored later, and hard delete removes them. Pending
        // actions for these mails are removed in both cases.
        if (softDelete) localCache.softDeleteMails2(mailIds, folder)
        else localCache.deleteMailHeaders(mailIds, folder)
        //delete pending actions
        pendingActionCache.deleteInFolder(
            mailIds,
            folder
        )
    }

    suspend fun deleteMail(
        mailIds: List<Long>,
        folder: String,
        saveIntoTrash: Boolean
    ) {
        // Headers are read from the cache so that handleMailDelete can move them to trash with
        // their new ids. The Resource returned by deleteMailDistant is not passed on.
        val mailHeaders =
            localCache.loadMailHeaders(mailIds, folder)
        deleteMailDistant(mailIds, mapper.mailHeadersToModelUis(mailHeaders), folder, saveIntoTrash)
    }

    suspend fun deleteMailDistant(
        mailIds: List<Long>,
        mailHeaders: List<MailHeaderModelUi>,
        folder: String,
        saveIntoTrash: Boolean
    ): Resource<Any> {
        // Switches to ioDispatcher because executeDeleteMail makes a network request.
        return withContext(ioDispatcher) {
            executeDeleteMail(mailIds, folder, saveIntoTrash, mailHeaders)
        }
    }

    /*------- Pending work -------*/
    fun deletePendingMails(mailHeaders: List<MailHeaderModelUi>) {
        //Cancel WorkManager
        WorkManager.getInstance(context).cancelAllWorkByTag("pending.work.manager.id")
        //delete
        val uniqueIds = mutableListOf<String>().apply {
            // The cancel above stops every work request with the pending tag, not only those for
            // these mails. The offline unique ids then select the pending mail rows to delete.
            mailHeaders.forEach { mailHeader ->
                this.add(mailHeader.offlineUniqueId)
            }
        }
        localCache.deletePendingMails2(uniqueIds)
        //delete pending
        pendingActionCache.deleteForHeaders(mailHeaders)
    }

    fun downloadAttachmentFile(
        attachmentLink: AddAttachmentInfoModelUi?,
        moveInPublicFolder: Boolean,
        success: (File) -> Unit,
        error: (ServerError) -> Unit
    ) {
        // The download starts on diskIO. Its success arrives on the main thread and is posted back
        // to diskIO for file writing, so the final success or error runs there. Download errors
        // arrive on whichever thread downloadAttachment uses.
        appExecutors.diskIO().execute {
            downloadAttachment(attachmentLink, { body ->
                appExecutors.diskIO().execute {
                    body.byteStream()
                        .saveAndStoreFile(
                            name = attachmentLink?.attachmentName,
                            mimeType = attachmentLink?.mimeType,
                            moveInPublicFolder = moveInPublicFolder
                        )?.let { file ->
                            success(file)
                        } ?: error(ServerError(HTTPResponseCode.NOT_FOUND.code))
                }
            }, error)
        }
    }

    /**
     * Writes the stream to a file of the app's cache named [name], moved to the public downloads
     * folder when asked; null when it can't be written.
     */
    private fun InputStream.saveAndStoreFile(name: String?, mimeType: String?, moveInPublicFolder: Boolean): File? =
        use { input ->
            val file = AttachmentFiles.createExternalCacheFile(context, name ?: "attachment") ?: return null
            // use closes the input stream after this copy, and the inner use closes the file's
            // output stream.
            file.outputStream().use { input.copyTo(it) }
            // When moveInPublicFolder is true, the result of AttachmentFiles.moveToDownloads is
            // returned in place of the cached file.
            if (moveInPublicFolder) AttachmentFiles.moveToDownloads(file) else file
        }

    fun editMail(
        mailId: Long,
        folder: String,
        csid: String,
        success: (MailBodyEntityModelUi) -> Unit,
        error: (ServerError) -> Unit
    ) {
        // Runs the blocking edit on networkIO; the callbacks arrive on that thread.
        appExecutors.networkIO().execute {
            executeEditMail(mailId, folder, csid, success, error)
        }
    }


    /**
     * Unlike loadMailHeaderPage, search pages do not overlap: page 1 is [0:24] and page 2 is
     * [25:49]. The call is stored in searchCall before it runs, so it can be cancelled while it is
     * running. Found headers are filtered, given previews, saved to the cache and passed to
     * success.
     */
    fun executeSearchMails(
        query: String,
        page: Int,
        folder: String,
        success: (List<MailHeader>) -> Unit,
        error: (ServerError) -> Unit
    ) {
        val startIndex = (page - 1) * 25
        val lastIndex = (page * 25) - 1

        Logger.tree.debug(
            "$classTag => executeSearchMails() : Searching for index : " +
                    "[ $startIndex : $lastIndex ]",
        )
        val requestBody = SearchRequestBody(query, folder, startIndex, lastIndex)
        requestBody.tok = sharedPreferencesHelper.accessToken
        val call = mailApi.searchMails(requestBody.bodyMap())
        searchCall = call

        if (call != null) {
            try {
                Logger.tree.debug("$classTag => executeSearchMails() : Calling search API page: $page / folder: $folder")
                val response = call.execute()
                Logger.tree.debug("$classTag => executeSearchMails() : Success on search API page: $page / folder: $folder")
                if (checkResponseStatusIsSuccess(response.body()?.status)) {
                    val searchCount =
                        response.body()?.response?.mailHeader?.size
                    Logger.tree.debug("Search Result count = $searchCount")
                    val mailHeaders =
                        response.body()?.response?.mailHeader
                    if (mailHeaders != null) {
                        var mailHeaderList =
                            MailUtils.filterDeletedHeaders(mailHeaders, localCache, folder)
                        // The preview step makes another blocking request, and its list replaces
                        // mailHeaderList before the headers are saved.
                        val previewState = executeMailHeaderPreview(mailHeaderList, folder)
                        previewState?.let {
                            mailHeaderList = previewState.mailHeaderList
                        }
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
        // The forward request and the draft saves below block inside this suspend function, so the
        // caller's dispatcher must allow blocking work.
        val forwardResponse = executeForwardMail(mailId, folder, csid, aliasFromEntityList)

        if(forwardResponse is ErrorState) {
            error(forwardResponse.serverError)
            return
        }
        else if(forwardResponse !is ForwardMailState) {
            return
        }

        val forwardMailBody = forwardResponse.mailBody
        val forwardMailHeader = forwardMailBody.header

        // The draft request takes its recipients, subject, cloud share id and priority from the
        // rewritten forward header, with empty strings when the header is missing, and the body
        // from the server's message.
        val saveAsDraftRequestBody = SaveAsDraftRequestBody(forwardMailHeader?.formattedTo ?: "",
            forwardMailHeader?.formattedCC ?: "", forwardMailHeader?.formattedBCC ?: "",
            forwardMailHeader?.subject ?: "", forwardMailBody.message, getUserEmail(),
            cloudShareId = forwardMailHeader?.cloudShareId ?: "", priority = Priority.
            from(forwardMailHeader?.priority))

        saveAsDraftRequestBody.csid = csid

        val entityReturned = localCache.saveAsDraft(saveAsDraftRequestBody, forwardMailBody)
        // updateMailHeaderFromReplyForward set originalMailId to mailId, so the server save refers
        // to the mail being forwarded.
        forwardMailBody.header?.let { saveAsDraftRequestBody.messageId = it.originalMailId }

        val entityModelUI = bodyMapper.fromBodyEntityToModelUi(entityReturned)
        val saveAsDraftResponseState = executeSaveAsDraft(saveAsDraftRequestBody, entityModelUI)

        if(saveAsDraftResponseState is ErrorState) {
            error(saveAsDraftResponseState.serverError)
            return
        }

        // The draft was saved: release the composition space and hand the forwarded mail over
        freeAllCompositionSpace()
        val forwardState = forwardResponse
        forwardState.mailBody.header?.offline = false
        val resultBodyHeaderModelUi = bodyMapper.fromBodyEntityToModelUi(
            forwardState.mailBody, additionBodyFromReplyReplayAll = forwardState.
            additionBodyFromReplyReplayAll)
        success(resultBodyHeaderModelUi)
        return
    }

    fun freeAllCompositionSpace(): BaseState {
        // Only the token is sent. A success requires a success status and a non-null response.
        // Every failure, including an exception, becomes ERROR_WITH_MESSAGE_CODE, so nothing is
        // thrown to callers. Most callers ignore the result; checkRequestCode uses it to decide
        // whether to retry.
        val requestBody = hashMapOf("tok" to sharedPreferencesHelper.accessToken)
        val call = mailApi.freeCompositionSpace(requestBody)
        try {
            Logger.tree.debug("MailDetailRepository => executeFreeCompositionSpace() : Calling API free all composition space")
            val response = call.execute()

                if (checkResponseStatusIsSuccess(response.body()?.status) && response.body()?.response != null) {
                    return EmptyResponse
                } else
                    return ErrorState(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code))
        } catch (exception: Exception) {
            return ErrorState(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code))
        }
    }

    suspend fun getAttachmentInfo(attachmentLink: String): AddAttachmentInfoModelUi? {
        // Looks up the attachment by link in the cache; a missing row gives null.
        val attachmentInfoDb = localCache.findAttachmentByLink(attachmentLink)

        if(attachmentInfoDb != null) {
            return with(AttachmentEntityMapper) { attachmentInfoDb.toModel() }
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
        apiCallDone: (Int, String) -> Unit
    ) {
        // Without a network, finish runs on the caller's thread; otherwise the page is loaded on
        // the network executor's thread.
        if (ConnectivityChecker(context).isConnected()) {
            // Loads the page with no loadedData or debug handler; the cache is updated inside
            // onMailListLoaded.
            appExecutors.networkExecutor.execute {
                Logger.tree.debug("$classTag => getMailHeaderList() : open $folder")
                loadMailHeaderPage(page, folder, finish, {}, apiCallDone, null)
            }
        } else {
            finish.invoke(ErrorState(ServerError(HTTPResponseCode.NO_NETWORK.code)))
        }
    }

    fun getMailHeaderListForCategory(
        page: Int,
        folder: String,
        loadedData: (List<MailHeaderModelUi>) -> Unit,
        finish: (BaseState) -> Unit
    ) {
        if (ConnectivityChecker(context).isConnected()) {
            appExecutors.networkExecutor.execute {

                Logger.tree.debug("$classTag => getMailHeaderListForCategory() : open $folder")
                try {
                    // Each successful page makes a new call for the next page, which checks
                    // connectivity again and queues a new task. For example, a folder of 60 mails
                    // loads [0,24], then [25,49], then [50,74]. The third page returns 10, so
                    // lastIndex is 60, 60 >= 60 holds, and finish(EmptyResponse) runs once.
                    val request = MailHeaderRequestBody((page - 1) * 25, page * 25 - 1, folder, sharedPreferencesHelper.accessToken)
                    val response = mailApi.getOpenFolderWithTypeMail(request.getBodyMap()).execute()
                    if (checkResponseStatusIsSuccess(response.body()?.status)) {

                        // A null response throws here, and the catch below turns the exception
                        // into a finish call.
                        val entity = response.body()?.response!!
                        val mails = entity.mailHeader?.let { mapper.mailHeadersToModelUis(it) }

                        loadedData(mails.orEmpty())

                        val lastIndex = request.start + (mails?.size ?: 0)
                        val totalMails = entity.nbMailsInFolder ?: 0

                        // Loading stops when a batch is empty or the folder's end is reached. For
                        // example, 25 mails from start 0 in a folder of 25 give 25 >= 25, so
                        // loading stops.
                        if (mails.isNullOrEmpty() || lastIndex >= totalMails) {
                            finish(EmptyResponse)
                            return@execute

                        } else {
                            getMailHeaderListForCategory(page + 1, folder, loadedData, finish)
                        }
                    } else {
                        Logger.tree.error("$classTag => getMailHeaderListForCategory() : Failed with error response")
                        finish(ErrorState(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code)))
                        return@execute
                    }
                } catch (e: Exception) {

                    // Both branches end the load. Where the retry branch would run, it reports
                    // ERROR_WITH_MESSAGE_CODE and does not load the page again.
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

    fun insertAttachmentInfo(attachmentInfo: AddAttachmentInfoModelUi) {
        localCache.insertAttachmentInfo(with(AttachmentEntityMapper) { attachmentInfo.toDbModel() })
    }

    fun insertMailHeaders(mailHeaders: List<MailHeaderModelUi>) {
        localCache.saveMailHeaders(mapper.modelUisTomailHeaders(mailHeaders))
    }

    fun loadCategoryMailHeaders(
        realm: Realm,
        folder: String
    ): MailHeadersResult {

        // Only the attachment and unread categories have local queries, so they are read from the
        // cache when offline. Every other case, online or offline, uses the backend factory.
        if ((folder == CategoryFolder.ATTACHMENTS.funcName || folder == CategoryFolder.UNREAD.funcName) &&
            !ConnectivityChecker(context).isConnected()
        ) {
            return loadCategoryMailHeadersFromLDB(realm, folder)

        } else
            return loadCategoryMailHeadersFromBE(folder)
    }

    fun loadMailHeaders(folder: String): MailHeadersResult {
        // The folder name is escaped before it goes into the raw filter. For example, a"b gives
        // AND (folder == "a\"b").
        val filter = "AND (folder == \"${escapeQueryLiteral(folder)}\")"
        val pagingSourceFactory = { MailHeadersPagingSource(localCache, filter) }
        val mediator = MailHeadersRemoteMediator(
            appExecutors,
            this,
            folderRepository,
            folder,
            sharedPreferencesHelper
        )
        val apiCallStateLiveData = mediator.apiCallStateLiveData
        val errorStateLiveData = mediator.errorStateLiveData

        // Pages and the first load both hold 25 headers, with no placeholders.
        val pagerState = PagingConfig(
            pageSize = 25,
            enablePlaceholders = false,
            initialLoadSize = 25
        )

        val pager = pagedCache.createWithRemoteMediator(
            pagerState,
            true,
            mediator,
            pagingSourceFactory
        )

        return MailHeadersResult(
            pager.liveData.distinctUntilChanged(),
            errorStateLiveData,
            apiCallStateLiveData)
    }

    /**
     * Backslashes are doubled first so the backslashes added before quotes are not doubled again.
     * For example, x\" becomes x\\\".
     */
    private fun escapeQueryLiteral(value: String): String =
        value.replace("\\", "\\\\").replace("\"", "\\\"")

    fun loadSendingMails(realm: Realm): MailHeadersResult {
        // Pending send actions, newest first, are shown as headers. Every load state is set to
        // end-reached so the list never asks for more. An empty list emits null instead of an
        // empty PagingData.
        val sendingAction = realm.where(PendingMailDb::class.java)
            .equalTo("pendingAction", PendingAction.SEND_EMAIL.actionId)
            .sort("actionDate", Sort.DESCENDING).findAllAsync()

        val liveData = LiveRealmResults(sendingAction)

        val mappedLiveData = liveData.map { actions -> actions.orEmpty().map { mapper.toMailHeader(it) } }

        val mediatorLiveData = mappedLiveData.map { mailHeaders ->
            if (mailHeaders.isNotEmpty())
                PagingData.from(mailHeaders,
                    LoadStates(
                        refresh = LoadState.NotLoading(endOfPaginationReached = true),
                        prepend = LoadState.NotLoading(endOfPaginationReached = true),
                        append = LoadState.NotLoading(endOfPaginationReached = true)
                    ))
            else
                null
        }

        // The count reads the value that the realm LiveData holds at creation time, and 0 when
        // there is none.
        val apiCallStateLiveData = MutableLiveData<MailListApiCallState>()
            .also { it.value = MailListApiCallState(false, 1, liveData.value?.size ?: 0) }

        val errorStateLiveData = MutableLiveData<ServerError>()

        return MailHeadersResult(mediatorLiveData, errorStateLiveData, apiCallStateLiveData)
    }



    fun moveMailsLocal(mailIds: List<Long>, folder: String, folderDest: String, changed: (Any?) -> Unit){
         // A category origin is treated as INBOX, because category mails are stored there.
         localCache.moveMailHeaders(mailIds,
             if(folder.isCategory) SystemFolder.SF_INBOX.funcName else folder,
             folderDest){changed(it)}
    }


    /*############################## Public Methods ################################*/
    /**
     * this method to trigger the new reply mail state
     */
    fun replyToMail(
        mailId: Long,
        folder: String,
        type: ReplyType,
        csid: String,
        aliasFromEntityList: List<AliasFromEntity>
    ): Resource<MailBodyEntityModelUi> {
        //free all other compositions space
        freeAllCompositionSpace()
        //execute reply
        return executeReplyToMail(mailId, folder, type, csid, aliasFromEntityList)
    }


    /**
     * save as draft
     **/
    suspend fun saveAsDraft(
        isNetworkAvailable: Boolean,
        requestBody: SaveAsDraftRequestBody,
        mailBody: MailBodyEntityModelUi?,
        isLocally: Boolean,
        success: (MailBodyEntityModelUi?, BaseState?, Boolean) -> Unit,
        error: (BaseState?, MailBodyEntity?) -> Unit,
        onHandlingEmbedded: ((String) -> String)?,
    ) {
        //map ui model to persist it
        val mailBodyEntity = bodyMapper.fromModelUiToBodyEntity(mailBody)
        //save mail body in local in all cases
        val savedMailBody = localCache.saveAsDraft(requestBody, mailBodyEntity)
        //check network availability
        if (!isNetworkAvailable || isLocally) {
            // The local save above has already happened. A local-only save reports success with
            // the stored copy and the flag true. Being offline without the local flag reports
            // error with the stored entity. Both run on the Main dispatcher.
            withContext(Dispatchers.Main) {
                when (isLocally) {
                    true -> success(bodyMapper.fromBodyEntityToModelUi(savedMailBody), null, true)
                    false -> error(null, savedMailBody)
                }
            }
            return
        }
        //get new mailBody to make the request
        val mailBodyNew = MailBodyMapper().createMailBody(
            requestBody,
            bodyMapper.fromModelUiToBodyEntity(mailBody))
        //check attachment of a mail body that is not offline
        val hasServerAttachment = mailBodyNew.header?.offline?.let { isOffline ->
            val hasAttachments = mailBodyNew.header?.hasAttachment ?: false
            // Only a draft stored on the server that has attachments counts. For example, offline
            // = false with hasAttachment = true gives true; offline = true gives false whatever
            // the attachments.
            !isOffline && hasAttachments
        } ?: false
        // When there is no embedded-image handler, the server draft is reopened in its composition
        // space before saving, and a failure stops the save.
        if (hasServerAttachment) {
            mailBodyNew.header?.id?.msgId?.let { msgId ->
                if (onHandlingEmbedded == null) {
                    val result =
                        executeEditMail(msgId, SystemFolder.SF_DRAFT.funcName, requestBody.csid ?: "")
                    //check in case of ErrorState
                    if (result is ErrorState) {
                        withContext(Dispatchers.Main) { error(result, null) }
                        return
                    }
                }
            }
        }

        //map new body entity to modelUi
        val newMailBodyModelUi = bodyMapper.fromBodyEntityToModelUi(mailBodyNew)
        // The embedded flag is true whenever onHandlingEmbedded is given.
        val result = executeSaveAsDraft(requestBody, newMailBodyModelUi, onHandlingEmbedded != null)


        //check in case of ErrorState
        if (result is ErrorState) {
            withContext(Dispatchers.Main) { error(result, null) }
            return
        }
        //delete the local copy of a mail body saved offline
        else if (savedMailBody.header?.offline == true) {
            // After a server save, the offline copy is hard-deleted by its local id and folder,
            // with 0 and an empty folder when the header is missing.
            deleteLocalMails(
                listOf(savedMailBody.header?.id?.msgId ?: 0L),
                savedMailBody.header?.id?.folder ?: "",
                false
            )
        }
        //get message id from SaveAsDraftState
        val messageId = (result as SaveAsDraftState).mailBodyEntity.header?.id?.msgId
        Logger.tree.log(classTag + " => " + "saveAsDraft() : message id " + messageId)
        //handle the embedded images of the saved draft and keep the edited body
        var newBody: MailBodyEntityModelUi? = null
        // With an embedded handler, the saved draft is reopened and its message goes through
        // onHandlingEmbedded. The rewritten text becomes the body returned to the caller, and a
        // failed reopen reports error and stops.
        if (onHandlingEmbedded != null) {
            messageId?.let { msgId ->
                val resultEdit =
                    executeEditMail(msgId, SystemFolder.SF_DRAFT.funcName, requestBody.csid ?: "")
                //check in case of ErrorState
                if (resultEdit is ErrorState) {
                    withContext(Dispatchers.Main) { error(resultEdit, null) }
                    return
                } else if (resultEdit is EditMailState) {
                    //hold embedded images for pending and manage them
                    val body = onHandlingEmbedded(
                        (resultEdit.mailBody?.message) ?: ""
                    )
                    newBody = bodyMapper.fromBodyEntityToModelUi(resultEdit.mailBody?.copy(message = body))
                }
            }
        }

        //log for edited mail body after handle images
        Logger.tree.log(classTag + " => " + "saveAsDraft() : new body after edit => " + newBody)

        // success prefers the edited body and otherwise uses the saved one; its third argument,
        // false, marks a server save.
        withContext(Dispatchers.Main) {
            //notify that the saving is finished with success action (mailBody)
            newBody?.let {
                success(it, result, false)
            } ?: success((result as SaveAsDraftState).mailBodyEntity, result, false)
        }
    }


    fun searchMails(
        realm: Realm,
        query: String,
        folder: String
    ): MailHeadersResult {
        // Online searches page through the server, and offline searches query the local database.
        return when (ConnectivityChecker(context).isConnected()) {
            true -> loadSearchMailHeadersFromBE(query, folder)
            false -> loadSearchMailHeadersFromLDB(realm, query, folder)
        }
    }

    /**
     * send mail in background
     **/
    internal fun sendMail(mailBody: SendMailBody, success: () -> Unit, error: (ServerError) -> Unit) {
        // The blocking send, and the work around it, run on networkIO; sendMailInBackground posts
        // both callbacks to the main thread.
        appExecutors.networkIO().execute { sendMailInBackground(mailBody, error, success) }
    }

    /***
     * set attachment check state
     */
    fun setAttachmentCheckState(toEnablecheck: Boolean) {
        // The preference write runs on diskIO, off the calling thread.
        appExecutors.diskIO().execute { saveAttachmentCheckState(toEnablecheck) }
    }

    fun setSearchCall(searchCall: Call<MailResponse>?) {
        // Replaces the call that cancelLastSearchCall would cancel; null leaves nothing to cancel.
        this.searchCall = searchCall
    }

    /**
     * signal mails as spam or phishing
     *
     */
    fun signalAsSpamOrPhishing(
        mailIds: List<MailId>,
        action: SignalAction,
        success: (List<MailHeaderModelUi>) -> Unit,
        error: (ServerError) -> Unit
    ) {
        // The mails leave their folder locally first; without a network they are put back.
        localCache.signalMailHeaders(mailIds, action) {
            // The headers returned by the local signal go to the server request. Online, the
            // callbacks arrive on networkIO. Offline, error runs on the thread of the local signal
            // callback.
            if (ConnectivityChecker(context).isConnected()) {
                signalAsSpamOrPhishingWithHeaders(mailIds, action, success, error, it)
            } else {
                handleErrorOfSignalAction(it) { notifyNoNetwork(error) }
            }
        }
    }

    /**
     * signal mails as spam or phishing on the server
     *
     */
    fun signalAsSpamOrPhishingDistant(
        mailIds: List<MailId>,
        mailHeaders: List<MailHeaderModelUi>,
        action: SignalAction,
        success: (List<MailHeaderModelUi>) -> Unit,
        error: (ServerError) -> Unit,
        forCategory: Boolean
    ) {
        // For categories, the mails are signalled locally first and the server then receives the
        // caller's headers. Other callers are assumed to have signalled locally already, so the
        // request goes straight out. Offline, the given headers are written back and NO_NETWORK is
        // reported.
        when (ConnectivityChecker(context).isConnected()) {
            true -> {
                //check which feature is being used
                when (forCategory) {
                    true -> {
                        localCache.signalMailHeaders(mailIds, action) {
                            signalAsSpamOrPhishingWithHeaders(mailIds, action, success, error, mailHeaders)
                        }
                    }
                    false -> {
                        signalAsSpamOrPhishingInBackground(mailIds, action, mailHeaders, success, error)
                    }
                }
            }
            false -> handleErrorOfSignalAction(mailHeaders) {
                notifyNoNetwork(error)
            }
        }
    }

    /**
     * signal mails as spam or phishing locally
     *
     */
    fun signalAsSpamOrPhishingLocal(
        mailIds: List<MailId>,
        action: SignalAction,
        changed: (Boolean) -> Unit,
    ) {
        localCache.signalMailHeaders(mailIds, action) {
            // changed receives true when at least one header was signalled in the cache.
            changed(it.isNotEmpty())
        }
    }

    /**
     *  Undo delete mailHeaders
     */
    fun undeleteMailHeaders(mailIds: List<Long>, folder: String) {
        localCache.undeleteMailHeaders2(mailIds, folder)
    }

    /**
     * update filePath to row with attachmentId
     */
    fun updateFileLocalPath(attachmentId: String, filePath: String) {
        localCache.setAttachmentLocalPath(attachmentId, filePath)
    }

    /*
    update folder counters after delete mail headers
     */
    fun updateFolderCountersAfterDelete(mailHeaders: List<MailHeaderModelUi>, folder: String) {
        localCache.removeSignaledMailHeaders(mailHeaders, folder)
    }

    fun updateMailHeaderListInBackground(page: Int, folder: String) {
        // Offline, nothing happens. Online, all callbacks are no-ops, so the only effect is the
        // cache update that onMailListLoaded performs.
        if (ConnectivityChecker(context).isConnected()) {
            appExecutors.networkIO()
                .execute { loadMailHeaderPage(page, folder, {}, {}, { _, _ -> }, null) }
        }
    }

    /**
     * update top of each thread
     */
    fun updateTop(mailHeaderList: List<MailHeaderModelUi>, folder: String) {
        // An empty page returns at once; otherwise the replace runs on diskIO.
        if (mailHeaderList.isEmpty()) {
            return
        }
        appExecutors.diskIO().execute { replaceTopMailHeaders(folder, mailHeaderList) }

    }
}
