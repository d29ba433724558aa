/*
 * Fetches, creates and edits the user's signatures through SignatureApi, and keeps a copy of the
 * list in the local Realm store. Public methods check connectivity first. The embedded-image
 * operations are suspend calls that return a Resource, while listing and setting run on the
 * networkIO executor and report through success and error callbacks. A successful list or set
 * response is mapped by the shared mapper and written over the stored SignatureDb rows on the
 * diskIO executor, and the database readers post their results to the main thread. Every network
 * attempt reads the token from SharedPreferencesHelper, and on an exception handleBaseError
 * chooses between retrying the same call and reporting a ServerError.
 */
package com.talnora.mailanddrive.data.repository

import android.annotation.SuppressLint
import android.content.Context
import com.laposte.lapostenet.R
import com.talnora.mailanddrive.db.model.SignatureDb
import com.talnora.mailanddrive.model.ServerError
import com.talnora.mailanddrive.model.mapper.SignatureMapper
import com.talnora.mailanddrive.model.response.AddSignEmbeddedEntity
import com.talnora.mailanddrive.model.response.CRUDAction
import com.talnora.mailanddrive.model.response.DeleteSignEmbeddedEntity
import com.talnora.mailanddrive.model.response.HTTPResponseCode
import com.talnora.mailanddrive.model.response.SetSignatureBody
import com.talnora.mailanddrive.model.response.SignatureEntity
import com.talnora.mailanddrive.model.response.SignaturesEntity
import ed.AppExecutors
import java.io.File
import me.SignatureApi
import okhttp3.MultipartBody
import qi.Logger
import te.SharedPreferencesHelper
import ue.FileUtils
import ue.InternetManager
import ue.NetworkUtils
import ue.Resource
import zd.LocalCache

