/*
 * Wraps the drive share and upload endpoints as suspend functions that each return a Resource.
 * Every public method first checks connectivity and, when offline, returns a no-network
 * ServerError without touching the API; otherwise it delegates to a private execute helper. The
 * share helpers build a call on driveApi, run it synchronously inside suspendCancellableCoroutine
 * and resume with a success, a drive error parsed from the error body and mapped by
 * handleDriveError, or whatever handleBaseError reports for a thrown exception. Uploads go through
 * Uploader instead, with the continuation handed to UploadProgress.track.
 */
package com.talnora.mailanddrive.data.repository

import android.content.Context
import uploadsetup.HttpSetup
import com.laposte.lapostenet.R
import com.squareup.moshi.Moshi
import com.talnora.mailanddrive.model.DriveError
import com.talnora.mailanddrive.model.ServerError
import com.talnora.mailanddrive.model.response.CreateShareRequestBody
import com.talnora.mailanddrive.model.response.DriveErrorCode
import com.talnora.mailanddrive.model.response.HTTPResponseCode
import com.talnora.mailanddrive.model.response.SendDriveFileEntity
import com.talnora.mailanddrive.model.response.ShareContentAction
import com.talnora.mailanddrive.model.response.ShareEntity
import com.talnora.mailanddrive.model.sealed.EmptyResponse
import executors.AppExecutors
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import api.DriveApi
import okhttp3.OkHttpClient
import httpstack.HttpClientWrapper
import uploader.Uploader
import logging.Logger
import json.ErrorAdapter
import preferences.SharedPreferencesHelper
import util.InternetManager
import util.Resource
import util.UploadProgress
import cache.LocalCache

/**
 * Repository for share and file-upload requests; localCache is not kept as a property here and is
 * only forwarded to BaseRepository.
 */
