package com.talnora.ene.data.repository

import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import analytics.AnalyticsService
import android.annotation.SuppressLint
import android.content.Context
import app.remote.MailApi
import app.cache.LocalCache
import app.cache.PendingActionCache
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.mapper.MailHeaderMapper
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.AliasFromEntity
import com.talnora.ene.model.response.DeleteAllMailBody
import com.talnora.ene.model.response.DeleteMailBody
import com.talnora.ene.model.response.DeleteMailResponse
import com.talnora.ene.model.response.DeleteType
import com.talnora.ene.model.response.ForwardMailBody
import com.talnora.ene.model.response.ForwardResponse
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.MailBodyResponseEntity
import com.talnora.ene.model.response.MailHeaderEntity
import com.talnora.ene.model.response.MailHeaderRequestBody
import com.talnora.ene.model.response.MailResponse
import com.talnora.ene.model.response.ReplyType
import com.talnora.ene.model.response.SendingMailErrorStatus
import com.talnora.ene.model.response.StatusResponse
import com.talnora.ene.model.sealed.BaseState
import com.talnora.ene.model.sealed.EmptyResponse
import com.talnora.ene.model.sealed.ErrorState
import com.talnora.ene.model.sealed.ForwardMailState
import app.mail.ConnectivityChecker
import app.mail.Resource
import java.net.SocketTimeoutException
import kotlin.math.max
import logging.Logger
import app.session2.SessionPreferences
import app.network.HttpException2
import app.utils.CrashLogger
import app.utils.MailUtils

