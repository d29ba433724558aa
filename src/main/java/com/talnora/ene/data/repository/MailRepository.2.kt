package com.talnora.ene.data.repository

import android.content.Context
import app.remote.FileDownloadApi
import app.remote.MailApi
import app.cache.LocalCache
import com.talnora.ene.db.model.MailHeaderDb
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.mapper.AttachmentEntityMapper
import com.talnora.ene.model.mapper.MailHeaderMapper
import com.talnora.ene.model.modelUi.AddAttachmentInfoModelUi
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.AddAttachmentResponseEntity
import com.talnora.ene.model.response.FlagAction
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.MailHeader
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.MailTagBody
import com.talnora.ene.model.response.MarkAsReadAndUnreadBody
import com.talnora.ene.model.response.ReadUnreadAction
import com.talnora.ene.model.response.TagFlag
import com.talnora.ene.model.sealed.AddAttachmentState
import com.talnora.ene.model.sealed.BaseState
import com.talnora.ene.model.sealed.ErrorState
import app.network.HttpException2
import app.executors.AppExecutors
import io.realm.RealmResults
import logging.Logger
import app.session2.SessionPreferences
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

/**
 * Every API call here blocks on execute(); most callbacks are then posted through
 * appExecutors.mainThread().
 */
class MailRepository(
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SessionPreferences,
    private val mailApi: MailApi,
    private val downloadAttachmentApi: FileDownloadApi,
    private val localCache: LocalCache,
    private val classTag: String,
    private val mapper: MailHeaderMapper
) : BaseRepository() {

    // True when the mail is newer than 30 days
    private fun earlierThanXDays(mailHeader: MailHeader): Boolean {
        // The cutoff is taken from the device clock: 30 × 86,400,000 = 2,592,000,000 ms back. A
        // date exactly at the cutoff is not newer, since after() is strict.
        val thirtyDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30)
        val date = DateFormatter.parseDate(mailHeader.date)
        return date.after(Date(thirtyDaysAgo))
    }

    private fun executeAddAttachment(
        uniqueId: String,
        attachment: File,
        csid: String
    ): BaseState {
        val namePart: MultipartBody.Part
        val filePart: MultipartBody.Part
        val json: RequestBody

        // Parts are built outside the API try block, so a failure reading the file or token
        // returns GENERAL_ERROR without going through handleServerError.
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

            // A missing body or status counts as 500, so it goes through checkRequestCode and is
            // never treated as success.
            val resCode = baseResponse?.status?.code ?: 500
            when {
                // Status 100 is the only code handled as success; every other code is passed to
                // checkRequestCode.
                resCode == 100 -> {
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
                    // checkRequestCode gets this same call as a lambda, so a retry rebuilds the
                    // parts from the same file, name and csid and reads the access token again.
                    return checkRequestCode(resCode) {
                        executeAddAttachment(
                            uniqueId,
                            attachment,
                            csid
                        )
                    }
                }
            }

            // A success status whose response has no attachment still ends as a GENERAL_ERROR
            // state.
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

    private fun executeChangeFlagStateOfMessage(
        mailIds: List<MailId>,
        tagFlag: TagFlag,
        flagAction: FlagAction,
        success: () -> Unit,
        error: (ServerError) -> Unit
    ) {

        val body = MailTagBody(mailIds, tagFlag, sharedPreferencesHelper.accessToken)

        // Any action other than ADD_FLAG removes the flag.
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

            // A non-success status changes nothing locally and calls neither success nor error.
            if (checkResponseStatusIsSuccess(baseResponse?.status)) {
                // The local flag change is applied only after the server confirms. success runs on
                // the calling thread here, unlike executeChangeReadState, which posts it to the
                // main thread.
                handleChangeFlag(mailIds, tagFlag)
                success()
            }
        } catch (e: Exception) {

            // The retry reuses tagFlag, success and error from the first call and builds a new
            // body and call, with the token read again.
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
                        handleErrorChangeFlagAction(mailIds, tagFlag, flagAction)
                    }

                    error(serverError)
                    Unit
            }

            // handleBaseError either reports a ServerError through the lambda above or retries
            // with the same ids and action.
            handleBaseError(e, handleFailWithServerError, { retry(mailIds, flagAction) })
        }
    }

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

        // Any action other than READ marks the mails as unread.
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
                // success is posted to the main thread, and so is error in the failure path below.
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
                    // The cache is set with the reversed action too, so it matches the headers
                    // reverted above.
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
        // A stored mail is kept only if some header in mailHeaderList has the same uniqueId. An
        // empty mailHeaderList selects every entry of mailsInDb. find scans the list once for each
        // stored mail.
        val mailsHeaderToDelete = mailsInDb.filter {
            mh ->
            mailHeaderList.find {
                mh.uniqueId == it.id.uniqueId
            } == null
        }

        val mailsInDbIdsToDelete = mailsHeaderToDelete.map {
            it.id
        }

        mailsInDbIdsToDelete.forEach { argId ->
            Logger.tree.logInfo("IDSTODELETE ${argId}")
        }

        // folder is passed to the cache along with the ids.
        localCache.deleteMailBodies(mailsInDbIdsToDelete,folder)
    }

    private fun downloadAttachment(
        attachmentLink: AddAttachmentInfoModelUi?,
        success: (ResponseBody) -> Unit,
        error: (ServerError) -> Unit
    ) {
        // When the model or its link is null, nothing is sent and neither callback runs.
        attachmentLink?.attachmentLink?.run {

            val call = downloadAttachmentApi.downloadFile(this)
            try {
                Logger.tree.logInfo("$classTag => downloadAttachment() : Calling API downloadAttachmentApi: $this")
                val apiResponse = call.execute()
                Logger.tree.logInfo("$classTag => downloadAttachment() : Success on API downloadAttachmentApi: $this")

                // A non-2xx response calls error directly on the calling thread. success, and
                // errors raised by exceptions, are posted to the main thread.
                if (apiResponse.isSuccessful) {
                    val userResponse = apiResponse.body()

                    userResponse?.run {
                        appExecutors.mainThread().execute {
                            success(this)
                        }
                    } ?: apiResponse.body()?.string().run {
                        if (this == null || this.isEmpty()) {
                            // This is thrown inside the try, so the catch below passes it to
                            // handleBaseError and it reaches error.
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
                // The retry lambda is empty, so even if handleBaseError chooses to retry, the
                // download is not sent again.
                handleBaseError(ex, { handleFailWithServerError(it) }, { })
            }
        }
    }
}
