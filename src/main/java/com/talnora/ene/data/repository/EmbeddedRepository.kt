/*
 * Uploads an image as an embedded part of a mail being composed and turns the outcome into a
 * Resource for callers. addEmbeddedImage checks connectivity and maps the UI body into request
 * params. For a stored draft that has attachments, it first has MailRepository open the draft for
 * editing in the draft folder. It then suspends in executeAddEmbeddedImage, which builds the
 * multipart parts, runs the MailApi call synchronously and resumes with a BaseState.
 * checkRequestCode and the exception handler follow the same rule: a MAX_CS_REACHED code hands
 * over to MailRepository.freeAllCompositionSpace, and the state that call returns becomes the
 * result.
 */
package com.talnora.ene.data.repository

import android.content.Context
import app.cache.LocalCache
import app.executors.AppExecutors
import logging.Logger
import app.mail.AttachmentFiles
import app.mail.ConnectionChecker
import app.mail.Resource
import app.network.HttpException2
import app.remote.MailApi
import app.session2.SessionPreferences
import com.talnora.ene.R
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.mapper.MailBodyMapper
import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import com.talnora.ene.model.response.AddEmbeddedResponseEntity
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.SaveAsDraftRequestBody
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.sealed.AddEmbeddedState
import com.talnora.ene.model.sealed.BaseState
import com.talnora.ene.model.sealed.EditMailState
import com.talnora.ene.model.sealed.EmptyResponse
import com.talnora.ene.model.sealed.ErrorState
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class EmbeddedRepository(
    private val mailApi: MailApi,
    private val context: Context,
    appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SessionPreferences,
    localCache: LocalCache,
    private val internetManager: ConnectionChecker,
    private val mailRepository: MailRepository
) : BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {
    /**
     * Turns the UI body model into a body entity before addEmbeddedImage builds the request params
     * from it.
     */
    val mapper: MailBodyMapper = MailBodyMapper()

    /**
     * Maps a status code from a returned body to a state. MAX_CS_REACHED yields whatever
     * freeAllCompositionSpace returns, and any other code, including the 500 fallback, becomes a
     * general error with an empty message.
     */
    private fun checkRequestCode(code: Int): BaseState {
        return when (code) {
            HTTPResponseCode.MAX_CS_REACHED.code ->
                mailRepository.freeAllCompositionSpace()
            else ->
                ErrorState(
                    ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", R.string.general_error)
                )
        }
    }

    /**
     * Wraps the blocking upload in a suspend function, and each branch below resumes the
     * continuation with its state. Because execute() blocks, the network call runs on the thread
     * of the calling coroutine.
     */
    private suspend fun executeAddEmbeddedImage(image: File, csid: String, cid: String): BaseState =
        suspendCancellableCoroutine { continuation ->
            val imageName: MultipartBody.Part
            val file: MultipartBody.Part
            val params: RequestBody

            try {
                // A millisecond timestamp prefix keeps part names distinct; for example, 123
                // becomes "123embeddedImage", and this name is used for both the name part and the
                // file part.
                val embeddedFileName = System.currentTimeMillis().toString() + STATIC_EMBEDDED
                imageName = AttachmentFiles.createFileNamePart(embeddedFileName)
                file = AttachmentFiles.createFilePart(
                    image,
                    embeddedFileName,
                    context,
                    "FILE"
                )
                // The access token is sent as form-style text inside the params part, while the
                // media type is declared as JSON.
                params = ("_nsyn=x&tok=" + sharedPreferencesHelper.accessToken).toRequestBody(
                    "application/json; charset=utf-8".toMediaTypeOrNull()
                )
            } catch (ex: Exception) {
                // Any failure while building the parts, such as an unreadable file, ends the
                // upload before the network call with GENERAL_ERROR. The return that follows
                // leaves the block so that the later code does not resume the continuation again.
                val code = HTTPResponseCode.GENERAL_ERROR.code
                continuation.resume(ErrorState(ServerError(code = code)))
                return@suspendCancellableCoroutine
            }

            try {
                val addEmbeddedResponseCall = mailApi.addEmbedded(csid, cid, imageName, file, params)
                Logger.debug("EmbeddedRepository => addEmbeddedImage() : Calling API")
                val execute = addEmbeddedResponseCall.execute()
                Logger.debug("EmbeddedRepository => addEmbeddedImage() : Success on API")
                // If the body or status is missing, the code is 500, which checkRequestCode turns
                // into the general error.
                val code = execute.body()?.status?.code ?: 500
                // Success needs both a response entity and a success status. A success status
                // without a response entity still goes to checkRequestCode.
                when {
                    (execute.body()?.response != null && checkResponseStatusIsSuccess(execute.body()?.status)) -> {
                        val addEmbeddedResponseEntity = execute.body()?.response!!
                        continuation.resume(AddEmbeddedState(addEmbeddedResponseEntity))
                    }
                    else -> {
                        continuation.resume(checkRequestCode(code))
                    }
                }
            } catch (e: Exception) {
                Logger.error("EmbeddedRepository => addEmbeddedImage() : Failed with exception on API")
                // Only an HttpException2 that carries MAX_CS_REACHED frees the composition space.
                // Any other exception goes to handleBaseError, which is given only an error
                // callback here and no retry callback.
                val httpException = e as? HttpException2
                when {
                    httpException != null && httpException.code == HTTPResponseCode.MAX_CS_REACHED.code -> {
                        continuation.resume(mailRepository.freeAllCompositionSpace())
                    }
                    else -> {
                        handleBaseError(e, { serverError ->
                            Logger.error("EmbeddedRepository => addEmbeddedImage() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                            continuation.resume(ErrorState(serverError = serverError))
                        })
                    }
                }
            }
        }

    /**
     * Returns success with the server's embedded-image entity, or an error Resource; an
     * EmptyResponse is reported with the DO_RETRY code.
     */
    suspend fun addEmbeddedImage(
        image: File,
        csid: String,
        cid: String,
        mailBodyEntity: MailBodyEntityModelUi?,
        requestBody: SaveAsDraftRequestBody
    ): Resource<AddEmbeddedResponseEntity> {
        // With no connection, nothing is sent and the error carries the no-network message.
        if (!internetManager.isConnected()) {
            val statusCode = HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code
            val error = ServerError(code = statusCode, message = "", messageId = R.string.no_network_connection)
            return Resource.error(error)
        }

        val body = mapper.fromModelUiToBodyEntity(mailBodyEntity)
        // The header of these combined params decides below whether the edit step runs before the
        // upload.
        val bodyParams = MailBodyMapper().createMailBody(requestBody, body)

        // offline is true only when the header exists and its offline flag is false. A null header
        // makes both offline and hasAttachment false, so the edit step is skipped.
        val offline = bodyParams.header?.offline == false
        val hasAttachment = bodyParams.header?.hasAttachment ?: false
        val msgId = bodyParams.header?.id?.msgId

        // A stored draft that already has attachments is opened for editing first
        if (offline && hasAttachment && msgId != null) {
            val editMailState = mailRepository.executeEditMail(
                msgId,
                SystemFolder.SF_DRAFT.funcName,
                csid
            )
            // Only an ErrorState from the edit stops the upload, and it is reported as an
            // attachment error. EditMailState and any other state go on to the upload.
            when (editMailState) {
                is ErrorState -> {
                    val error = ServerError(code = HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, message = "", messageId = R.string.error_of_adding_attachment)
                    return Resource.error(error)
                }
                is EditMailState -> {
                }
                else -> {
                }
            }
        }

        when (val addEmbeddedState = executeAddEmbeddedImage(image, csid, cid)) {
            is ErrorState -> return Resource.error(addEmbeddedState.serverError)
            is AddEmbeddedState -> return Resource.success(addEmbeddedState.addEmbeddedResponseEntity)
            is EmptyResponse -> return Resource.error(ServerError(HTTPResponseCode.DO_RETRY.code))
            else -> {
                // Any other state, such as one from freeAllCompositionSpace that matches none of
                // the cases above, is reported as an attachment error.
                val error = ServerError(code = HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, message = "", messageId = R.string.error_of_adding_attachment)
                return Resource.error(error)
            }
        }
    }

    companion object {
        /**
         * Suffix added after the timestamp to form the embedded image's part name.
         */
        private const val STATIC_EMBEDDED = "embeddedImage"
    }
}
