package com.talnora.ene.data.repository

import android.content.Context
import app.cache.LocalCache
import com.squareup.moshi.Moshi
import com.talnora.ene.R
import com.talnora.ene.model.DriveError
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.response.CreateShareRequestBody
import com.talnora.ene.model.response.DriveErrorCode
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.SendDriveFileEntity
import com.talnora.ene.model.response.ShareContentAction
import com.talnora.ene.model.response.ShareEntity
import com.talnora.ene.model.sealed.EmptyResponse
import app.mail.ConnectionChecker
import app.mail.Resource
import app.executors.AppExecutors
import app.json.MoshiAdaptersFactory
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import app.session2.SessionPreferences
import app.remote.AnonymousShareApi
import timber.log.Timber
import upload.configureUploadClient
import upload.sendAnonymousFile

class DriveRepository(
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SessionPreferences,
    private val driveApi: AnonymousShareApi,
    localCache: LocalCache,
    private val internetManager: ConnectionChecker,
    private val httpClient: OkHttpClient
) : BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {

    init {
        // Runs once per repository instance, so the shared client is applied before any sendFile
        // call can reach sendAnonymousFile.
        configureUploadClient(httpClient)
    }

    /**
     * Create sharing link
     * The retrofit API is a blocking call
     *
     * @param objectKeys contains a list of all the object keys added to the sharing link content
     */
    suspend fun createShare(objectKeys: List<String>): Resource<ShareEntity> {
        // Connectivity is checked only at call time. A connection lost after this point surfaces
        // as an exception inside executeCreateShare, not as the no-network error.
        return if (internetManager.isConnected()) {
            executeCreateShare(objectKeys)
        } else
            Resource.error(
                ServerError(
                    HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                    context.getString(R.string.no_network_connection)
                )
            )
    }

    /**
     * Delete sharing link
     * The retrofit API is a blocking call
     *
     * @param shareKey contains the key for the sharing object
     */
    suspend fun deleteShare(shareKey: String): Resource<EmptyResponse> {
        return if (internetManager.isConnected()) {
            executeDeleteShare(shareKey)
        } else
            Resource.error(
                ServerError(
                    HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                    context.getString(R.string.no_network_connection)
                )
            )
    }

    /**
     * Edit content of sharing link
     * The retrofit API is a blocking call
     *
     * @param shareKey contains the key for the sharing object
     * @param objectKeys contains the keys of the files
     * @param shareContentAction contains the action to be done
     */
    suspend fun editShareContent(
        shareKey: String,
        objectKeys: List<String>,
        shareContentAction: ShareContentAction
    ): Resource<ShareEntity> {
        return if (internetManager.isConnected()) {
            executeEditShareContent(shareKey, objectKeys, shareContentAction)
        } else
            Resource.error(
                ServerError(
                    HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                    context.getString(R.string.no_network_connection)
                )
            )
    }

    /**
     * Get share by key
     * The retrofit API is a blocking call
     *
     * @param shareKey contains the key for the sharing object
     */
    suspend fun getShare(shareKey: String): Resource<ShareEntity> {
        return if (internetManager.isConnected()) {
            executeGetShare(shareKey)
        } else
            Resource.error(
                ServerError(
                    HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                    context.getString(R.string.no_network_connection)
                )
            )
    }

    /**
     * Uploads the given file when a network connection is available
     * [onProgressChanged] is notified of the upload progress
     */
    suspend fun sendFile(file: File, fileKey: String, onProgressChanged: (Float) -> Unit): Resource<Any> {
        // The upload token is read from preferences on every call, so a token updated between
        // uploads is picked up by the next one.
        return if (internetManager.isConnected()) {
            sendAnonymousFile(
                context,
                file,
                fileKey,
                sharedPreferencesHelper.accessToken,
                onProgressChanged
            )
        } else
            Resource.error(
                ServerError(
                    HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                    context.getString(R.string.no_network_connection)
                )
            )
    }

    // Private execution methods

    /**
     * This method calls the API endpoint and inspects the returned response
     *
     * @see [getShare]
     */
    private suspend fun executeGetShare(shareKey: String): Resource<ShareEntity> {
        // The Retrofit call runs synchronously inside this block, so the caller's thread stays
        // blocked until the response or an exception arrives. Every path resumes the continuation
        // exactly once. No cancellation handler is registered, so cancelling the coroutine does
        // not abort the request already in flight.
        return suspendCancellableCoroutine { continuation ->
            val call = driveApi.getShare(shareKey, true, "attr")

            try {
                Timber.d("DriveRepository => executeGetShare() : Calling API")
                val response = call.execute()
                if (response.isSuccessful) {
                    Timber.d("DriveRepository => executeGetShare() : Success on API")
                    continuation.resume(onShareLoaded(response.body()))
                } else {
                    // An error body that is not valid JSON makes parseError throw. That exception
                    // lands in the catch below, so the caller gets the base error mapping instead
                    // of a drive error.
                    val error = parseError(response.errorBody()?.string())
                    Timber.d(
                        "DriveRepository => executeGetShare() : Unsuccessful request / message: ${error.message}"
                    )
                    continuation.resume(Resource.error(handleDriveError(error)))
                }
            } catch (exception: Exception) {
                Timber.e("DriveRepository => executeGetShare() : Failed with exception on API")
                // On the exception path the continuation is resumed only from inside this
                // callback. The caller therefore stays suspended unless handleBaseError invokes
                // it.
                handleBaseError(exception, {
                    Timber.e(
                        "DriveRepository => executeGetShare() : Error on API / serverError.message: ${it.message} / serverError.code: ${it.code}"
                    )
                    continuation.resume(Resource.error(it))
                })
            }
        }
    }

    /**
     * This method calls the API endpoint and inspects the returned response
     *
     * @see [createShare]
     */
    private suspend fun executeCreateShare(objectKeys: List<String>): Resource<ShareEntity> {
        return suspendCancellableCoroutine { continuation ->
            val shareName = "share-${System.currentTimeMillis()}"
            // The expiry text is sent verbatim in the request body for every created share.
            val createShareRequest = CreateShareRequestBody(shareName, objectKeys, "7 days")
            val call = driveApi.createShare(true, "attr", createShareRequest)

            try {
                Timber.d("DriveRepository => executeCreateShare() : Calling API")
                val response = call.execute()
                if (response.isSuccessful) {
                    Timber.d("DriveRepository => executeCreateShare() : Success on API")
                    continuation.resume(onShareLoaded(response.body()))
                } else {
                    val error = parseError(response.errorBody()?.string())
                    Timber.d(
                        "DriveRepository => executeCreateShare() : Unsuccessful request / message: ${error.message}"
                    )
                    continuation.resume(Resource.error(handleDriveError(error)))
                }
            } catch (exception: Exception) {
                Timber.e("DriveRepository => executeCreateShare() : Failed with exception on API")
                // Only this method also prints the stack trace in addition to the Timber log.
                exception.printStackTrace()
                handleBaseError(exception, {
                    Timber.e(
                        "DriveRepository => executeCreateShare() : Error on API / serverError.message: ${it.message} / serverError.code: ${it.code}"
                    )
                    continuation.resume(Resource.error(it))
                })
            }
        }
    }

    /**
     * This method calls the API endpoint and inspects the returned response
     *
     * @see [deleteShare]
     */
    private suspend fun executeDeleteShare(shareKey: String): Resource<EmptyResponse> {
        return suspendCancellableCoroutine { continuation ->
            val call = driveApi.deleteShare(shareKey)

            try {
                Timber.d("DriveRepository => executeDeleteShare() : Calling API")
                val response = call.execute()
                if (response.isSuccessful) {
                    Timber.d("DriveRepository => executeDeleteShare() : Success on API")
                    // The response body of a successful delete is never read. Success is reported
                    // as the EmptyResponse object.
                    continuation.resume(Resource.success(EmptyResponse))
                } else {
                    val error = parseError(response.errorBody()?.string())
                    Timber.d(
                            "DriveRepository => executeDeleteShare() : Unsuccessful request / message: ${error.message}"
                    )
                    continuation.resume(Resource.error(handleDriveError(error)))
                }
            } catch (exception: Exception) {
                Timber.e("DriveRepository => executeDeleteShare() : Failed with exception on API")
                handleBaseError(exception, {
                    Timber.e(
                            "DriveRepository => executeDeleteShare() : Error on API / serverError.message: ${it.message} / serverError.code: ${it.code}"
                    )
                    continuation.resume(Resource.error(it))
                })
            }
        }
    }

    /**
     * This method calls the API endpoint and inspects the returned response
     *
     * @see [editShareContent]
     */
    private suspend fun executeEditShareContent(
        shareKey: String,
        objectKeys: List<String>,
        shareContentAction: ShareContentAction
    ): Resource<ShareEntity> {
        return suspendCancellableCoroutine { continuation ->
            val call = driveApi.createShareContents(
                shareKey,
                true,
                "attr",
                shareContentAction.action,
                objectKeys
            )

            try {
                Timber.d("DriveRepository => executeEditShareContent() : Calling API")
                val response = call.execute()
                if (response.isSuccessful) {
                    Timber.d("DriveRepository => executeEditShareContent() : Success on API")
                    // The edit goes through createShareContents. The action string from
                    // shareContentAction decides what happens to the listed objectKeys.
                    continuation.resume(onShareLoaded(response.body()))
                } else {
                    val error = parseError(response.errorBody()?.string())
                    Timber.d(
                            "DriveRepository => executeEditShareContent() : Unsuccessful request / message: ${error.message}"
                    )
                    continuation.resume(Resource.error(handleDriveError(error)))
                }
            } catch (exception: Exception) {
                Timber.e("DriveRepository => executeEditShareContent() : Failed with exception on API")
                handleBaseError(exception, {
                    Timber.e(
                            "DriveRepository => executeEditShareContent() : Error on API / serverError.message: ${it.message} / serverError.code: ${it.code}"
                    )
                    continuation.resume(Resource.error(it))
                })
            }
        }
    }

    /**
     * This method parses the API error response into it's object
     * @param errorBody represents the API response error body
     */
    internal fun parseError(errorBody: String?): DriveError {
        // A new Moshi instance and adapter are built on every call. This is only used on error
        // responses.
        val adapter = Moshi.Builder().add(MoshiAdaptersFactory()).build()
                .adapter(DriveError::class.java)
        // A JSON literal null yields null from the adapter and falls back to a default DriveError.
        // A null errorBody is turned into an empty string before parsing.
        return adapter.fromJson(errorBody.orEmpty()) ?: DriveError()
    }

    /**
     * This method wraps the loaded share, whether successful or not
     * [shareEntity] represents the data object
     * [errorMessage] represents the error message to be displayed if any
     */
    private fun onShareLoaded(
            shareEntity: ShareEntity?,
        errorMessage: Int = R.string.general_error
    ): Resource<ShareEntity> {
        // A successful HTTP status with no body still becomes an error. It carries an empty
        // message and the errorMessage string resource instead.
        return if (shareEntity != null) {
            Resource.success(shareEntity)
        } else {
            Resource.error(
                ServerError(
                    HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                    "",
                    errorMessage
                )
            )
        }
    }

    /**
     * This method sets the send state of the drive file, whether successful or not
     * [sendDriveFileEntity] represents the data object
     * [errorMessage] represents the error message to be displayed if any
     */
    internal fun onDriveFileUploaded(
        sendDriveFileEntity: SendDriveFileEntity?,

        errorMessage: Int = R.string.general_error
    ): Resource<SendDriveFileEntity> {
        // Same rule as onShareLoaded. A null entity becomes an error with an empty message and the
        // given string resource.
        return if (sendDriveFileEntity != null) {
            Resource.success(sendDriveFileEntity)
        } else {
            Resource.error(
                ServerError(
                    HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                    "",
                    errorMessage
                )
            )
        }
    }

    /**
     * Handles all Api error codes returned from drive file action methods
     *
     * @param driveError Object containing the drive error code and message
     * @return Returns a Server Error instance with the information for a drive error returned instead of the
     * one thrown by the parent class
     */
    internal fun handleDriveError(driveError: DriveError): ServerError {
        // Only these three codes keep the server's message and their own int code. Any other or
        // missing code collapses to GENERAL_ERROR with no message.
        return when (driveError.code) {
            DriveErrorCode.LINK_CONTENT_TOO_LARGE.stringCode -> ServerError(DriveErrorCode.LINK_CONTENT_TOO_LARGE.intCode, driveError.message)
            DriveErrorCode.TOO_MANY_RESOURCES.stringCode -> ServerError(DriveErrorCode.TOO_MANY_RESOURCES.intCode, driveError.message)
            DriveErrorCode.TOO_MANY_SHARES.stringCode -> ServerError(DriveErrorCode.TOO_MANY_SHARES.intCode, driveError.message)
            else -> ServerError(DriveErrorCode.GENERAL_ERROR.intCode)
        }
    }
}
