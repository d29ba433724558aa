/*
 * Uploads an image to embed in a mail being composed, using a composition space id (csid) and a
 * content id (cid), and reports the outcome as a Resource. addEmbeddedImage checks the network and
 * rebuilds the mail body from the UI model and draft request. For a saved draft with an
 * attachment, it first edits the draft through MailRepository. It then awaits
 * executeAddEmbeddedImage, which builds the multipart parts, runs the API call synchronously and
 * returns a BaseState. The whole flow relies on MailRepository, which frees composition spaces
 * when the server reports that the limit was reached.
 */
package com.talnora.mailanddrive.data.repository

import android.content.Context
import com.laposte.lapostenet.R
import com.talnora.mailanddrive.model.ServerError
import com.talnora.mailanddrive.model.mapper.MailBodyMapper
import com.talnora.mailanddrive.model.modelUi.MailBodyEntityModelUi
import com.talnora.mailanddrive.model.response.AddEmbeddedResponseEntity
import com.talnora.mailanddrive.model.response.HTTPResponseCode
import com.talnora.mailanddrive.model.response.SaveAsDraftRequestBody
import com.talnora.mailanddrive.model.response.SystemFolder
import com.talnora.mailanddrive.model.sealed.AddEmbeddedState
import com.talnora.mailanddrive.model.sealed.BaseState
import com.talnora.mailanddrive.model.sealed.EmptyResponse
import com.talnora.mailanddrive.model.sealed.ErrorState
import executor.AppExecutors
import exception.ApiException
import kotlinx.coroutines.suspendCancellableCoroutine
import api.MailApi
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import logging.Logger
import preferences.SharedPreferencesHelper
import util.FileUtils
import util.InternetManager
import util.Resource
import cache.LocalCache
import java.io.File
import kotlin.coroutines.resume

