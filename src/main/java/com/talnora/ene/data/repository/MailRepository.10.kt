package com.talnora.ene.data.repository

import android.content.Context
import app.cache.LocalCache
import com.talnora.ene.model.MailHeadersResult
import com.talnora.ene.model.mapper.MailBodyMapper
import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.AliasFromEntity
import com.talnora.ene.model.response.MailBodyEntity
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.MailResponse
import com.talnora.ene.model.response.ReplyType
import com.talnora.ene.model.response.SaveAsDraftRequestBody
import com.talnora.ene.model.response.SendMailBody
import com.talnora.ene.model.response.SignalAction
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.sealed.BaseState
import com.talnora.ene.model.sealed.EditMailState
import com.talnora.ene.model.sealed.ErrorState
import com.talnora.ene.model.sealed.SaveAsDraftState
import app.mail.ConnectivityChecker
import app.mail.Resource
import app.executors.AppExecutors
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import retrofit2.Call

class MailRepository(
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val localCache: LocalCache,
    //tag to use in logs
    private val classTag: String,
    private val bodyMapper: MailBodyMapper,
) : BaseRepository() {

    //for searching purpose
    private var searchCall: Call<MailResponse>? = null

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
    ): Resource {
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
            // The draft is already in the local cache at this point. Offline, or when only a local
            // save was asked for, no server request is made. A local save reports success with the
            // saved body and true. An offline save reports an error with no state but passes the
            // saved entity back.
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
            // An attachment counts as on the server only when the offline flag is known and false
            // and the header has attachments. A null offline flag gives false.
            !isOffline && hasAttachments
        } ?: false
        if (hasServerAttachment) {
            mailBodyNew.header?.id?.msgId?.let { msgId ->
                if (onHandlingEmbedded == null) {
                    // Without an embedded-image handler, the existing draft is opened for editing
                    // before saving, and an error here stops the save. With a handler, the edit
                    // runs after the save instead, using the new message id.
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
        // The flag tells the save whether embedded images will be handled afterwards. Any result
        // other than ErrorState is later cast to SaveAsDraftState, so no other state may come
        // back.
        val result = executeSaveAsDraft(requestBody, newMailBodyModelUi, onHandlingEmbedded != null)


        //check in case of ErrorState
        if (result is ErrorState) {
            withContext(Dispatchers.Main) { error(result, null) }
            return
        }
        //delete the local copy of a mail body saved offline
        else if (savedMailBody.header?.offline == true) {
            // Once the server save succeeds, the offline copy is removed so the draft is not kept
            // twice. A missing id falls back to 0 and a missing folder to an empty string.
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
        // The saved draft is reopened from the draft folder. Its message text, empty if absent,
        // goes through the handler, and only the message field of the copy is replaced.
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

        // Callbacks run on the main thread. The edited body is preferred, and the body from the
        // save result is used only when no edit produced one. The false flag marks a server save,
        // as opposed to the local-only case.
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
        // The Realm instance is only used for the offline search.
        return when (ConnectivityChecker(context).isConnected()) {
            true -> loadSearchMailHeadersFromBE(query, folder)
            false -> loadSearchMailHeadersFromLDB(realm, query, folder)
        }
    }

    /**
     * send mail in background
     **/
    internal fun sendMail(mailBody: SendMailBody, success: () -> Unit, error: (String?) -> Unit) {
        appExecutors.networkIO().execute { sendMailInBackground(mailBody, this, error, success) }
    }

    /***
     * set attachment check state
     */
    fun setAttachmentCheckState(toEnablecheck: Boolean) {
        appExecutors.diskIO().execute { saveAttachmentCheckState(this, toEnablecheck) }
    }

    fun setSearchCall(searchCall: Call<MailResponse>?) {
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
        error: (List<MailHeaderModelUi>) -> Unit
    ) {
        localCache.signalMailHeaders(mailIds, action) {
            onMailsSignaled(this, mailIds, action, success, error, it)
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
        error: (List<MailHeaderModelUi>) -> Unit,
        forCategory: Boolean
    ) {
        // With no network, the error callback runs and the local cache is not changed.
        when (ConnectivityChecker(context).isConnected()) {
            true -> {
                //check which feature is being used
                when (forCategory) {
                    true -> {
                        // For categories, the local headers are signalled first and the rest is
                        // handled in the callback. Otherwise the server is signalled directly on
                        // the network executor, with no local update beforehand.
                        localCache.signalMailHeaders(mailIds, action) {
                            onMailsSignaledForCategory(
                                this@MailRepository,
                                mailIds,
                                action,
                                mailHeaders,
                                success,
                                error,
                                it
                            )
                        }
                    }
                    false -> {
                        appExecutors.networkIO().execute {
                            signalMailsOnServer(
                                this,
                                mailIds,
                                action,
                                mailHeaders,
                                success,
                                error
                            )

                        }
                    }
                }
            }
            false -> handleErrorOfSignalAction(mailHeaders) {
                notifySignalError(error)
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
            onMailsSignaledLocally(changed, this@MailRepository, it)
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
        // With no network nothing is scheduled, and the caller gets no signal of it.
        if (ConnectivityChecker(context).isConnected()) {
            appExecutors.networkIO()
                .execute { loadMailHeaderPage(this, page, folder) }
        }
    }

    /**
     * update top of each thread
     */
    fun updateTop(mailHeaderList: List<MailHeaderModelUi>, folder: String) {
        // An empty list returns without scheduling any disk work.
        if (mailHeaderList.isEmpty()) {
            return
        }
        appExecutors.diskIO().execute { saveTopMailHeaders(folder, this, mailHeaderList) }

    }


}
