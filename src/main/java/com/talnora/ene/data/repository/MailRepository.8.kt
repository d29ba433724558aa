package com.talnora.ene.data.repository

import logging.Logger

import app.mail.ConnectivityChecker
import app.mail.Resource
import android.content.Context
import androidx.work.WorkManager

import com.talnora.ene.MailApp
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.mapper.MailBodyMapper
import com.talnora.ene.model.mapper.MailHeaderMapper
import com.talnora.ene.model.modelUi.AddAttachmentInfoModelUi
import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import com.talnora.ene.model.modelUi.MailBodyHeaderModelUi
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.isCategory
import com.talnora.ene.model.response.FlagAction
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.MailBodyEntity
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.MailResponse
import com.talnora.ene.model.response.ReadUnreadAction
import com.talnora.ene.model.response.SaveAsDraftRequestBody
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.response.TagFlag
import com.talnora.ene.model.sealed.AddAttachmentState
import com.talnora.ene.model.sealed.BaseState
import com.talnora.ene.model.sealed.EditMailState
import com.talnora.ene.model.sealed.ErrorState
import com.talnora.ene.model.sealed.SaveAsDraftState

import app.executors.AppExecutors

import java.io.File

import app.cache.LocalCache
import app.cache.PendingActionCache

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Mail operations. The local cache is changed first and server calls run on AppExecutors threads.
 * When offline, actions are queued in pendingActionCache.
 */
class MailRepository(private val context: Context, private val appExecutors: AppExecutors, private val localCache: LocalCache, private val pendingActionCache: PendingActionCache, private val ioDispatcher: CoroutineDispatcher) : BaseRepository() {
    private val classTag = "MailRepository"
    private var searchCall: Call<MailResponse>? = null
    private val mapper = MailHeaderMapper()
    internal val bodyMapper = MailBodyMapper()

