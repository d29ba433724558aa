/*
 * Loads a mail body for display from the local Realm store or the mail API, and sends read
 * receipts and composition-space release requests to the server. Public entry points move work
 * onto the disk or network executors; the private execute methods make blocking API calls and
 * report through callbacks. loadMailBody reads the stored body first and falls back to the network
 * when it is missing. checkMailHeader links a stored header to the body, or fetches remotely when
 * the header is absent or attachments are missing. The fetch helpers turn the API result into a
 * MailBodyState or an ErrorState; the callback helper then caches the body or reports the error.
 */
package com.talnora.ene.data.repository

import app.cache.RealmExecutor
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import analytics.AnalyticsService
import android.content.Context
import app.cache.LocalCache
import com.talnora.ene.db.model.MailBodyDb
import com.talnora.ene.db.model.MailHeaderDb
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.mapper.MailBodyMapper
import com.talnora.ene.model.mapper.MailHeaderMapper
import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.MailRequestBody
import com.talnora.ene.model.sealed.BaseState
import com.talnora.ene.model.sealed.ErrorState
import com.talnora.ene.model.sealed.MailBodyState
import app.network.HttpException2
import app.executors.AppExecutors
import io.realm.Realm
import logging.Logger
import app.mail.ConnectivityChecker
import app.remote.MailApi
import app.session2.SessionPreferences
import java.net.SocketTimeoutException

/**
 * Shares the context, executors, cache and session preferences with BaseRepository, which supplies
 * runOnMainThread, the response-status check and the error handlers used below.
 */
