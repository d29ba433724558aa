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
    private var searchCall: Call<MailResponse>? = null
    private val classTag = "MailRepository"
    /**
     * The account email is read once, when the repository is built.
     */
    private val mapper = MailHeaderMapper(sharedPreferencesHelper.email)
    private val bodyMapper = MailBodyMapper()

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
            // Only 100 counts as success for this endpoint.
            return if (code != 100) {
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
     * Composition spaces are freed before editing. States other than EditMailState and ErrorState
     * invoke neither callback.
     */
    private fun executeEditMail(mailId: Long, folder: String, csid: String, success: (MailBodyEntityModelUi) -> Unit, error: (ServerError) -> Unit) {
        freeAllCompositionSpace()
        val result = executeEditMail(mailId, folder, csid)
        when (result) {
            is EditMailState -> { success(bodyMapper.fromBodyEntityToModelUi(result.mailBody)) }
            is ErrorState -> { error(result.serverError) }
        }
    }

    private fun changeFlagState(
        mailIds: List<MailId>,
        flagAction: FlagAction,
        success: () -> Unit,
        error: (ServerError) -> Unit
    ) {
        // When offline, success is reported at once, but the distant call below still runs either
        // way.
        if (!ConnectivityChecker(context).isConnected()) {
            success()
        }
        changeFlagStateDistant(mailIds, flagAction, success, error)
    }

    fun changeFlagStateDistant(
        mailIds: List<MailId>,
        flagAction: FlagAction,
        success: () -> Unit,
        error: (ServerError) -> Unit
    ) {
        appExecutors.networkIO().execute {
            // The flag system is always FLAGGED; only flagAction varies.
            executeChangeFlagStateOfMessage(mailIds, FlagSystem.FLAGGED, flagAction, success, error)
        }
        /* Failover not needed*/
    }

    private fun changeReadState(
        mailHeaders: List<MailHeaderModelUi>,
        readUnreadAction: ReadUnreadAction,
        success: () -> Unit,
        error: (ServerError) -> Unit
    ) {
        // The local state changes first; the remote change starts only from its callback.
        changeReadStateLocal(mailHeaders, readUnreadAction) {
            if (!ConnectivityChecker(context).isConnected()) {
                appExecutors.mainThread().execute {
                    success()
                }
            }
            changeReadStateDistant(mailHeaders, readUnreadAction, success, error)
        }
    }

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
                pendingActionCache.enqueueReadUnreadActions(mapper.modelUisTomailHeaders(mailHeaders), readUnreadAction)
                Timber.w("Pending -> changeReadStateDistant() Failed to change read state")
                (context as MailApp).startConnectionListening2()
            }
        }
    }

    private fun executeDeleteAttachment(position: Int, csid: String) : BaseState {
        val deleteAttchmtRequestBody = DeleteAttchmtRequestBody(position, csid, sharedPreferencesHelper.accessToken)
        val call = mailApi.deleteAttachment(deleteAttchmtRequestBody.bodyMap)
        return try {
            Timber.d("Deleting attachment, calling API index: $position")
            val response = call.execute()
            Timber.d("Deleting attachment, successfully deleted on API index: $position")

            /* Now check for correctness of response */
            val code = response.body()?.status?.code ?: HTTPResponseCode.ERROR.code
            // A null body makes this cast throw; the catch below turns that into a server error.
            val body = (response.body() as BaseResponse<*>).toString()
            if (code != HTTPResponseCode.SUCCESS.code) {
                checkRequestCode(code) {
                    executeDeleteAttachment(position, csid)
                }
            } else {
                EmptyResponse
            }
        } catch (e: Exception) {
            Timber.e("Delete attachment, on the other side, failed on API index: $position")
            handleServerError(classTag, e)
        }
    }

    /**
     * Only EmptyResponse and ErrorState reach a callback; any other state calls neither.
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
        }
    }

    /**
     * Order matters: the draft is opened for editing, the attachment at position is deleted, and
     * only then is the draft saved again. Any ErrorState stops the chain and is returned. Note
     * that requestBody comes before mailBodyEntity here, the reverse of the public overload.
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

        // Without a body or request, nothing is saved and the composition space is just released.
        if (mailBodyEntity == null || requestBody == null) {
            freeAllCompositionSpace()
            return EmptyResponse
        }

        // Null when the header or its id is absent.
        requestBody.messageId = mailBodyEntity.header?.id?.msgId

        val resultSave = executeSaveAsDraft(requestBody,  mailBodyEntity)
        if (resultSave is ErrorState) {
            return ErrorState(resultSave.serverError)
        }
        // Any non-error result other than SaveAsDraftState makes this cast throw.
        val updatedDraft = (resultSave as SaveAsDraftState).mailBodyEntity
        updatedDraft.header?.offline = false
        updateDraft(updatedDraft)

        // Spaces are freed only after the save, because the save happens while the draft is still
        // open for editing.
        freeAllCompositionSpace()

        return EmptyResponse
    }

    /**
     * A 371 status frees every composition space and, if that returns EmptyResponse, repeats the
     * same call through lastCall; each further 371 repeats this again. Any other non-success code
     * becomes ERROR_WITH_MESSAGE_CODE with the general_error text.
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
     * Suspend form of checkRequestCode with the same 371 handling, so retries can call suspend
     * work.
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
}