class SignaturesRepository(private val context: Context,
                           override val appExecutors: AppExecutors,
                           private val sharedPreferencesHelper: SharedPreferencesHelper,
                           private val signatureApi: SignatureApi,
                           private val internetManager: InternetManager,
                           private val localCache: LocalCache) :
    BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {

    /**
     * A single mapper instance converts between SignatureEntity and SignatureDb, and is used from
     * both the diskIO and Realm blocks.
     */
    val mapper = SignatureMapper()

    /**
     * Uploads one image for signature signId at position imgPos. Any failure is returned as a
     * Resource.error rather than thrown.
     */
    private suspend fun executeAddEmbeddedSignature(image: File, signId: String, imgPos: Int): Resource<AddSignEmbeddedEntity> {
        val name: MultipartBody.Part
        val file: MultipartBody.Part

        // The multipart parts are built before any network work, so a file that cannot be read
        // ends the call with GENERAL_ERROR and the API is never reached.
        try {
            name = FileUtils.fileNamePart(image.name)
            // The file part is sent under the form field name "FILE", next to a separate part that
            // carries the file name.
            file = FileUtils.filePart(image, image.name, context, "FILE")
        } catch (exception: Exception) {
            return Resource.error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
        }

        return try {
            val response = signatureApi.addEmbedded(sharedPreferencesHelper.getToken(), signId, imgPos, name, file)
            Logger.debug("SignaturesRepository => addEmbeddedSignature() : Calling API")

            Logger.debug("SignaturesRepository => addEmbeddedSignature() : Success on API")
            // A response that arrives but fails the status check is reported as GENERAL_ERROR, and
            // the server's own status is dropped.
            if (checkResponseStatusIsSuccess(response.status)) {
                Resource.success(response.response)
            } else {
                Resource.error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
            }
        } catch (e: Exception) {
            Logger.error("SignaturesRepository => addEmbeddedSignature() : Failed with exception on API")
            val baseError = handleBaseError(e)
            // On retry, the whole method runs again with the same arguments and its Resource
            // becomes this call's result. That rebuilds both parts and reads the token again.
            if (baseError.retry) {
                Logger.warning("SignaturesRepository => addEmbeddedSignature() : Retry on API")
                executeAddEmbeddedSignature(image, signId, imgPos)
            } else {
                // When handleBaseError gives no serverError, GENERAL_ERROR is used so the caller
                // always receives a non-null error.
                val serverError = baseError.serverError ?: ServerError(HTTPResponseCode.GENERAL_ERROR.code)
                Logger.error("SignaturesRepository => addEmbeddedSignature() : Error on API / serverError.message: "
                    + "${serverError.message} / serverError.code: ${serverError.code}")
                Resource.error(serverError)
            }
        }
    }

    /**
     * This mirrors executeAddEmbeddedSignature without an upload. It has the same status check,
     * the same fallback to GENERAL_ERROR and the same recursive retry.
     */
    private suspend fun executeDeleteEmbeddedSignature(signId: String, imgPos: Int): Resource<DeleteSignEmbeddedEntity> {
        return try {
            val response = signatureApi.deleteEmbedded(sharedPreferencesHelper.getToken(), signId, imgPos)
            Logger.debug("SignaturesRepository => deleteEmbeddedSignature() : Calling API")

            Logger.debug("SignaturesRepository => deleteEmbeddedSignature() : Success on API")
            if (checkResponseStatusIsSuccess(response.status)) {
                Resource.success(response.response)
            } else {
                Resource.error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
            }
        } catch (e: Exception) {
            Logger.error("SignaturesRepository => deleteEmbeddedSignature() : Failed with exception on API")
            val baseError = handleBaseError(e)
            // A retry returns the result of a fresh recursive attempt rather than an error.
            if (baseError.retry) {
                Logger.warning("SignaturesRepository => deleteEmbeddedSignature() : Retry on API")
                executeDeleteEmbeddedSignature(signId, imgPos)
            } else {
                val serverError = baseError.serverError ?: ServerError(HTTPResponseCode.GENERAL_ERROR.code)
                Logger.error("SignaturesRepository => deleteEmbeddedSignature() : Error on API / serverError.message: "
                    + "${serverError.message} / serverError.code: ${serverError.code}")
                Resource.error(serverError)
            }
        }
    }

    /**
     * Runs on the networkIO thread. It blocks on the call and answers only through the callbacks.
     */
    @SuppressLint("BinaryOperationInTimber")
    private fun executeSetSignature(requestSignatureBody: SetSignatureBody,
                            success: ((List<SignatureEntity>) -> Unit),
                            error: ((ServerError) -> Unit)) {
        // The token is written into the body before bodyMap() is taken, so the map sent to the
        // server includes it. Each retry writes it again.
        requestSignatureBody.tok = sharedPreferencesHelper.getToken()
        // The call object is created outside the try. Each retry re-enters this method and so
        // builds a new call instead of executing the old one a second time.
        val setSignCall = signatureApi.setSignature(requestSignatureBody.bodyMap())

        try {
            Logger.debug("SignaturesRepository => executeSetSignature() : Calling API requestSignatureBody.signatureId: ${requestSignatureBody.signatureId}")
            val response = setSignCall.execute()
            Logger.debug("SignaturesRepository => executeSetSignature() : Success on API requestSignatureBody.signatureId: ${requestSignatureBody.signatureId}")
            // A null body makes the status null, and that value goes to the status check like any
            // other.
            if (checkResponseStatusIsSuccess(response.body()?.status)) {
                onSignatureUpdated(response.body()?.response?.signatureList, success, error)
            } else {
                error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
            }
        } catch (e: Exception) {
            Logger.error("SignaturesRepository => executeSetSignature() : Failed with exception on API requestSignatureBody.signatureId: ${requestSignatureBody.signatureId}")
            // handleBaseError takes two lambdas: the first reports a final ServerError and the
            // second retries with the same body and callbacks.
            handleBaseError(e, { serverError ->
                Logger.error("SignaturesRepository => executeSetSignature() : Error on API requestSignatureBody.signatureId: "
                    + "${requestSignatureBody.signatureId} / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                error(serverError)
            }, {
                Logger.warning("SignaturesRepository => executeSetSignature() : Retry on API requestSignatureBody.signatureId: ${requestSignatureBody.signatureId}")
                executeSetSignature(requestSignatureBody, success, error)
            })
        }
    }

    /**
     * This blocks the networkIO thread in the same way as executeSetSignature. Its success path
     * goes through onSignaturesListLoaded instead of onSignatureUpdated.
     */
    private fun executeSignatureList(success: ((List<SignatureEntity>) -> Unit),
                                error: ((ServerError) -> Unit)) {
        val signaturesCall = signatureApi.getSignatures(sharedPreferencesHelper.getToken())

        try {
            Logger.debug("SignaturesRepository => executeSignatureList() : Calling API")
            val response = signaturesCall.execute()
            Logger.debug("SignaturesRepository => executeSignatureList() : Success on API")
            if (checkResponseStatusIsSuccess(response.body()?.status)) {
                onSignaturesListLoaded(response.body()?.response?.signatureList, success, error)
            } else {
                error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
            }
        } catch (e: Exception) {
            Logger.error("SignaturesRepository => executeSignatureList() : Failed with exception on API")
            handleBaseError(e, { serverError ->
                Logger.error("SignaturesRepository => executeSignatureList() : Error on API / serverError.message: "
                    + "${serverError.message} / serverError.code: ${serverError.code}")
                error(serverError)
            }, {
                Logger.warning("SignaturesRepository => executeSignatureList() : Retry on API")
                executeSignatureList(success, error)
            })
        }
    }

    /**
     * After a set, success is only called once the returned list has been written to the database,
     * and it is called from the diskIO thread. A missing entity or list gives the
     * failed_to_load_signatures_list error.
     */
    private fun onSignatureUpdated(entity: SignaturesEntity?,
                                   success: ((List<SignatureEntity>) -> Unit),
                                   error: ((ServerError) -> Unit)) {
        val signatureList = entity?.signature
        signatureList?.let { updateSignatures(signatureList, success) } ?: run {
            error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", R.string.failed_to_load_signatures_list))
        }
    }

    /**
     * After a list load, success gets the server list right away on the calling thread. The
     * database write follows with a no-op callback, so the caller does not wait for storage.
     */
    private fun onSignaturesListLoaded(entity: SignaturesEntity?,
                                       success: ((List<SignatureEntity>) -> Unit),
                                       error: ((ServerError) -> Unit)) {
        entity?.let {
            success(entity.signature)
            updateSignatures(entity.signature) {}
        } ?: run {
            error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", R.string.failed_to_load_signatures_list))
        }
    }

    /**
     * Replaces the stored signatures with list on the diskIO executor, then calls success with the
     * same list it was given.
     */
    private fun updateSignatures(list: List<SignatureEntity>,
                                 success: ((List<SignatureEntity>) -> Unit)) {
        appExecutors.diskIO().execute {
            val signatureDbList = mapper.signatureDbListFromEntityList(list)
            LocalCache.executeRealm(appExecutors) { realm ->
                realm.beginTransaction()
                // size is taken before d is called on the results. The loop therefore stops on the
                // first pass whose fresh query finds zero SignatureDb rows.
                var size: Int
                do {
                    val realmResults = realm.where(SignatureDb::class.java).findAll()
                    size = realmResults.size
                    realmResults.d()
                } while (size > 0)
                // j1 receives the mapped rows inside the same transaction as the loop. A reader
                // never sees a commit between the loop and this step.
                realm.j1(signatureDbList)
                realm.commitTransaction()
            }
            success(list)
        }
    }

    /**
     * Connectivity here comes from internetManager, while getSignatureList and setSignature use
     * NetworkUtils. With no connection, no_network_connection is returned without touching the
     * API.
     */
    suspend fun addEmbeddedSignature(image: File, signId: String, imgPos: Int): Resource<AddSignEmbeddedEntity> {
        return when (internetManager.isConnected()) {
            true -> executeAddEmbeddedSignature(image, signId, imgPos)
            else -> Resource.error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", R.string.no_network_connection))
        }
    }

    suspend fun deleteEmbeddedSignature(signId: String, imgPos: Int): Resource<DeleteSignEmbeddedEntity> {
        return when (internetManager.isConnected()) {
            true -> executeDeleteEmbeddedSignature(signId, imgPos)
            else -> Resource.error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", R.string.no_network_connection))
        }
    }

    /**
     * If no row has a matching signId, the callback receives SignatureEntity.emptySignature() and
     * never null.
     */
    fun getSignatureByIdFromDb(id: Long, success: (SignatureEntity) -> Unit) {
        appExecutors.diskIO().execute {
            var signature = SignatureEntity.emptySignature()
            LocalCache.executeRealm(appExecutors) { r ->
                r.beginTransaction()

                // The query is based on the field name "signId" as a string, so a renamed
                // SignatureDb field would make the lookup miss.
                r.where(SignatureDb::class.java).equalTo("signId", id).findFirst()?.let {
                    signature = mapper.signatureDbToEntity(it)
                }

                r.commitTransaction()
            }
            // The result is posted to the main thread, and the variable is read only when that
            // post runs.
            appExecutors.mainThread().execute {
                success(signature)
            }
        }
    }

    /**
     * When offline, both callbacks fire. error runs at once on the caller's thread, and the cached
     * list reaches success later on the main thread.
     */
    fun getSignatureList(success: ((List<SignatureEntity>) -> Unit),
                         error: (ServerError) -> Unit) {
        if (NetworkUtils.isConnected(context)) {
            appExecutors.networkIO().execute { executeSignatureList(success, error) }
        } else {
            getSignaturesFromDb(success)
            error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", R.string.error_no_internet_in_signatures_load))
        }
    }

    fun getSignaturesFromDb(success: (List<SignatureEntity>) -> Unit) {
        appExecutors.diskIO().execute {
            LocalCache.executeRealm(appExecutors) { r ->
                r.beginTransaction()

                // The rows are mapped to entities before the commit, so only plain entities leave
                // the Realm block.
                val signaturesDbList = r.where(SignatureDb::class.java).findAll()
                val signatures = mapper.signatureDbListToEntityList(signaturesDbList)

                r.commitTransaction()

                appExecutors.mainThread().execute {
                    success(signatures)
                }
            }
        }
    }

    /**
     * Offline, the error is NO_NETWORK with no message resource, and nothing is saved or sent.
     */
    fun setSignature(requestSignatureBody: SetSignatureBody,
                     success: ((List<SignatureEntity>) -> Unit),
                     error: ((ServerError) -> Unit)) {
        if (NetworkUtils.isConnected(context)) {
            // Only UPDATE requests are stored through localCache.saveSignatureRequest before they
            // are sent. Every other action goes straight to the same network call.
            if (requestSignatureBody.signAction == CRUDAction.UPDATE) {
                localCache.saveSignatureRequest(requestSignatureBody)
                appExecutors.networkIO().execute { executeSetSignature(requestSignatureBody, success, error) }
            } else {
                appExecutors.networkIO().execute { executeSetSignature(requestSignatureBody, success, error) }
            }
        } else {
            error(ServerError(HTTPResponseCode.NO_NETWORK.code))
        }
    }
}