class MailDetailRepository(
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SessionPreferences,
    private val mailApi: MailApi,
    private val localCache: LocalCache,
    private val mapper: MailBodyMapper,
    private val analyticsService: AnalyticsService,
) : BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {

    /**
     * Prefixes every log line and is passed to handleServerError.
     */
    private val classTag = MailDetailRepository::class.java.simpleName

    fun returnReadReceipt(
        mailIds: List<MailId>,
        isRead: Boolean,
        success: () -> Unit,
        error: () -> Unit
    ) {
        // Keeps the blocking API call off the caller's thread; both callbacks are wrapped in
        // runOnMainThread before they reach the worker.
        appExecutors.networkIO().execute {
            executeReturnReadReceipt(
                mailIds,
                isRead,
                { runOnMainThread(success) },
                { runOnMainThread(error) }
            )
        }
    }

    fun changeAskMNDState(mailId: MailId) {
        // Runs once per id after a successful read-receipt call.
        localCache.clearAskMdn(mailId)
    }

    /**
     * Both callbacks are posted to the main thread, but one request can end in more than one
     * callback, as the branches below show.
     */
    fun loadMailBody(mailId: Long, folder: String, success: (MailBodyEntityModelUi) -> Unit, error: (ServerError) -> Unit) {
        appExecutors.diskIO().execute {
            RealmExecutor.run(appExecutors) {
                it.beginTransaction()

                val uniqueId = MailHeaderMapper.uniqueId(mailId, folder)

                val mailBodyDb = it.where(MailBodyDb::class.java)
                    .equalTo("uniqueId", uniqueId)
                    .findFirst()

                it.commitTransaction()

                // mailBody is mapped before the null check, so the header paths below receive it
                // even when no body row was found.
                val mailBody = mapper.fromBodyEntityToModelUi(mapper.toModel(mailBodyDb))

                if (mailBodyDb == null) {
                    // Mail body is not found in database

                    if (ConnectivityChecker(context).isConnected()) {
                        // On a failed fetch, checkMailHeader runs first and may post a header-only
                        // success or start another fetch; then error is also invoked.
                        getMailBody(mailId, folder, success) { serverError ->
                            checkMailHeader(uniqueId, mailId, folder, mailBody, success, error)
                            error.invoke(serverError)
                        }
                    } else {
                        checkMailHeader(uniqueId, mailId, folder, mailBody, success, error)
                        // Offline, the NO_NETWORK error is posted after checkMailHeader, which can
                        // itself post success when a header is stored.
                        appExecutors.mainThread().execute { error.invoke(ServerError(HTTPResponseCode.NO_NETWORK.code)) }
                    }
                } else {
                    // Mail body is found in database
                    if (mailBody.header == null) {
                        // The body row exists but has no linked header, so checkMailHeader links
                        // the stored header and posts the result.
                        checkMailHeader(uniqueId, mailId, folder, mailBody, success, error)
                    } else {
                        appExecutors.mainThread().execute {
                            success.invoke(mailBody)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the calling worker thread because the overload it calls blocks. Any BaseState other
     * than the two handled here runs neither callback.
     */
    private fun getMailBody(mailId: Long, folder: String, success: (MailBodyEntityModelUi) -> Unit, error: (ServerError) -> Unit) {

        val resource = getMailBody(mailId, folder)
        when (resource) {
            is MailBodyState -> {
                // The success callback runs only after the body is inserted into the cache for
                // this folder.
                localCache.insertMailBody(resource.mailBodyEntity, folder) {
                    runOnMainThread {
                        success.invoke(mapper.fromBodyEntityToModelUi(resource.mailBodyEntity, true))
                    }
                }
            }
            is ErrorState -> runOnMainThread { error.invoke(ServerError(resource.serverError.code)) }
            else -> Unit
        }
    }

    private fun executeReturnReadReceipt(
        mailIds: List<MailId>,
        isRead: Boolean,
        success: () -> Unit,
        error: () -> Unit
    ) {
        val msgId = ArrayList<String>()
        // Each id is encoded as msgId, then %, then folder; for example msgId 42 in folder INBOX
        // becomes "42%INBOX".
        mailIds.forEach { msgId.add("${it.msgId}%${it.folder}") }
        val call = mailApi.returnReadReceipt(sharedPreferencesHelper.accessToken, msgId, isRead)

        try {
            Logger.debug("$classTag => executeReturnReadReceipt() : Calling API")

            // A missing response body gives a null status, which is passed unchanged to
            // checkResponseStatusIsSuccess.
            val statusResponse = call.execute().body()
            if (checkResponseStatusIsSuccess(statusResponse?.status)) {
                // The ask-MDN flags are cleared only on success, before the success callback runs.
                mailIds.forEach { changeAskMNDState(it) }
                success.invoke()
            } else {
                error.invoke()
            }
        } catch (exception: Exception) {
            // Any exception from the call or from the callbacks inside the try ends here as a
            // plain error, with no detail passed on.
            error.invoke()
            Logger.error("$classTag => executeReturnReadReceipt() : Failed with exception on API")
        }
    }

    private fun checkMailHeader(
        uniqueId: String,
        mailId: Long,
        folder: String,
        mailBodyEntity: MailBodyEntityModelUi?,
        success: (MailBodyEntityModelUi) -> Unit,
        error: (ServerError) -> Unit
    ) {
        // The body row is looked up again here, because the caller's mapped copy cannot be written
        // back.
        RealmExecutor.run(appExecutors) { realm: Realm ->
            // Check if header of mail is in local database
            val mailHeaderDb = realm.where(MailHeaderDb::class.java)
                .equalTo("uniqueId", uniqueId)
                .findFirst()

            // Without a stored header, the full network fetch alone decides which callback runs.
            if (mailHeaderDb == null) {
                // Header of mail is not found in database

                // Download mail from API
                getMailBody(mailId, folder, success, error)
            } else {
                // Header of mail is found in database

                val mailBodyDb = realm.where(MailBodyDb::class.java)
                    .equalTo("uniqueId", uniqueId)
                    .findFirst()

                if (mailBodyDb != null) {
                    // Existing mailbody in database with mail header
                    realm.beginTransaction()
                    // The assignment is a Realm write, so it needs its own transaction. Once the
                    // header is linked, a later loadMailBody takes the direct success path.
                    mailBodyDb.header = mailHeaderDb
                    realm.commitTransaction()
                }

                // Existing mail header in database with mail body
                val result = mailBodyEntity ?: MailBodyEntityModelUi.emptyMailBodyEntity()
                // The stored header row always replaces any header the mapped body already had.
                result.header = mapper.fromBodyHeaderToModelUi(mapper.fromDbModelToBodyHeader(mailHeaderDb))

                // Download mail body when body is not complete
                if (result.header?.hasAttachment == true) {
                    // A header flagged with attachments but an empty or null list counts as
                    // incomplete. The fetch starts here, and the partial result is still posted
                    // below, so success can fire twice.
                    if (result.attachment == null || result.attachment?.size == 0) {
                        // Launch remote request to get mail body
                        getMailBody(mailId, folder, success, error)
                    }
                }

                // Posted in every found-header case, whether or not a fetch was started.
                appExecutors.mainThread().execute {
                    success.invoke(result)
                }
            }
        }
    }

    fun freeCompositionSpace(csid: String) {
        // Fire-and-forget: the caller gets no callback, and the outcome is only logged.
        appExecutors.networkIO().execute {
            executeFreeCompositionSpace(csid)
        }
    }

    /**
     * Frees the composition space on the server
     * @param csid Csid to free composition space
     */
    private fun executeFreeCompositionSpace(csid: String) {
        // The request is a plain map holding the composition-space id and the session token.
        val map = hashMapOf(
            "csid" to csid,
            "tok" to sharedPreferencesHelper.accessToken
        )

        val call = mailApi.freeCompositionSpace(map)

        try {
            Logger.debug("$classTag => executeFreeCompositionSpace() : Calling API free composition space for $csid")
            val response = call.execute()
            // A non-success status or an empty response logs nothing and has no other effect.
            if (checkResponseStatusIsSuccess(response.body()?.status) &&
                response.body()?.response != null
            ) {
                // Success
                Logger.debug("$classTag => executeFreeCompositionSpace() : Successfully free composition space for $csid")
            }
        } catch (exception: Exception) {
            // handleBaseError receives an error logger and a retry action; handleBaseError alone
            // decides when the retry reruns the whole request.
            handleBaseError(
                exception,
                { serverError: ServerError ->
                    Logger.error("$classTag => executeFreeCompositionSpace() : Failed to free composition space for $csid with error message ${serverError.message} and with ${serverError.code} error code")
                },
                {
                    executeFreeCompositionSpace(csid)
                }
            )
        }
    }

    /**
     * Try to return a state of MailBodyState or ErrorState
     */
    fun getMailBody(mailId: Long, folder: String): BaseState {
        // Synchronous: call.execute() blocks the calling thread, so callers must already be off
        // the main thread.
        return executeMailBody(mailId, folder)
    }

    /**
     * Try to return a state of MailBodyState or ErrorState
     */
    private fun executeMailBody(mailId: Long, folder: String): BaseState {

        // The mail id, folder and access token are bundled into the form map the API expects.
        val mailRequestBody = MailRequestBody(mailId, folder, sharedPreferencesHelper.accessToken)

        val call = mailApi.getMailBody(mailRequestBody.bodyMap)

        try {
            Logger.debug("$classTag => executeMailBody() : Calling API mail body mailId: $mailId / folder: $folder")
            val mailBodyResponse = call.execute()
            Logger.debug("$classTag => executeMailBody() : Success on API mail to get body for mailId: $mailId / folder: $folder")
            // A null body, response or mail at any level returns GENERAL_ERROR through the elvis
            // return, without logging an analytics event.
            return MailBodyState(mailBodyResponse.body()?.response?.mail ?: return ErrorState(ServerError(HTTPResponseCode.GENERAL_ERROR.code)))
        } catch (exception: Exception) {
            Logger.error("$classTag => executeMailBody() : Failed with exception on API mail to get body for mailId: $mailId / folder: $folder")
            // For analytics, a SocketTimeoutException wrapped in HttpException2 is reported as
            // TIMEOUT; every other failure reports the code from handleServerError.
            val error = handleServerError(classTag, exception)
            analyticsService.logEvent(
                AnalyticsEvent.API_ERROR, mapOf(
                    AnalyticsParam.VALUE to if (exception is HttpException2 && exception.throwable is SocketTimeoutException)
                        HTTPResponseCode.TIMEOUT.code else error.serverError.code,
                    AnalyticsParam.API_VERB to "getmail"
                )
            )
            return ErrorState(error.serverError)
        }

        // Every path above returns already; this generic error is kept only as a fallback.
        return ErrorState(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
    }
}