class MailRepository constructor(
    private val context: Context,
    private val sharedPreferencesHelper: SessionPreferences,
    private val mailApi: MailApi,
    private val localCache: LocalCache,
    private val pendingActionCache: PendingActionCache,
    private val analyticsService: AnalyticsService,
    override val classTag: String,
    private val mapper: MailHeaderMapper
) : BaseRepository() {
    /********* Delete All *********/
    private suspend fun executeDeleteAll(folder: String): Resource<Any> {
        val body = DeleteAllMailBody(folder, sharedPreferencesHelper.accessToken)

        try {
            Logger.tree.d("$classTag => executeDeleteAll() : Calling API folder: $folder")
            // Any response type other than DeleteMailResponse throws here and goes through
            // handleBaseError like a network failure.
            val response = mailApi.delete(body.getBodyMap()) as DeleteMailResponse
            Logger.tree.d("$classTag => executeDeleteAll() : Success on API folder: $folder")
            return if (checkResponseStatusIsSuccess(response.status)) {
                // Mails in the folder are soft-deleted locally only after the server reports
                // success, so a failed call leaves the local cache as it was.
                localCache.softDeleteMailsInFolder(folder)
                Resource.success(EmptyResponse)
            } else
                Resource.error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
        } catch (exception: Exception) {
            Logger.tree.e("$classTag => executeDeleteAll() : Failed with exception on API folder: $folder")
            val baseErrorResponse = handleBaseError(exception)
            return if (baseErrorResponse.retry) {
                Logger.tree.w("$classTag => executeDeleteAll() : Retry on API")
                // The retry is a fresh recursive call, so the body is rebuilt and the access token
                // is read again. There is no retry limit here; the loop stops only when
                // handleBaseError stops asking for a retry.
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

            // A missing body gives a null status, which fails the check and falls through to
            // GENERAL_ERROR below.
            val statusResponse = responseData.body() as StatusResponse?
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
        // With no network, the API is never called, but the failure is still tracked and the
        // headers go through the same error handling as a server failure.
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

        val body = DeleteMailBody(
            mailIds,
            folder,
            saveIntoTrash,
            sharedPreferencesHelper.accessToken
        )

        try {
            Logger.tree.d("$classTag => executeDeleteMail() : Calling API mailIds: $mailIds / folder: $folder / saveIntoTrash: $saveIntoTrash")
            CrashLogger.logMessage("Delete Mail : API call for $mailIds")
            val response = mailApi.delete(body.getBodyMap()) as DeleteMailResponse
            Logger.tree.d("$classTag => executeDeleteMail() : Success on API mailIds: $mailIds / folder: $folder / saveIntoTrash: $saveIntoTrash")

            return if (checkResponseStatusIsSuccess(response.status)) {
                val mailDeleteResponse = response.response
                // The server's operationInfos go along with the request data, so local handling
                // can follow what the server actually did.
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
                // The retry rebuilds the body, so the token is read again, and the network check
                // runs again first.
                executeDeleteMail(mailIds, folder, saveIntoTrash, mailHeaders)
            } else {
                val serverError =
                    baseErrorResponse.serverError ?: ServerError(HTTPResponseCode.GENERAL_ERROR.code)
                with(serverError) {
                    Logger.tree.e("$classTag => executeDeleteMail() : Error on API mailIds: $mailIds / folder: $folder / saveIntoTrash: $saveIntoTrash / serverError.message: $message / serverError.code: $code")
                    // A timeout wrapped in HttpException2 is reported to analytics as TIMEOUT. The
                    // Resource returned below still carries serverError, not this code.
                    val errorCode = (exception as? HttpException2)?.let {
                        if (it.throwable is SocketTimeoutException) HTTPResponseCode.TIMEOUT.code
                        else serverError.code
                    } ?: serverError.code
                    // When the backend rejects a mail id, the ids are logged so the crash report
                    // shows which mails were involved.
                    if (errorCode == SendingMailErrorStatus.BAD_MAIL_ID.code)
                        CrashLogger.logMessage("DeleteMail : Error backend ${SendingMailErrorStatus.BAD_MAIL_ID.code} on $mailIds")
                    analyticsService.track(
                        AnalyticsEvent.API_ERROR, mapOf(
                            AnalyticsParam.VALUE to errorCode,
                            AnalyticsParam.API_VERB to "delete_mail"
                        )
                    )
                    CrashLogger.recordException(exception)
                    // Here this is serverError, the same error returned below.
                    handleErrorOfDeleteMailHeaders(mailIds, folder, this)
                }
                Resource.error(serverError)
            }
        }
    }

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
        // Only execute() and the parsing of its result are inside the try; building the call is
        // not.
        val call = mailApi.forwardMail(body.getBodyMap())

        try {
            Logger.tree.d("$classTag => executeForwardMail() : Calling API mailId: $mailId / folder: $folder / csid: $csid")
            val responseData = call.execute()
            Logger.tree.d("$classTag => executeForwardMail() : Success on API mailId: $mailId / folder: $folder / csid: $csid")

            val forwardResponse = responseData.body() as ForwardResponse?
            if (checkResponseStatusIsSuccess(forwardResponse?.status)) {
                (responseData.body() as ForwardResponse?)?.response?.let {
                    (it as MailBodyResponseEntity).mail?.let { mail ->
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

        // Reached when the status fails or the mail or its header is missing. This path returns
        // ERROR, while the delete paths return GENERAL_ERROR.
        return ErrorState(ServerError(HTTPResponseCode.ERROR.code))
    }

    /********* Mail List HeaderList *********/
    // Loads one page of mail headers (25 per page) and reports the result through the callbacks
    private fun loadMailHeaderPage(
        page: Int,
        folder: String,
        finish: (BaseState) -> Unit,
        loadedData: (List<MailHeaderModelUi>) -> Unit,
        apiCallDone: (Int, String) -> Unit,
        debugHandler: ((List<MailHeaderModelUi>) -> Unit)?
    ) {
        var startIndex = 0
        var endIndex = 24
        if (page > 1) {
            // For page 2 this gives start 0 and end 49, and for page 3 start 25 and end 74, so any
            // page above 1 requests 50 headers and overlaps the page before it. Page 1 or below
            // keeps 0 to 24, which is 25 headers.
            startIndex = max(0, (page - 1) * 25 - 25);
            endIndex = (page * 25) - 1
        }
        Logger.tree.d("executeMailHeaderList => Loading for index : [ $startIndex ; $endIndex ]")

        // Page 1 gives 25 and any later page gives 50. The same value is passed again below as
        // endIndex - startIndex + 1.
        val requestSize = (endIndex - startIndex) + 1

        val body = MailHeaderRequestBody(
            startIndex,
            endIndex,
            folder,
            sharedPreferencesHelper.accessToken
        )
        val mailHeaderListCall = mailApi.mailHeaders(body.getBodyMap())

        try {
            Logger.tree.d("$classTag => executeMailHeaderList() : Calling API page: $page")
            val responseData = mailHeaderListCall.execute()
            Logger.tree.d("$classTag => executeMailHeaderList() : Success on API page: $page")

            val mailResponse = responseData.body() as MailResponse?
            // Response with Header List
            if (checkResponseStatusIsSuccess(mailResponse?.status)) {
                mailResponse?.response?.let {
                    // A missing header list becomes empty, so an empty page still goes through
                    // filtering and reaches finish.
                    val mailHeaderList = (it as MailHeaderEntity).mailHeader ?: ArrayList()
                    // Keep only the mails that we don't think are deleted
                    val filteredMailHeaderList = MailUtils.filterDeletedHeaders(mailHeaderList, localCache, folder)
                    // Add pending actions data when applicable to enforce them on the view
                    pendingActionCache.findPendingMailHeaders(filteredMailHeaderList) { foundHeaders ->
                        // When pending actions are found, each fetched header is replaced by its pending version
                        val cleanedMailHeaders = filteredMailHeaderList.map { mailHeader ->
                            foundHeaders?.first { it.id.uniqueId == mailHeader.id.uniqueId } ?: mailHeader
                        }
                        executeMailHeaderPreview(cleanedMailHeaders, folder)
                            .let {
                                mapper.mailHeadersToModelUis(it.mailHeaderList)
                            }.also {
                                Logger.tree.d("MappApp -> getMailHeaderList -> fin")
                                finish(
                                    onMailListLoaded(
                                        it, requestSize, folder, loadedData, apiCallDone, page, endIndex - startIndex + 1
                                    )
                                )
                                debugHandler?.invoke(it)
                            }
                    }
                    // finish is called from the pending-action callback, so this return keeps the
                    // general error below from also being reported. If response is null, nothing
                    // returns here and the general error is reported instead.
                    return
                }
            }
        } catch (exception: Exception) {
            // Error returned: including when the request has timed-out
            Logger.tree.e("$classTag => executeMailHeaderList() : Error on API page: $page")
            val state = handleServerError(classTag, exception)
            // The timeout code is used only for analytics; finish still receives the state from
            // handleServerError.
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

        // Reached when the status check fails or the response is null, so finish is still called
        // exactly once.
        val errorState: BaseState = ErrorState(
            ServerError(HTTPResponseCode.GENERAL_ERROR.code)
        )

        finish(errorState)
    }
}