internal class DriveRepository(
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val driveApi: DriveApi,
    localCache: LocalCache,
    private val internetManager: InternetManager,
    private val httpClient : OkHttpClient
) : BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {

    /**
     * Runs at construction, so the wrapper around the injected client is installed before any
     * method of this instance can be called; constructing another repository calls install again.
     */
    init {
        HttpSetup.install(HttpClientWrapper(httpClient))
    }

    /**
     * Resumes the continuation exactly once on each shown path, except that the exception path
     * resumes only when handleBaseError invokes its lambda. Until then the coroutine stays
     * suspended.
     */
    private suspend fun executeCreateShare(objectKeys: List<String>) = suspendCancellableCoroutine<Resource<ShareEntity>> {
        // The resource name is "share-" followed by epoch milliseconds, so two shares created in
        // the same millisecond get the same name. The expiration is sent as the literal text "7
        // days".
        val createShareRequestBody = CreateShareRequestBody(
            resourceName = "share-${System.currentTimeMillis()}",
            objectKeys = objectKeys,
            expirationDate = "7 days"
        )
        // The call is built outside the try, so an exception thrown while building it is not
        // caught below and propagates to the caller instead of becoming a Resource error.
        val call = driveApi.create(true, "attr", createShareRequestBody)

        try {
            Logger.debug("DriveRepository => executeCreateShare() : Calling API")
            // execute() blocks the calling thread until the response arrives; nothing here
            // switches dispatcher.
            val response = call.execute()

            if (response.isSuccessful) {
                Logger.debug("DriveRepository => executeCreateShare() : Success on API")
                // A successful response with a null body still becomes an error, through
                // onShareLoaded's general_error message.
                it.resume(onShareLoaded(response.body()))
            } else {
                // A missing error body reaches parseError as null, which it reads as an empty
                // string.
                val driveError = parseError(response.errorBody()?.string())
                Logger.debug("DriveRepository => executeCreateShare() : Unsuccessful request / message: ${driveError.message}")
                it.resume(Resource.error(handleDriveError(driveError)))
            }
        } catch (e: Exception) {
            Logger.error("DriveRepository => executeCreateShare() : Failed with exception on API")
            e.printStackTrace()
            // The stack trace is printed only in this helper; the other helpers just log.
            handleBaseError(e, { serverError ->
                Logger.error("DriveRepository => executeCreateShare() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                it.resume(Resource.error(serverError))
            })
        }
    }

    /**
     * Same flow as executeCreateShare, but on success the response body is ignored and the
     * EmptyResponse object is returned.
     */
    private suspend fun executeDeleteShare(shareKey: String) = suspendCancellableCoroutine<Resource<EmptyResponse>> {
        val call = driveApi.delete(shareKey = shareKey)

        try {
            Logger.debug("DriveRepository => executeDeleteShare() : Calling API")
            val response = call.execute()

            if (response.isSuccessful) {
                Logger.debug("DriveRepository => executeDeleteShare() : Success on API")
                it.resume(Resource.success(EmptyResponse))
            } else {
                val driveError = parseError(response.errorBody()?.string())
                Logger.debug("DriveRepository => executeDeleteShare() : Unsuccessful request / message: ${driveError.message}")
                it.resume(Resource.error(handleDriveError(driveError)))
            }
        } catch (e: Exception) {
            Logger.error("DriveRepository => executeDeleteShare() : Failed with exception on API")
            handleBaseError(e, { serverError ->
                Logger.error("DriveRepository => executeDeleteShare() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                it.resume(Resource.error(serverError))
            })
        }
    }

    private suspend fun executeEditShareContent(shareKey: String, objectKeys: List<String>, shareContentAction: ShareContentAction) = suspendCancellableCoroutine<Resource<ShareEntity>> {
        // The action string comes from the ShareContentAction value; the object keys are sent as
        // given, so an empty list is passed through unchanged.
        val call = driveApi.edit(shareKey, true, "attr", shareContentAction.action, objectKeys)

        try {
            Logger.debug("DriveRepository => executeEditShareContent() : Calling API")
            val response = call.execute()

            if (response.isSuccessful) {
                Logger.debug("DriveRepository => executeEditShareContent() : Success on API")
                it.resume(onShareLoaded(response.body()))
            } else {
                val driveError = parseError(response.errorBody()?.string())
                Logger.debug("DriveRepository => executeEditShareContent() : Unsuccessful request / message: ${driveError.message}")
                it.resume(Resource.error(handleDriveError(driveError)))
            }
        } catch (e: Exception) {
            Logger.error("DriveRepository => executeEditShareContent() : Failed with exception on API")
            handleBaseError(e, { serverError ->
                Logger.error("DriveRepository => executeEditShareContent() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                it.resume(Resource.error(serverError))
            })
        }
    }

    /**
     * Same flow as executeCreateShare, reading a share by its key instead of creating one.
     */
    private suspend fun executeGetShare(shareKey: String) = suspendCancellableCoroutine<Resource<ShareEntity>> {
        val call = driveApi.get(shareKey, true, "attr")

        try {
            Logger.debug("DriveRepository => executeGetShare() : Calling API")
            val response = call.execute()

            if (response.isSuccessful) {
                Logger.debug("DriveRepository => executeGetShare() : Success on API")
                it.resume(onShareLoaded(response.body()))
            } else {
                val driveError = parseError(response.errorBody()?.string())
                Logger.debug("DriveRepository => executeGetShare() : Unsuccessful request / message: ${driveError.message}")
                it.resume(Resource.error(handleDriveError(driveError)))
            }
        } catch (e: Exception) {
            Logger.error("DriveRepository => executeGetShare() : Failed with exception on API")
            handleBaseError(e, { serverError ->
                Logger.error("DriveRepository => executeGetShare() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                it.resume(Resource.error(serverError))
            })
        }
    }

    /**
     * This function never resumes the continuation itself. It passes the continuation and this
     * repository to UploadProgress.track, and onDriveFileUploaded is the internal helper for
     * turning an upload result into a Resource.
     */
    private suspend fun executeSendFile(file: File, fileKey: String, onProgressChanged: (progress: Int) -> Unit) = suspendCancellableCoroutine<Resource<SendDriveFileEntity>> {
        // Tracking is registered before execute() starts the upload.
        UploadProgress.track(instance = this, continuation = it, onProgressChanged = onProgressChanged)

        // The session id from preferences is sent as a cookie, the object key as a form field, and
        // the file under the part name "file"; success_action_status is set to "201".
        Uploader(context, "https://apis-mobile-mail.mailservice.example/webmail/drive/MYBUCKET")
            .header("Cookie", "JSESSIONID=${sharedPreferencesHelper.getSessionId()}")
            .field("key", fileKey)
            .field("success_action_status", "201")
            .upload(file.path, "file").execute();
    }

    /**
     * A non-null entity becomes success. A null one becomes an error with ERROR_WITH_MESSAGE_CODE,
     * an empty message text and the given string resource, general_error by default.
     */
    internal fun onDriveFileUploaded(sendDriveFileEntity: SendDriveFileEntity?, errorMessage: Int = R.string.general_error): Resource<SendDriveFileEntity> =
        if (sendDriveFileEntity != null)
            Resource.success(sendDriveFileEntity)
        else
            Resource.error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", errorMessage))

    /**
     * Same null-to-error rule as onDriveFileUploaded, used for the three share responses.
     */
    private fun onShareLoaded(shareEntity: ShareEntity?, errorMessage: Int = R.string.general_error): Resource<ShareEntity> =
        if (shareEntity != null)
            Resource.success(shareEntity)
        else
            Resource.error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", errorMessage))

    /**
     * Connectivity is checked only once, at call time. The offline error carries the localized
     * no-network text as its message and passes no resource id.
     */
    suspend fun createShare(objectKeys: List<String>): Resource<ShareEntity> = if (internetManager.isConnected())
        executeCreateShare(objectKeys)
    else
        Resource.error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, context.getString(R.string.no_network_connection)))

    /**
     * Same offline short-circuit as createShare.
     */
    suspend fun deleteShare(shareKey: String): Resource<EmptyResponse> = if (internetManager.isConnected())
        executeDeleteShare(shareKey)
    else
        Resource.error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, context.getString(R.string.no_network_connection)))

    /**
     * Same offline short-circuit as createShare.
     */
    suspend fun editShareContent(shareKey: String, objectKeys: List<String>, shareContentAction: ShareContentAction): Resource<ShareEntity> = if (internetManager.isConnected())
        executeEditShareContent(shareKey, objectKeys, shareContentAction)
    else
        Resource.error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, context.getString(R.string.no_network_connection)))

    /**
     * Same offline short-circuit as createShare.
     */
    suspend fun getShare(shareKey: String): Resource<ShareEntity> = if (internetManager.isConnected())
        executeGetShare(shareKey)
    else
        Resource.error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, context.getString(R.string.no_network_connection)))

    /**
     * Maps the server's string code to a ServerError. The three known codes keep the server
     * message with their own intCode; for example, TOO_MANY_SHARES.stringCode yields
     * TOO_MANY_SHARES.intCode plus that message. Any other code gives GENERAL_ERROR.intCode with
     * no message.
     */
    internal fun handleDriveError(driveError: DriveError) = when (driveError.code) {
        DriveErrorCode.LINK_CONTENT_TOO_LARGE.stringCode -> ServerError(code = DriveErrorCode.LINK_CONTENT_TOO_LARGE.intCode, message = driveError.message)
        DriveErrorCode.TOO_MANY_RESOURCES.stringCode -> ServerError(code = DriveErrorCode.TOO_MANY_RESOURCES.intCode, message = driveError.message)
        DriveErrorCode.TOO_MANY_SHARES.stringCode -> ServerError(code = DriveErrorCode.TOO_MANY_SHARES.intCode, message = driveError.message)
        else -> ServerError(code = DriveErrorCode.GENERAL_ERROR.intCode)
    }

    /**
     * A new Moshi instance with ErrorAdapter is built on every call. When the adapter returns
     * null, as for the JSON literal null, a default DriveError is returned instead, which
     * handleDriveError then maps to the general error.
     */
    internal fun parseError(errorBody: String?): DriveError {
        // Get jsonAdapter
        val jsonAdapter = Moshi.Builder().add(ErrorAdapter()).build().adapter(DriveError::class.java)

        // Get error
        val driveError: DriveError? = jsonAdapter.fromJson(errorBody ?: "")

        // Return error
        return driveError ?: DriveError()
    }

    /**
     * Same offline short-circuit; otherwise the result comes from the tracked upload in
     * executeSendFile.
     */
    suspend fun sendFile(file: File, fileKey: String, onProgressChanged: (progress: Int) -> Unit): Resource<SendDriveFileEntity> = if (internetManager.isConnected())
        executeSendFile(file, fileKey, onProgressChanged)
    else
        Resource.error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, context.getString(R.string.no_network_connection)))
}