    /**
     * Steps run in order: edit an online draft that already has attachments, upload the file, save
     * the draft, then free composition space. The first ErrorState returns at once and skips the
     * later steps, so a failed upload leaves the draft unsaved.
     */
    suspend fun addAttachment
        (
        attachment: File,
        csid: String,
        mailBodyEntity: MailBodyEntityModelUi?,
        requestBody: SaveAsDraftRequestBody,
        updateDraft: (MailBodyEntityModelUi) -> Unit
    ): BaseState {
        // Set only when the edit call returns a body. That body then replaces the caller's
        // mailBodyEntity.
        var editDone = false
        //build mail body from the request
        var mailBodyEntityDefault = MailBodyMapper().createMailBody(requestBody, bodyMapper.fromModelUiToBodyEntity(mailBodyEntity))
        //call edit mail API if header.offline is false and has attachment
        if (mailBodyEntityDefault.header?.offline == false && mailBodyEntityDefault.header?.hasAttachment == true) {
            // This is a plain let on a nullable msgId. A null id leaves the let early, so no edit
            // happens and the default body is kept.
            mailBodyEntityDefault.header?.id?.msgId.let { mailId ->
                if (mailId == null) return@let //break

                // Any state other than ErrorState or EditMailState leaves the body unchanged and
                // editDone false.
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
            // The caller's entity is reused unless none was passed or the edit produced a newer
            // body.
            bodyMapper.fromBodyEntityToModelUi(mailBodyEntityDefault)
        else mailBodyEntity

        //make Attachment API call and add attachmentId's to mailBodyEntity
        val attachmentInfo = executeAddAttachment("", attachment, csid).run {
            when (this) {
                //return error if found
                is ErrorState -> return ErrorState(this.serverError)
                //append received attachment info in bodyEntity.attachment
                is AddAttachmentState -> {
                    //create the attachment list if missing
                    bodyEntity.attachment ?: apply {
                        bodyEntity.attachment = arrayListOf()
                    }
                    // The attachment is appended in place, so it is part of the body sent to
                    // executeSaveAsDraft below.
                    bodyEntity.attachment?.add(this.addAttachmentInfoResponseEntity)
                    //return value
                    this.addAttachmentInfoResponseEntity
                }
                else -> null
            }
        }
        //add Message Id in request body for draft API call
        requestBody.messageId = bodyEntity.header?.id?.msgId
        // messageId can be null when the body has no header id.
        requestBody.csid = csid
        //make Draft API call
        executeSaveAsDraft(requestBody, bodyEntity).run {
            //return error if found
            if (this is ErrorState) return ErrorState(this.serverError)
            //update screen data
            val savedBody = (this as SaveAsDraftState).mailBodyEntity
            // After a successful save the draft exists on the server, so it is marked online
            // before the screen gets it.
            savedBody.header?.offline = false
            updateDraft(savedBody)
            //free composition space
            freeAllCompositionSpace()
        }

        //return the received attachment info, or an error if none was received
        return if (attachmentInfo != null)
            // This is reached only after the draft was saved. A GENERAL_ERROR here means the save
            // succeeded but no attachment info came back.
            AddAttachmentState(attachmentInfo)
        else ErrorState(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
    }

    /**
     * Only the call last stored in searchCall is cancelled. Earlier list calls are not tracked.
     */
    fun cancelLastSearchCall() {
        searchCall?.cancel()
    }

    /*------- Single Mail -------*/
    fun changeFlagState(
        mailIds: List<MailId>,
        flagAction: FlagAction,
        success: () -> Unit,
        error: (ServerError) -> Unit
    ) {
        // The server call starts only from the local-cache callback, after the local flag change
        // is done.
        changeFlagStateLocal(mailIds, flagAction) {
            changeFlagStateDistant(mailIds, flagAction, success, error)
        }
    }

    fun changeFlagStateDistant(
        mailIds: List<MailId>,
        flagAction: FlagAction,
        success: () -> Unit,
        error: (ServerError) -> Unit
    ) {
        // When offline, neither success nor error is called. context must be the MailApp instance,
        // or the cast below throws ClassCastException.
        if (ConnectivityChecker(context).isConnected()) {
            appExecutors.networkIO().execute {
                executeFlagMailById(mailIds, flagAction).let { response ->
                    when {
                        // A non-null success wins over any code. Callbacks run on the networkIO
                        // thread, not the main thread.
                        response.success != null -> apply {
                            success()
                        }

                        // Only 303 reaches the caller unchanged. Every other failure becomes
                        // GENERAL_ERROR.
                        response.codeValue() == 303 -> apply {
                            error(ServerError(303))
                        }

                        response.codeValue() in 301..310 -> apply {
                            error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
                        }
                        else -> apply {
                            error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
                        }
                    }
                }
            }
        } else {
            //Queue the request
            pendingActionCache.enqueueFlagActions(mailIds, flagAction)
            Logger.error("Pending -> changeFlagStateDistant() Failed to change Flag state")
            //enqueue network listener work manager
            (context as MailApp).startConnectionListening2()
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
        val mailHeaderEntity = bodyMapper.fromModelUiToBodyHeader(mailHeader)
        val mailHeaderModelUi = mapper.bodyHeaderToHeader(mailHeaderEntity, polledEmail)
        changeReadState(listOf(mailHeaderModelUi), readUnreadAction, success, error)
    }

    fun changeReadStateDistant(
        mailHeaders: List<MailHeaderModelUi>,
        readUnreadAction: ReadUnreadAction,
        success: () -> Unit,
        error: (ServerError) -> Unit
    ) {
        // Same result mapping as changeFlagStateDistant. When offline, though, the queue write
        // runs on diskIO, no callback fires, and no connection listener is started.
        if (ConnectivityChecker(context).isConnected()) {
            appExecutors.networkIO().execute {
                executeReadUnreadOperation(mailHeaders, readUnreadAction).let { response ->
                    when {
                        response.success != null -> apply {
                            success()
                        }

                        response.codeValue() == 303 -> apply {
                            error(ServerError(303))
                        }

                        response.codeValue() in 301..310 -> apply {
                            error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
                        }
                        else -> apply {
                            error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
                        }
                    }
                }
            }
        } else {
            appExecutors.diskIO().execute {
                //Queue the request
                pendingActionCache.enqueueReadUnreadActions(mailHeaders, readUnreadAction)
            }
        }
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

    /**
     * A category folder is used as the inbox for the move source. The flag change runs only if at
     * least one mail was moved. Otherwise neither success nor error is called.
     */
    fun changeTagFlagState(
        mailIds: List<MailId>,
        tagFlag: TagFlag,
        flagAction: FlagAction,
        folder: String,
        folderDest: String,
        success: () -> Unit,
        error: (ServerError) -> Unit
    ) {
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
                    changeFlagStateDistant(mailIds, flagAction, success, error)
                }
            }
        }
    }

    /*------- Collective Mail -------*/
    suspend fun deleteAll(folder: String): Resource<Any> {
        Logger.debug("$classTag => deleteAll() for $folder")
        // The delete call runs on ioDispatcher, so callers can use this from the main thread.
        return withContext(ioDispatcher) {
            executeDeleteAll(folder)
        }
    }

    fun deleteLocalMails(
        mailIds: List<Long>,
        folder: String,
        softDelete: Boolean
    ) {
        // Pending actions for these ids are removed for both soft and hard deletes.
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
        // Headers are read before the server delete so executeDeleteMail receives them. The
        // Resource result is dropped.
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
        return withContext(ioDispatcher) {
            executeDeleteMail(mailIds, folder, saveIntoTrash, mailHeaders)
        }
    }

    /*------- Pending work -------*/
    fun deletePendingMails(mailHeaders: List<MailHeaderModelUi>) {
        //Cancel WorkManager
        WorkManager.getInstance(context).e("pending.work.manager.id")
        //delete
        val uniqueIds = mutableListOf<String>().apply {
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
        // Download and file save run on the diskIO thread, and callbacks fire there. A null stream
        // or a failed save gives NOT_FOUND.
        appExecutors.diskIO().execute {
            executeDownloadAttachment(attachmentLink).apply {
                when {
                    //Handle errors
                    this.success != null -> apply {
                        this.success?.byteStream()
                            ?.saveAndStoreFile(
                                name = attachmentLink?.filename,
                                mimeType = attachmentLink?.mimetype,
                                moveInPublicFolder = moveInPublicFolder
                            )?.let { file ->
                                success(file)
                            } ?: error(ServerError(HTTPResponseCode.NOT_FOUND.code))
                    }

                    this.codeValue() == 303 -> apply {
                        error(ServerError(303))
                    }
                    else -> apply {
                        error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
                    }
                }
            }
        }
    }

    fun editMail(
        mailId: Long,
        folder: String,
        csid: String,
        success: (MailBodyEntity) -> Unit,
        error: (ServerError) -> Unit
    ) {
        // The edit runs on the networkIO thread. success and error are called from that thread.
        appExecutors.networkIO().execute {
            executeEditMail(mailId, folder, csid, success, error)
        }
    }

    fun executeMailHeaderList(
        page: Int,
        folder: String,
        finish: (Boolean) -> Unit,
        loadedData: (Boolean) -> Unit,
        apiCallDone: (MailResponse?, Boolean) -> Unit,
        debugHandler: ((String) -> Unit)?
    ) {
        appExecutors.networkIO().execute {
            // runBlocking blocks this networkIO thread only while the Call is built. The request
            // itself then runs asynchronously through enqueue.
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
                    if (response.isSuccessful) {
                        val body = response.body()
                        when {
                            // A body counts as a server answer when headerResultCode is set or an
                            // error message is present. Anything else goes to onFailure.
                            body?.headerResultCode != null ||
                                    body?.headerServerResponse?.holder?.errorMessage.isNullOrEmpty().not() -> {
                                // Data is accepted when the list is non-empty or itemsCount is not
                                // 0. A null body or null itemsCount also compares as not 0.
                                if (body?.mailHeadersList.isNullOrEmpty().not() || body?.itemsCount != 0) {
                                    Logger.debug("$classTag => apiCallDone() with page : $page")
                                    // The second argument is true only for page 1.
                                    apiCallDone(body, page == 1)
                                    debugHandler?.invoke("default")
                                } else {
                                    // An empty answer goes through onFailure, so loadedData(false)
                                    // and debugHandler fire the same way as for a network failure.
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
                        // A non-2xx response calls loadedData(false) but does not invoke
                        // debugHandler.
                        Logger.error("$classTag => loadnext() \n response not successful: ${response.message()} \n with code: ${response.code()} and is ${response.body()}")
                        loadedData(false)
                    }
                }
            })

            // This is set after enqueue, so cancelLastSearchCall reaches this call only once this
            // line has run.
            searchCall = getMailHeaderListCall
        }
    }
}
