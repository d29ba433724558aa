package com.talnora.ene.data.repository

import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import analytics.AnalyticsService
import android.annotation.SuppressLint
import android.content.Context
import app.remote.MailApi
import app.cache.LocalCache
import app.cache.PendingActionCache
import com.talnora.ene.R
import com.talnora.ene.db.model.MailBodyDb
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.mapper.AttachmentEntityMapper
import com.talnora.ene.model.mapper.MailBodyMapper
import com.talnora.ene.model.mapper.MailHeaderMapper
import com.talnora.ene.model.modelUi.AddAttachmentInfoModelUi
import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.AddAttachmentInfoResponseEntity
import com.talnora.ene.model.response.AliasFromEntity
import com.talnora.ene.model.response.FlagAction
import com.talnora.ene.model.response.FlagSystem
import com.talnora.ene.model.response.FlagUser
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.MailBodyEntity
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.OperationInfos
import com.talnora.ene.model.response.ReplyType
import com.talnora.ene.model.response.SendMailBody
import com.talnora.ene.model.response.SendMailResponse
import com.talnora.ene.model.response.SendingMailErrorStatus
import com.talnora.ene.model.response.SignalAction
import com.talnora.ene.model.response.SignalActionBody
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.response.TagFlag
import com.talnora.ene.model.response.isTrashFuncName
import com.talnora.ene.model.sealed.BaseState
import com.talnora.ene.model.sealed.EmptyResponse
import com.talnora.ene.model.sealed.ErrorState
import app.mail.ConnectivityChecker
import app.mail.Resource
import app.executors.AppExecutors
import io.realm.Realm
import logging.Logger
import network.HttpException
import app.session2.SessionPreferences
import java.net.SocketTimeoutException
import java.net.URLEncoder
import retrofit2.Call