class EmbeddedRepository(
    private val mailApi: MailApi,
    private val context: Context,
    appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    localCache: LocalCache,
    private val internetManager: InternetManager,
    private val mailRepository: MailRepository
) :
    BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {
    val mapper = MailBodyMapper()
    /**
     * Turns a failed status code into a state: the composition-space limit returns whatever
     * freeAllCompositionSpace produces, and every other code, including the 500 fallback, becomes
     * a general error with a text resource.
     */
    private fun checkRequestCode(code: Int): BaseState {
        return when (code) {
            HTTPResponseCode.MAX_CS_REACHED.code -> {
                mailRepository.freeAllCompositionSpace()
            }
            else -> {
                ErrorState(
                    ServerError(
                        HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                        "",
                        R.string.general_error
                    )
                )
            }
        }
    }

    /**
     * Wraps the blocking upload in a suspend function. The block runs at once on the caller's
     * thread, and every path resumes the continuation exactly once.
     */
    private suspend fun executeAddEmbeddedImage(image: File, csid: String, cid: String): BaseState =
        suspendCancellableCoroutine { continuation ->
            val orderPart: MultipartBody.Part
            val filePart: MultipartBody.Part
            val signature: RequestBody
            try {
                // The millisecond timestamp makes the name differ between uploads, and the same
                // name is used for both the order part and the file part.
                val fileName = "${System.currentTimeMillis()}embeddedImage"
                orderPart = FileUtils.createTextPart(fileName)
                filePart = FileUtils.createFilePart(image, fileName, context, "FILE")
                // The signature part carries the session token read at call time.
                val baseBody = "_nsyn=x&tok=${this.sharedPreferencesHelper.token}"
                signature = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), baseBody)
            } catch (e: Exception) {
                // Request parts could not be built: report a general error without calling the API
                continuation.resume(ErrorState(ServerError(HTTPResponseCode.GENERAL_ERROR.code)))
                return@suspendCancellableCoroutine
            }
            try {
                val call = mailApi.uploadEmbeddedImage(csid, cid, orderPart, filePart, signature)
                Logger.debug("EmbeddedRepository => addEmbeddedImage() : Calling API")
                // execute() is synchronous, so the calling coroutine's thread blocks until the
                // server answers or the call throws.
                val requestResponse = call.execute()
                Logger.debug("EmbeddedRepository => addEmbeddedImage() : Success on API")
                // A missing body or status falls back to 500, which checkRequestCode treats as a
                // general error.
                val code = requestResponse.body()?.status?.code ?: 500
                val addEmbeddedResponseBody = requestResponse.body()?.response
                // Success needs both a non-null payload and a success status. A success status
                // with no payload still goes to checkRequestCode.
                if (addEmbeddedResponseBody != null &&
                    checkResponseStatusIsSuccess(
                        requestResponse.body()?.status
                    )
                ) {
                    continuation.resume(
                        AddEmbeddedState(
                            requestResponse.body()?.response!!
                        )
                    )
                } else {
                    continuation.resume(checkRequestCode(code))
                }
            } catch (e: Exception) {
                Logger.error("EmbeddedRepository => addEmbeddedImage() : Failed with exception on API")
                // The composition-space limit can arrive as an ApiException rather than as a
                // status. It is handled the same way, by freeing the spaces.
                if (e is ApiException && e.code == HTTPResponseCode.MAX_CS_REACHED.code) {
                    continuation.resume(mailRepository.freeAllCompositionSpace())
                } else {
                    // Only an error callback is passed here, so this call adds no retry path of
                    // its own.
                    handleBaseError(e, { serverError ->
                        Logger.error("EmbeddedRepository => addEmbeddedImage() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                        continuation.resume(ErrorState(serverError))
                    })
                }
            }
        }

    suspend fun addEmbeddedImage(
        image: File,
        csid: String,
        cid: String,
        mailBodyEntity: MailBodyEntityModelUi?,
        requestBody: SaveAsDraftRequestBody
    ): Resource<AddEmbeddedResponseEntity> {
        // Offline, the method returns a no-network error without building a body or calling any
        // API.
        if (!internetManager.isConnected()) {
            return Resource.error(
                ServerError(
                    HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                    "",
                    R.string.no_network_connection
                )
            )
        } else {
            val mailEntityBodyToSend = MailBodyMapper().createMailBody(
                requestBody,
                mapper.fromModelUiToBodyEntity(mailBodyEntity)
            )
            // isDraft is true only when the header says offline = false. A missing header or
            // offline flag counts as not a draft.
            val isDraft = mailEntityBodyToSend.header?.offline?.let { !it } ?: false
            val hasAttachment = mailEntityBodyToSend.header?.hasAttachment ?: false
            val msgId = mailEntityBodyToSend.header?.id?.msgId

            // A saved draft that already has an attachment is first edited in the draft folder
            // under this csid. If that fails, the image is not uploaded.
            if (isDraft && hasAttachment && msgId != null) {
                val draftUpdateResponse = mailRepository.executeEditMail(
                    msgId,
                    SystemFolder.SF_DRAFT.funcName,
                    csid
                )
                if (draftUpdateResponse is ErrorState) {
                    return Resource.error(
                        ServerError(
                            HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                            "",
                            R.string.error_of_adding_attachment
                        )
                    )
                }
            }
            val addEmbeddedImageCall = executeAddEmbeddedImage(
                image,
                csid,
                cid
            )

            // Maps the upload state: EmptyResponse becomes a DO_RETRY error, and any other state,
            // such as one returned after freeing composition spaces, becomes an attachment error.
            return when (addEmbeddedImageCall) {
                is ErrorState -> {
                    Resource.error(addEmbeddedImageCall.serverError)
                }
                is AddEmbeddedState -> {
                    Resource.success(addEmbeddedImageCall.addEmbeddedResponseEntity)
                }
                is EmptyResponse -> {
                    Resource.error(
                        ServerError(HTTPResponseCode.DO_RETRY.code)
                    )
                }
                else -> {
                    Resource.error(
                        ServerError(
                            HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                            "",
                            R.string.error_of_adding_attachment
                        )
                    )
                }
            }
        }
    }
}
