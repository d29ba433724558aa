/*
 * Keeps the user's signature settings in step between the server and a local Realm store, and
 * uploads or removes images embedded in a signature. Two call styles sit side by side here. The
 * list and update operations check connectivity, run a blocking Retrofit call on the networkIO
 * executor and report through success and error callbacks. The embedded-image operations are
 * suspend functions that return a Resource instead. Server lists that come back are written to
 * Realm on the diskIO executor by replacing every stored SignatureDb row, and the read methods map
 * rows back to entities before posting them to the main thread. Every exception thrown by a
 * network call goes through handleBaseError, which either yields a ServerError or repeats the same
 * request.
 */
package com.talnora.ene.data.repository

import app.cache.RealmExecutor
import android.annotation.SuppressLint
import android.content.Context
import app.cache.LocalCache
import app.executors.AppExecutors
import app.mail.AttachmentFiles
import app.mail.ConnectionChecker
import app.mail.ConnectivityChecker
import app.mail.Resource
import app.remote.SignatureApi
import app.session2.SessionPreferences
import com.talnora.ene.R
import com.talnora.ene.db.model.SignatureDb
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.mapper.SignatureMapper
import com.talnora.ene.model.response.CRUDAction
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.SetSignatureBody
import com.talnora.ene.model.response.SignatureEntity
import com.talnora.ene.model.response.SignaturesEntity
import com.talnora.ene.model.response.SignaturesResponse
import java.io.File
import okhttp3.MultipartBody
import retrofit2.Response
import timber.log.Timber

/**
 * Connectivity is checked two ways: the callback methods build a new ConnectivityChecker from the
 * context on each call, while the suspend methods use the injected internetManager.
 */