class MailRepository(
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SessionPreferences,
    private val mailApi: MailApi,
    private val localCache: LocalCache,
    private val pendingActionCache: PendingActionCache,
    private val analyticsService: AnalyticsService
) : BaseRepository() {

    private val classTag: String = MailRepository::class.java.simpleName

    private val mapper = MailHeaderMapper()

    internal val bodyMapper = MailBodyMapper()

    /**
     * Runs on the calling thread and blocks on the network call, so it must not be called from the
     * main thread. Returns EmptyResponse on success and an ErrorState otherwise, and tracks an
     * API_ERROR event on every failure path.
     */
    private fun executeSendMail(sendMailBody: SendMailBody): BaseState {
        if (ConnectivityChecker(context).isConnected()) {
            // The token is set before bodyMap() is built, so the request carries the current
            // session token.
            sendMailBody.tok = sharedPreferencesHelper.accessToken

            val body = sendMailBody.body
            // Plain text variant of the body, with the HTML tags removed
            val plainText = Regex("\\<[^>]*>").replace(body, "")
            // Both variants are form-encoded as UTF-8, for example "a b<br>" becomes "a+b%3Cbr%3E"
            // and its plain text "a+b".
            val sendMailCall: Call<SendMailResponse> = mailApi.sendMail(sendMailBody.bodyMap(),
                URLEncoder.encode(body, "UTF-8"), URLEncoder.encode(plainText, "UTF-8"))
            try {
                Logger.tree.debug("$classTag => executeSendMail() : Calling API")
                val response = sendMailCall.execute()
                Logger.tree.debug("$classTag => executeSendMail() : Success on API")
                // A missing body counts as a failure here and is reported with the generic ERROR
                // code.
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
                // A timeout wrapped in HttpException is reported to analytics as TIMEOUT, but the
                // returned state keeps the code from handleServerError.
                val code =
                    if (e is HttpException && e.exception is SocketTimeoutException) HTTPResponseCode.TIMEOUT.code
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
            // Without a connection no request is built, so the token is not written into
            // sendMailBody.
            return ErrorState(ServerError(HTTPResponseCode.NO_NETWORK.code))
        }
    }

    // Retry mechanism in case of API failure
    @SuppressLint("BinaryOperationInTimber")
    private fun executeSignalAsSpamOrPhishing(
        mailIds: List<MailId>, action: SignalAction, mailHeaders: List<MailHeaderModelUi>,
        success: (List<MailHeaderModelUi>) -> Unit, error: (ServerError) -> Unit
    ) {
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
            // handleBaseError chooses between the error callback and the retry lambda. Each retry
            // rebuilds the body with the current access token.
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
        // To matches are tried with aliases that have a reply-to address first. Cc and Bcc are
        // tried after all To addresses, with aliases without a reply-to address first. Addresses
        // are compared case-insensitively.
        for (aliasFromEntity in aliasFromList.sortedByDescending { it.replyToEmail.isNotEmpty() }) {
            tos?.firstOrNull { it.equals(aliasFromEntity.fromEmail, true) }?.let {
                return aliasFromEntity.fromEmail
            }
        }

        for (aliasFromEntity in aliasFromList.sortedByDescending { it.replyToEmail.isEmpty() }) {
            ccs?.firstOrNull { it.equals(aliasFromEntity.fromEmail, true) }?.let {
                return aliasFromEntity.fromEmail
            }
        }

        for (aliasFromEntity in aliasFromList.sortedByDescending { it.replyToEmail.isEmpty() }) {
            bccs?.firstOrNull { it.equals(aliasFromEntity.fromEmail, true) }?.let {
                return aliasFromEntity.fromEmail
            }
        }

        // When no alias matches any recipient, the session user's email is used.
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
        success: (List<MailHeaderModelUi>) -> Unit,
        error: (ServerError) -> Unit
    ) {
        Logger.tree.info("$classTag => executeSearchMails()() : Retry on search " +
                "API page: $page / folder: $folder")
        executeSearchMails(query, page, folder, success, error)
    }

    private fun onMailHeaderList(
        page: Int, folder: String, error: (ServerError) -> Unit,
        success: suspend (List<MailHeaderModelUi>) -> Unit
    ) = executeMailHeaderList(page, folder, error, success = success)

    private fun onMailHeaderListForCategory(
        page: Int, folder: String, empty: (ServerError) -> Unit, success: (List<MailHeaderModelUi>) -> Unit
    ) = executeMailHeaderList(
        page, folder, empty, success
    )

    /**
     * Returns the msgId and folder pair only when the header needs a body and no MailBodyDb with
     * its uniqueId exists yet. The caller owns the realm instance.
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

    private fun handelErrorOfMoveMailHeaders(
        mailHeaders: List<MailHeaderModelUi>, folder: String, folderDest: String, error: () -> Unit
    ) {
        Logger.tree.debug("$classTag => handelErrorOfMoveMailHeaders() mails failed to do move action")
        // Source and destination are swapped to move the headers back where they were before the
        // failed move.
        localCache.moveMailHeaders(mapper.modelUisTomailHeaders(mailHeaders), folderDest, folder)
        error.invoke()
    }

    /**
     * success is invoked right away, without waiting for the background cache update to finish.
     */
    private fun handelMoveMail(
        mailIds: List<Long>, folder: String, folderDest: String, mailHeaderList: List<MailHeaderModelUi>,
        success: () -> Unit, operationInfos: OperationInfos?
    ) {
        appExecutors.backgroundExecutor().execute {
            Logger.tree.debug("$classTag => handelMoveMail() ${mailHeaderList.size} mails " +
                    "moved from $folder to $folderDest folder")
            // Only the first msgsInfos entry is read. If the server returns no messages, headers
            // keep their old folder and id but are still saved.
            val messages = operationInfos?.msgsInfos?.get(0)?.msgList?.msg
            messages?.forEach { message ->
                mailHeaderList.findLast {
                    message.uid == it.id.msgId
                }?.let {
                    it.id.folder = folderDest
                    // The server assigns a new uid in the destination folder. A missing newUid
                    // leaves the id at 0.
                    it.id.msgId = message.newUid?.toLong() ?: 0L
                    it.polledEmail = ""
                }
            }
            localCache.saveMailHeaders(mapper.modelUisTomailHeaders(mailHeaderList))
            // Bodies are removed under the original ids and folder, because they were stored under
            // those before the move.
            localCache.deleteMailBodies(mailIds, folder)
        }
        success.invoke()
    }

    /**
     * Only the newsletter tag needs a local update here. Other flags are left to the caller.
     */
    private fun handleChangeFlag(mailIds: List<MailId>, tagFlag: TagFlag) {
        if (tagFlag == FlagUser.NEWSLETTER) {
            localCache.updateNewsletterFlag(mailIds)
        }
    }

    private fun handleErrorChangeFlagAction(
        mailHeaders: List<MailId>,
        tagFlag: TagFlag,
        flagAction: FlagAction
    ) {
        // A failed FLAGGED change is undone by applying the reverse action, and a failed
        // newsletter change by restoring the "newsletter" tag. Other flags are left as they are.
        if (tagFlag == FlagSystem.FLAGGED)
            localCache.flagMailHeaders(mailHeaders, flagAction.revers()) {}
        else if (tagFlag == FlagUser.NEWSLETTER) {
            localCache.restoreTag(mailHeaders, "newsletter")
        }
    }

    private fun handleErrorOfDeleteMailHeaders(
        mailIds: List<Long>,
        folder: String,
        serverError: ServerError
    ) {
        Logger.tree.debug("$classTag => handleErrorOfDeleteMailHeaders() mails failed to do delete action (mark as spam/ham)")
        // With BAD_MAIL_ID the mails are not undeleted, so they stay removed locally.
        if (serverError.code != SendingMailErrorStatus.BAD_MAIL_ID.code) {
            undeleteMailHeaders(mailIds, folder)
        }
    }

    private fun handleErrorOfSignalAction(
        mailHeaders: List<MailHeaderModelUi>, error: () -> Unit
    ) {
        Logger.tree.debug("$classTag => handleErrorOfSignalAction() mails failed to do signal action (mark as spam/ham)")
        // Saving the headers again restores mails that were removed locally before the signal
        // call.
        localCache.saveMailHeaders(mapper.modelUisTomailHeaders(mailHeaders))
        error.invoke()
    }

    private fun handleMailDelete(
        mailIds: List<Long>, folder: String, saveIntoTrash: Boolean, mailHeaderList: List<MailHeaderModelUi>,
        operationInfos: OperationInfos?
    ) {
        appExecutors.backgroundExecutor().execute {
            // Deleting from the trash, or deleting without keeping a copy, is permanent. Bodies
            // and pending actions for those ids are dropped and no header is kept.
            if (folder.isTrashFuncName || !saveIntoTrash) {
                Logger.tree.debug("$classTag => handleMailDelete() : delete ${mailHeaderList.size} " +
                        "mail bodies after delete action")
                localCache.deleteMailBodies(mailIds, folder)
                pendingActionCache.deleteInFolder(mailIds, folder)
                return@execute
            }
            Logger.tree.debug("$classTag => handleMailDelete() ${mailHeaderList.size} " +
                    "mails moved to TRASH folder")
            val messages = operationInfos?.msgsInfos?.get(0)?.msgList?.msg
            messages?.forEach { message ->
                mailHeaderList.findLast {
                    message.uid == it.id.msgId
                }?.let {
                    // Otherwise each header is moved to the trash under the new uid the server
                    // returned for it.
                    it.id.folder = SystemFolder.SF_TRASH.funcName
                    it.id.msgId = message.newUid?.toLong() ?: 0L
                    it.polledEmail = ""
                }
            }
            localCache.saveMailHeaders(mapper.modelUisTomailHeaders(mailHeaderList))
            localCache.deleteMailBodies(mailIds, folder)
        }
    }

    private fun handleReplyReplyAllMailResponse(
        mailBody: MailBodyEntity?, mailId: Long, folder: String, type: ReplyType,
        aliasFromEntityList: List<AliasFromEntity>
    ): Resource<MailBodyEntityModelUi> {
        Logger.tree.debug("$classTag => handleReplyForwardMailResponse() : Ask repy " +
                "for $mailId $folder mail")
        return mailBody?.run {
            // A reply without a header gets an empty reply address.
            val emailToReply = header?.let {
                updateMailHeaderFromReplyForward(
                    it, type, mailId, folder, aliasFromEntityList
                )
            } ?: ""
            Resource.success(bodyMapper.fromBodyEntityToModelUi(this, emailToReply = emailToReply))
        } ?: run {
            Logger.tree.debug("$classTag => handleReplyForwardMailResponse() : " +
                    "MailBodyEntity is null in the API response")
            // A missing body maps to an error carrying the reply-failed title resource and an
            // empty message.
            Resource.error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                "", R.string.title_reply_failed))
        }
    }
}
