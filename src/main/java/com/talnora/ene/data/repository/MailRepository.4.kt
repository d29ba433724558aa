package com.talnora.ene.data.repository

import app.cache.LocalCache
import app.mail.Resource
import app.remote.MailApi
import app.session2.SessionPreferences
import android.annotation.SuppressLint
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.request.MailPreviewRequestBody
import com.talnora.ene.model.response.AliasFromEntity
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.MailHeader
import com.talnora.ene.model.response.MailPreviewListResponse
import com.talnora.ene.model.response.MoveMailResponse
import com.talnora.ene.model.response.MoveMailsBody
import com.talnora.ene.model.response.ReplyBody
import com.talnora.ene.model.response.ReplyMailResponse
import com.talnora.ene.model.response.ReplyType
import com.talnora.ene.model.response.SaveAsDraftRequestBody
import com.talnora.ene.model.response.SaveAsDraftResponse
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.response.isVirtual
import com.talnora.ene.model.sealed.BaseState
import com.talnora.ene.model.sealed.ErrorState
import com.talnora.ene.model.sealed.MailHeaderListWithPreviewState
import com.talnora.ene.model.sealed.SaveAsDraftState
import timber.log.Timber
import java.net.URLEncoder
import retrofit2.Call

@Suppress("TooGenericExceptionCaught", "ObjectLiteralToLambda")
class MailRepository(
    private val sharedPreferencesHelper: SessionPreferences,
    private val mailApi: MailApi,
    private val localCache: LocalCache,
    private val handler: MailBodyImageHandler,
    private val classTag: String
) : BaseRepository() {


    private fun executeMailHeaderPreview(
        mailHeaderList: List<MailHeader>,
        folder: String
    ): MailHeaderListWithPreviewState {
        if (mailHeaderList.isEmpty()) return MailHeaderListWithPreviewState(arrayListOf())

        val headersFromDb = localCache.getSortedMailHeaders(mailHeaderList)

        val newMailHeaderList = mutableListOf<MailHeader>()

        mailHeaderList.forEach { mailHeaderToSave ->
            val headerInDb = headersFromDb.firstOrNull {
                // Cached entries are matched by converting their first element to Long and
                // comparing it with the header's msgId.
                it.first.toLong() == mailHeaderToSave.id.msgId
            }
            if (headerInDb != null) {
                // A cached header keeps its earlier preview code and body, so only headers unknown
                // to the cache are sent to the server. This mutates the caller's MailHeader
                // objects.
                mailHeaderToSave.retrievePreviewCode = headerInDb.second.retrievePreviewCode
                mailHeaderToSave.mailBody = headerInDb.second.mailBody
            } else {
                // 3301: preview not retrieved yet
                mailHeaderToSave.retrievePreviewCode = 3301
            }
            newMailHeaderList.add(mailHeaderToSave)
        }

        // Cached headers still marked 3301 are requested again along with the new ones.
        val mailHeadersToCall = newMailHeaderList.filter {
            it.retrievePreviewCode == 3301
        }

        val messageIdList = mailHeadersToCall.map { it.id.msgId }

        // Every header was resolved from the cache, so no network call is made.
        if (messageIdList.isEmpty()) return MailHeaderListWithPreviewState(newMailHeaderList)

        val request =
            MailPreviewRequestBody(
                messageIdList,
                folder = if (folder.isVirtual) SystemFolder.SF_INBOX.funcName else folder,
                tok = sharedPreferencesHelper.accessToken
            )
        val call: Call<MailPreviewListResponse> = mailApi.mailPreview(request.getBodyMap())

        // call.execute() is synchronous and blocks the calling thread, so this must run off the
        // main thread. Any exception returns the merged list unchanged, with no retry.
        return try {
            Timber.d("$classTag => executeMailHeaderPreview() : Calling API")
            val response = call.execute()
            Timber.d("$classTag => executeMailHeaderPreview() : Success")
            val baseResponse = response.body()
            // If the status is missing or not a success, the merged list is returned with cached
            // bodies and 3301 codes.
            if (checkResponseStatusIsSuccess(baseResponse?.status).not() || baseResponse == null) {
                return MailHeaderListWithPreviewState(newMailHeaderList)
            }

            val data = baseResponse.response
            if (data != null) {
                if (data.preview.isEmpty()) return MailHeaderListWithPreviewState(newMailHeaderList)
                Timber.d("MailRepository => executeMailHeaderPreview() / Data not empty. Filling the mail header list")
                // This copies the list only. The MailHeader objects are shared, so
                // newMailHeaderList sees the same updates.
                val newMailHeaderListFinal = newMailHeaderList.toMutableList()
                data.preview.forEach { preview ->
                    val mailHeader =
                        newMailHeaderListFinal.find { it.id.msgId == preview.uid?.toLong() }
                    // A null previewData still overwrites the body, with an empty string.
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
            messageIds = mailIds,
            folder = folder,
            folderDest = folderDest,
            tok = sharedPreferencesHelper.accessToken
        )
        // The token is read on every attempt, so a retry sends whatever token is current at that
        // time.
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
            // handleBaseError decides between retry and error. A retry rebuilds the body and Call
            // by recursing, because a Retrofit Call can execute only once.
            handleBaseError(
                e = e,
                handleServerError = { serverError ->
                    Timber.e(
                        "$classTag => executeMoveMails() : Error API mailIds: $mailIds / folder: $folder / folderDest: $folderDest / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}"
                    )
                    handelErrorOfMoveMailHeaders(mailHeaders, folder, folderDest) {
                        // The local header state is handled first, and the caller's error callback
                        // fires from its completion.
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

    private fun executeReplyToMail(
        mailId: Long,
        folder: String,
        type: ReplyType,
        csid: String,
        aliasFromEntityList: List<AliasFromEntity>
    ): Resource<*> {
        val replyBody = ReplyBody(
            messageId = mailId,
            folder = folder,
            type = type,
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
            // The retry recurses with the same arguments and returns that attempt's Resource.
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

    private suspend fun executeSaveAsDraft(
        requestBody: SaveAsDraftRequestBody?,
        mailBody: MailBodyEntityModelUi,
        isEmbedded: Boolean = false
    ): BaseState {

        // A null request fails immediately, without any network call.
        if (requestBody == null) return ErrorState(ServerError(code = HTTPResponseCode.GENERAL_ERROR.code))

        // Images are taken from the original body before the body is rebuilt. The request is then
        // built from the copy.
        val images = handler.getImages(requestBody.body)
        val sendMailBody = requestBody.copy(body = handler.buildMail(requestBody.body, images))

        Timber.d("$classTag => executeSaveAsDraft body : $sendMailBody")
        Timber.d("$classTag => executeSaveAsDraft param isEmbedded : $isEmbedded")
        Timber.d("$classTag => executeSaveAsDraft param requestBody : $requestBody")
        Timber.d("$classTag => executeSaveAsDraft param mailBody : $mailBody")

        // csid and messageId are reassigned after the copy so the sent body carries the request's
        // values.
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

            // A missing status becomes 500 so checkSuspendRequestCode still gets a code to act on.
            val code = response.body()?.response?.status?.code ?: 500

            // 100: request accepted
            if (code != 100) return checkSuspendRequestCode(code) {
                // The retry reuses sendMailBody, whose body has already been rebuilt by the
                // handler.
                executeSaveAsDraft(sendMailBody, mailBody)
            }

            val success = response.body()?.response
            val saveAsDraftResponseEntity = success?.id
            // A status of 100 without a draft id goes through the same code check as a failed
            // status.
            if (success == null || saveAsDraftResponseEntity == null) {
                checkSuspendRequestCode(code) {
                    executeSaveAsDraft(sendMailBody, mailBody)
                }
            } else {
                handleSuccessOfSaveDraft(mailBody, saveAsDraftResponseEntity).run {
                    SaveAsDraftState(this).also {
                        Timber.d("$classTag => executeSaveAsDraft : $it")
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions are mapped to a state by handleServerError instead of being thrown.
            handleServerError(classTag, e)
        }
    }

}