class SignaturesRepository(
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SessionPreferences,
    private val signatureApi: SignatureApi,
    private val internetManager: ConnectionChecker,
    private val localCache: LocalCache,
) : BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {
    /**
     * Converts between server SignatureEntity objects and Realm SignatureDb rows in both
     * directions; every Realm read and write in this class goes through it.
     */
    val mapper: SignatureMapper

    init {
        this.mapper = SignatureMapper()
    }

    fun setSignature(
        requestSignatureBody: SetSignatureBody,
        success: (List<SignatureEntity?>) -> Unit,
        error: (ServerError) -> Unit
    ) {
        // The offline check comes before any local change, so an offline update leaves the cache
        // untouched; the error is invoked synchronously on the caller's thread.
        if (!ConnectivityChecker(context).isConnected()) {
            error.invoke(ServerError(HTTPResponseCode.NO_NETWORK.code))
            return
        }

        // Only an UPDATE is written to the local cache before the request is sent, so the change
        // shows locally while the request is in flight; other actions reach the store only through
        // updateSignatures once the server answers.
        if (requestSignatureBody.signAction == CRUDAction.UPDATE)
            localCache.updateSignature(requestSignatureBody)
        appExecutors.networkIO.execute {
            executeSetSignature(
                requestSignatureBody, success, error
            )
        }
    }

    @SuppressLint("BinaryOperationInTimber")
    private fun executeSetSignature(
        requestSignatureBody: SetSignatureBody,
        success: (List<SignatureEntity?>) -> Unit,
        error: (ServerError) -> Unit
    ) {
        // The token is read on every attempt, including retries started from the catch block, so
        // each attempt sends whatever token the preferences hold at that moment.
        requestSignatureBody.tok = sharedPreferencesHelper.accessToken
        val call = signatureApi.setSignaturePreferencesEmbedded(requestSignatureBody.bodyMap())
        try {
            Timber.d("SignaturesRepository => executeSetSignature() : Calling API requestSignatureBody.signatureId: ${requestSignatureBody.signatureId}")
            val response: Response<SignaturesResponse> = call.execute()
            Timber.d("SignaturesRepository => executeSetSignature() : Success on API requestSignatureBody.signatureId: ${requestSignatureBody.signatureId}")
            // A status that checkResponseStatusIsSuccess rejects becomes a plain GENERAL_ERROR.
            // Error callbacks in this method run on the networkIO thread and are not posted to the
            // main thread.
            if (checkResponseStatusIsSuccess(response.body()?.status)) {
                onSignatureUpdated(response.body()?.response?.signatureList, success, error)
            } else {
                error.invoke(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
            }
        } catch (ex: Exception) {
            Timber.e("SignaturesRepository => executeSetSignature() : Failed with exception on API requestSignatureBody.signatureId: ${requestSignatureBody.signatureId}")
            // The retry block calls this method again from the top, so a fresh Call is built at
            // the next step. This matters because a Retrofit Call can be executed only once.
            handleBaseError(ex, { serverError: ServerError ->
                Timber.e("SignaturesRepository => executeSetSignature() : Error on API requestSignatureBody.signatureId: ${requestSignatureBody.signatureId} / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                error.invoke(serverError)
            }) {
                Timber.w("SignaturesRepository => executeSetSignature() : Retry on API requestSignatureBody.signatureId: ${requestSignatureBody.signatureId}")
                executeSetSignature(requestSignatureBody, success, error)
            }
        }
    }

    fun getSignatureList(success: (List<SignatureEntity?>) -> Unit, error: (ServerError) -> Unit) {
        if (ConnectivityChecker(context).isConnected()) {
            appExecutors.networkIO.execute {
                executeSignatureList(
                    success, error
                )
            }
        } else {
            // Offline, both callbacks fire. The error is invoked at once on the caller's thread,
            // while the cached list reaches success later from the main thread after the disk
            // read.
            getSignaturesFromDb(success)
            error.invoke(
                ServerError(
                    HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                    "",
                    R.string.error_no_internet_in_signatures_load
                )
            )
        }
    }

    private fun executeSignatureList(
        success: (List<SignatureEntity?>) -> Unit,
        error: (ServerError) -> Unit
    ) {
        val call = signatureApi.getSignaturePreferencesEmbedded(sharedPreferencesHelper.accessToken)
        try {
            Timber.d("SignaturesRepository => executeSignatureList() : Calling API")
            val response: Response<SignaturesResponse> = call.execute()
            Timber.d("SignaturesRepository => executeSignatureList() : Success on API")

            // Same status handling as the update path; a rejected status yields GENERAL_ERROR on
            // the networkIO thread.
            if (checkResponseStatusIsSuccess(response.body()?.status))  {
                onSignaturesListLoaded(response.body()?.response?.signatureList, success, error)
            } else {
                error.invoke(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
            }
        } catch (ex: Exception) {
            Timber.e("SignaturesRepository => executeSignatureList() : Failed with exception on API")
            handleBaseError(ex, { serverError: ServerError ->
                Timber.e("SignaturesRepository => executeSignatureList() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                error.invoke(
                    serverError
                )
            }) {
                Timber.w("SignaturesRepository => executeSignatureList() : Retry on API")
                executeSignatureList(
                    success, error
                )
            }
        }
    }

    private fun onSignatureUpdated(
        signatures: SignaturesEntity?,
        success: (List<SignatureEntity?>) -> Unit,
        error: (ServerError) -> Unit
    ) {
        // Only a non-null list is stored. Success is then called from updateSignatures after the
        // Realm write, on the diskIO thread.
        if (signatures?.signature != null)
            updateSignatures(signatures.signature!!, success)
        else {
            error.invoke(
                ServerError(
                    HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                    "",
                    R.string.failed_to_load_signatures_list
                )
            )
        }
    }

    private fun onSignaturesListLoaded(
        signatures: SignaturesEntity?,
        success: (List<SignatureEntity?>) -> Unit,
        error: (ServerError) -> Unit
    ) {
        if (signatures != null) {
            // Unlike the update path, success receives the server list straight away on the
            // networkIO thread, before it is stored. The store step gets an empty callback, so the
            // caller hears nothing after this first success.
            success.invoke(signatures.signature)
            updateSignatures(signatures.signature) {

            }
        } else {
            error.invoke(
                ServerError(
                    HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                    "",
                    R.string.failed_to_load_signatures_list
                )
            )
        }
    }

    private fun updateSignatures(
        signaturesListEntity: List<SignatureEntity>,
        success: (List<SignatureEntity?>) -> Unit,
    ) {
        // Mapping to SignatureDb happens on the diskIO thread before the Realm transaction opens,
        // keeping the transaction to deletes and one insert.
        appExecutors.diskIO.execute {
            val signaturesListDb =
                mapper.signatureDbListFromEntityList(signaturesListEntity)

            RealmExecutor.run(appExecutors) { realm ->
                realm.beginTransaction()
                // Clear the stored signatures until none is left, then store the new list
                var countDeletedAll: Int
                // countDeletedAll holds the size found before each delete. With three stored rows,
                // the first pass records 3 and deletes them, and the second records 0 and ends the
                // loop.
                do {
                    realm.where(SignatureDb::class.java)
                        .findAll()
                        .apply {
                            countDeletedAll = this.size
                            deleteAllFromRealm()
                        }
                } while (countDeletedAll > 0)
                // Deletion and insertion share one transaction, so other Realm readers see either
                // the old list or the new one, never an empty table in between.
                realm.insert(signaturesListDb)
                realm.commitTransaction()
            }
            // Success gets the entity list that was passed in, not the stored rows, and runs on
            // the diskIO thread after RealmExecutor.run returns.
            success.invoke(signaturesListEntity)
        }
    }

    fun getSignaturesFromDb(success: (List<SignatureEntity?>) -> Unit) {
        appExecutors.diskIO.execute {
            RealmExecutor.run(appExecutors) { realm ->
                realm.beginTransaction()
                val signaturesDb = realm.where(SignatureDb::class.java).findAll()
                // Rows are mapped to plain entities inside the Realm block because Realm-managed
                // results are tied to the thread and instance that read them; only the mapped list
                // crosses to the main thread.
                val signatures = mapper.signatureDbListToEntityList(signaturesDb)
                realm.commitTransaction()

                // The list is posted to the main thread from inside the Realm block, after the
                // commit.
                appExecutors.mainThread.execute {
                    success.invoke(
                        signatures
                    )
                }
            }
        }
    }

    fun getSignatureByIdFromDb(id: Long, success: (SignatureEntity) -> Unit) {
        appExecutors.diskIO.execute {
            // Stays the empty signature when no row matches, so success is always called with a
            // non-null value.
            var signature: SignatureEntity = SignatureEntity.emptySignature()

            RealmExecutor.run(appExecutors) { realm ->
                realm.beginTransaction()
                // The "signId" field is matched against the Long id; findFirst gives null when
                // nothing matches.
                val signatureDb =
                    realm.where(SignatureDb::class.java).equalTo("signId", id).findFirst()
                if (signatureDb != null) {
                    signature =
                        mapper.signatureDbToEntity(
                            signatureDb
                        )
                }
                realm.commitTransaction()
            }

            // The value posted is whatever signature holds after RealmExecutor.run has returned.
            appExecutors.mainThread.execute {
                success.invoke(
                    signature
                )
            }
        }
    }

    suspend fun addEmbeddedSignature(
        image: File,
        signId: String,
        imgPos: Int
    ): Resource<Any> {
        // When offline, the method returns an error Resource carrying the no_network_connection
        // string id without touching the file.
        return if (internetManager.isConnected()) {
            executeAddEmbeddedSignature(
                image,
                signId,
                imgPos
            )
        } else
            Resource.error(
                ServerError(
                    HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                    message = "",
                    messageId = R.string.no_network_connection
                )
            )
    }

    private suspend fun executeAddEmbeddedSignature(
        image: File,
        signId: String,
        imgPos: Int
    ): Resource<Any> {
        val newFileAdd: MultipartBody.Part
        val fileAdd: MultipartBody.Part
        // Both multipart parts are built from the file before any request. An exception while
        // building them returns GENERAL_ERROR, and the server is never contacted.
        try {
            val nameFileAdd = image.name
            newFileAdd = AttachmentFiles.createFileNamePart(nameFileAdd)

            fileAdd = AttachmentFiles.createFilePart(
                image,
                nameFileAdd,
                context,
                "FILE"
            )
        } catch (ex: Exception) {
            return Resource.error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
        }
        try {
            val response =
                signatureApi.addEmbeddedSignature(
                    sharedPreferencesHelper.accessToken,
                    signId,
                    imgPos,
                    newFileAdd,
                    fileAdd
                )
            Timber.d("SignaturesRepository => addEmbeddedSignature() : Calling API")
            Timber.d("SignaturesRepository => addEmbeddedSignature() : Success on API")
            // The response's own payload is passed on only when its status is accepted; otherwise
            // the caller gets GENERAL_ERROR.
            return if (checkResponseStatusIsSuccess(response.status))
                Resource.success(response.response)
            else
                Resource.error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
        } catch (ex: Exception) {
            Timber.e("SignaturesRepository => addEmbeddedSignature() : Failed with exception on API")
            // Without callbacks, handleBaseError returns a result with a retry flag and an
            // optional ServerError; a missing ServerError falls back to GENERAL_ERROR.
            val baseError = handleBaseError(ex)
            if (!baseError.retry) {
                val serverError = baseError.serverError ?: ServerError(HTTPResponseCode.GENERAL_ERROR.code)
                Timber.e("SignaturesRepository => addEmbeddedSignature() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                return Resource.error(serverError)
            }
            Timber.w("SignaturesRepository => addEmbeddedSignature() : Retry on API")
            // A retry starts again from the top, so the file parts are rebuilt and the access
            // token is read again.
            return executeAddEmbeddedSignature(image, signId, imgPos)
        }
    }

    suspend fun deleteEmbeddedSignature(
        signId: String,
        imgPos: Int
    ): Resource<Any> {
        // Offline handling mirrors addEmbeddedSignature: an error Resource with the
        // no_network_connection string id, and no request is made.
        return if (internetManager.isConnected()) {
            executeDeleteEmbeddedSignature(
                signId,
                imgPos
            )
        } else {
            Resource.error(
                ServerError(
                    HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                    message = "",
                    messageId = R.string.no_network_connection
                )
            )
        }
    }

    private suspend fun executeDeleteEmbeddedSignature(
        signId: String,
        imgPos: Int
    ): Resource<Any> {
        try {
            val response =
                signatureApi.deleteEmbeddedSignature(
                    sharedPreferencesHelper.accessToken,
                    signId,
                    imgPos
                )
            Timber.d("SignaturesRepository => deleteEmbeddedSignature() : Calling API")
            Timber.d("SignaturesRepository => deleteEmbeddedSignature() : Success on API")
            // A rejected status becomes GENERAL_ERROR; only an accepted one passes the server's
            // response payload on as success.
            return if (checkResponseStatusIsSuccess(response.status))
                Resource.success(response.response)
            else
                Resource.error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
        } catch (ex: Exception) {
            Timber.e("SignaturesRepository => deleteEmbeddedSignature() : Failed with exception on API")
            // Same decision as the add path: return the given ServerError or GENERAL_ERROR when no
            // retry is asked for, otherwise repeat the whole delete request.
            val baseError = handleBaseError(ex)
            if (!baseError.retry) {
                val serverError = baseError.serverError ?: ServerError(HTTPResponseCode.GENERAL_ERROR.code)
                Timber.e("SignaturesRepository => deleteEmbeddedSignature() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                return Resource.error(serverError)
            }
            Timber.w("SignaturesRepository => deleteEmbeddedSignature() : Retry on API")
            return executeDeleteEmbeddedSignature(signId, imgPos)
        }
    }
}
