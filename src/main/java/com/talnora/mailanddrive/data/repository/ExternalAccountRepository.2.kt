/*
 * Keeps the user's external mail accounts in step with a remote API, with a local Realm table as
 * the cache. Each public suspend function first checks connectivity. When online, a private
 * execute function makes a blocking Retrofit call inside suspendCancellableCoroutine and maps a
 * successful response to UI models through onExternalAccountsListLoaded, which also replaces the
 * cached Realm rows with the server's list. Add and edit first read that cache to reject duplicate
 * or over-limit requests without contacting the server. When offline, listing returns the cached
 * accounts with an ERROR status, while add, edit and delete return an error with no data.
 */
package com.talnora.mailanddrive.data.repository

import android.content.Context
import com.laposte.lapostenet.R
import com.talnora.mailanddrive.db.model.ExternalAccountDb
import com.talnora.mailanddrive.model.ServerError
import com.talnora.mailanddrive.model.mapper.ExternalAccountMapper
import com.talnora.mailanddrive.model.modelUi.ExternalAccountModelUi
import com.talnora.mailanddrive.model.response.ExternalAccount
import com.talnora.mailanddrive.model.response.ExternalAccountsResponse
import com.talnora.mailanddrive.model.response.HTTPResponseCode
import executors.AppExecutors
import api.ExternalAccountApi
import logging.Logger
import retrofit2.Call
import retrofit2.Response
import preferences.SharedPreferencesHelper
import utils.ErrorResource
import utils.InternetManager
import utils.Resource
import utils.Status
import cache.LocalCache
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * localCache is handed only to BaseRepository and is not kept as a property, so Realm access here
 * goes through the static LocalCache.executeInRealm with appExecutors.
 */
class ExternalAccountRepository(
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val externalAccountApi: ExternalAccountApi,
    localCache: LocalCache,
    private val internetManager: InternetManager
) : BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {

    /**
     * One mapper instance converts the response, Realm and UI account models for every read and
     * write in this repository.
     */
    val mapper = ExternalAccountMapper()

    /**
     * Online, the server's list is returned and cached. Offline, the result carries both the
     * cached accounts as data and a no-network error, so a caller can show stale data alongside
     * the message.
     */
    suspend fun getExternalAccountList(): Resource<List<ExternalAccountModelUi>> {
        if (internetManager.isConnected()) {
            return executeExternalAccountsList()
        }
        // Offline: return the cached accounts together with the network error
        val errorResource = ErrorResource(
            ServerError(
                HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                "",
                R.string.no_network_connection
            )
        )
        val externalAccountsList = getExternalAccountsFromDb()
        return Resource(Status.ERROR, externalAccountsList, errorResource)
    }

    /**
     * request is sent to the API unchanged; its "account" entry is also used locally for the
     * duplicate checks in executeAddExternalAccount.
     */
    suspend fun addExternalAccount(request: HashMap<String, Any>): Resource<List<ExternalAccountModelUi>> {
        if (internetManager.isConnected()) {
            return executeAddExternalAccount(request)
        }
        // This offline error puts the resolved no-network text in the message argument, whereas
        // the other offline branches pass an empty message plus the string resource id.
        val serverError = ServerError(
            HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
            context.getString(R.string.no_network_connection)
        )
        return Resource.error<List<ExternalAccountModelUi>>(ErrorResource(serverError))
    }

    /**
     * oldAddress is the address before the edit; executeEditExternalAccount uses it so an account
     * may keep its own address without failing the duplicate check.
     */
    suspend fun editExternalAccount(request: HashMap<String, Any>, oldAddress: String?): Resource<List<ExternalAccountModelUi>> {
        if (internetManager.isConnected()) {
            return executeEditExternalAccount(request, oldAddress)
        }
        return Resource.error(
            ErrorResource(
                ServerError(
                    HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                    "",
                    R.string.no_network_connection
                )
            )
        )
    }

    suspend fun deleteExternalAccount(token: String, accountId: String): Resource<List<ExternalAccountModelUi>> {
        if (internetManager.isConnected()) {
            return executeDeleteExternalAccount(token, accountId)
        }
        return Resource.error(
            ErrorResource(
                ServerError(
                    HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                    "",
                    R.string.no_network_connection
                )
            )
        )
    }

    /**
     * The block runs in the calling coroutine, so call.execute() blocks that thread until the HTTP
     * exchange ends. The token comes from sharedPreferencesHelper here, while delete receives it
     * as a parameter.
     */
    private suspend fun executeExternalAccountsList() : Resource<List<ExternalAccountModelUi>> =
        suspendCancellableCoroutine { continuation ->

            val call: Call<ExternalAccountsResponse> =
                externalAccountApi.getExternalAccountList(sharedPreferencesHelper.getToken())

            try {
                Logger.d("ExternalAccountRepository => getExternalAccountList() : Calling API")
                val response: Response<ExternalAccountsResponse> = call.execute()
                Logger.d("ExternalAccountRepository => getExternalAccountList() : Success on API")

                // A null body yields a null status, which is passed as-is to
                // checkResponseStatusIsSuccess.
                if (this.checkResponseStatusIsSuccess(response.body()?.status)) {
                    continuation.resume(this.onExternalAccountsListLoaded(response.body()?.response))
                }
            } catch (exception: Exception) {
                Logger.e("ExternalAccountRepository => getExternalAccountList() : Failed with exception on API")
                // Only the server-error callback is supplied here, unlike delete, add and edit,
                // which also pass a trailing fallback block.
                this.handleBaseError(exception, { serverError ->
                    Logger.e("ExternalAccountRepository => getExternalAccountList() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                    continuation.resume(Resource.error(serverError))
                })
            }
        }

    /**
     * Reads every ExternalAccountDb row inside a transaction on the executor chosen by
     * executeInRealm. The rows are mapped to UI models before resume, because Realm results stay
     * tied to the realm instance that produced them.
     */
    private suspend fun getExternalAccountsFromDb() = suspendCancellableCoroutine<List<ExternalAccountModelUi>> { c ->
        LocalCache.executeInRealm(appExecutors) {
            it.beginTransaction()
            val externalAccountsDbList = it.where(ExternalAccountDb::class.java).findAll()
            c.resume(mapper.externalAccountDbToExternalAccountModelUiList(externalAccountsDbList))
            it.commitTransaction()
        }
    }

    /**
     * Same flow as executeExternalAccountsList, but handleBaseError also receives a trailing
     * fallback block that resumes with a generic error.
     */
    private suspend fun executeDeleteExternalAccount(token: String, accountId: String) : Resource<List<ExternalAccountModelUi>> = suspendCancellableCoroutine { continuation ->
            val call: Call<ExternalAccountsResponse> =
                externalAccountApi.deleteExternalAccount(token, accountId)

            try {
                Logger.d("ExternalAccountRepository => executeDeleteExternalAccount() : Calling API")
                val response: Response<ExternalAccountsResponse> = call.execute()
                Logger.d("ExternalAccountRepository => executeDeleteExternalAccount() : Success on API")

                if (this.checkResponseStatusIsSuccess(response.body()?.status)) {
                    continuation.resume(this.onExternalAccountsListLoaded(response.body()?.response))
                }
            } catch (exception: Exception) {
                Logger.e("ExternalAccountRepository => executeDeleteExternalAccount() : Failed with exception on API")
                this.handleBaseError(exception, { serverError ->
                    Logger.e("ExternalAccountRepository => executeDeleteExternalAccount() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                    continuation.resume(Resource.error(serverError))
                }) {
                    // This fallback error passes an empty message and the general_error resource
                    // id. The add and edit fallbacks pass resolved text instead.
                    val serverError = ServerError(HTTPResponseCode.ERROR.code, "", R.string.general_error)
                    Logger.w("ExternalAccountRepository => executeDeleteExternalAccount() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                    continuation.resume(Resource.error(serverError))
                }
            }
        }


    /**
     * The cache is read before the coroutine suspends for the API call, so validation uses the
     * last list the server returned and cached.
     */
    private suspend fun executeAddExternalAccount(request:  HashMap<String, Any>) : Resource<List<ExternalAccountModelUi>> {
        val externalAccountsList = getExternalAccountsFromDb()

        return suspendCancellableCoroutine { continuation ->

            var foundAccount: ExternalAccountModelUi? = null

            // request["account"] is Any?, so == matches only when it is a String equal to the
            // cached address; the scan stops at the first match.
            for (x in externalAccountsList){
                if(x.address ==  request["account"]){
                    foundAccount = x
                    break
                }
            }

            // An address is rejected when it is already cached or equals the user's main address.
            // For example, with main address "a@x" and request account "a@x", an account-exists
            // error is returned and no API call is made.
            if(foundAccount != null || request["account"] == sharedPreferencesHelper.getMainAddress()){
                val serverError = ServerError(HTTPResponseCode.ERROR.code,
                    context.getString(R.string.str_external_account_error_account_exists),
                    R.string.str_external_account_error_account_exists)
                Logger.d("ExternalAccountRepository => executeAddExternalAccount() : ${serverError.message}")
                continuation.resume(Resource.error(serverError))
            }else{
                // At most 5 external accounts can be registered
                if( externalAccountsList.size >= 5) {
                    val serverError = ServerError(
                        HTTPResponseCode.ERROR.code,
                        context.getString(R.string.external_accounts_error_max_limit),
                        R.string.external_accounts_error_max_limit
                    )
                    Logger.d("ExternalAccountRepository => executeAddExternalAccount() : ${serverError.message}")
                    continuation.resume(Resource.error(serverError))
                }else{
                    // The server is contacted only after both local checks pass.
                    val call: Call<ExternalAccountsResponse> =
                        externalAccountApi.addExternalAccount(request)

                    try {
                        Logger.d("ExternalAccountRepository => executeAddExternalAccount() : Calling API")
                        val response: Response<ExternalAccountsResponse> = call.execute()
                        Logger.d("ExternalAccountRepository => executeAddExternalAccount() : Success on API")

                        if (this.checkResponseStatusIsSuccess(response.body()?.status)) {
                            continuation.resume(this.onExternalAccountsListLoaded(response.body()?.response))
                        }
                    } catch (exception: Exception) {
                        Logger.e("ExternalAccountRepository => executeAddExternalAccount() : Failed with exception on API")
                        this.handleBaseError(exception, { serverError ->
                            Logger.e("ExternalAccountRepository => executeAddExternalAccount() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                            continuation.resume(Resource.error(serverError))
                        }) {
                            val serverError = ServerError(
                                HTTPResponseCode.ERROR.code,
                                context.getString(R.string.general_error)
                            )
                            Logger.w("ExternalAccountRepository => executeAddExternalAccount() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                            continuation.resume(Resource.error(serverError))
                        }
                    }
                }

            }
        }
    }

    /**
     * Unlike add, there is no account-count limit here, because an edit does not add a row.
     */
    private suspend fun executeEditExternalAccount(request: HashMap<String, Any>, oldAddress: String?)  : Resource<List<ExternalAccountModelUi>> {
        val externalAccountsList = getExternalAccountsFromDb()

        return suspendCancellableCoroutine { continuation ->
            var foundAccount: ExternalAccountModelUi? = null

            for (x in externalAccountsList){
                if(x.address ==  request["account"]){
                    foundAccount = x
                    break
                }
            }
            // && binds tighter than ||, so this reads as (found and found.address != oldAddress)
            // or (equals main address). For example, editing "b@x" with account "b@x" and
            // oldAddress "b@x" passes. Changing it to an already cached "c@x" fails.
            if(foundAccount != null && foundAccount.address != oldAddress || request["account"] == sharedPreferencesHelper.getMainAddress()){
                val serverError = ServerError(HTTPResponseCode.ERROR.code,
                    context.getString(R.string.str_external_account_error_account_exists),
                    R.string.str_external_account_error_account_exists)
                Logger.d("executeEditExternalAccount => executeAddExternalAccount() : ${serverError.message}")
                continuation.resume(Resource.error(serverError))
            }else{
                // As in add, the API is called only after the local checks pass, and the server's
                // returned list replaces the cache.
                val call: Call<ExternalAccountsResponse> =
                    externalAccountApi.editExternalAccount(request)

                try {
                    Logger.d("ExternalAccountRepository => executeEditExternalAccount() : Calling API")
                    val response: Response<ExternalAccountsResponse> = call.execute()
                    Logger.d("ExternalAccountRepository => executeEditExternalAccount() : Success on API")

                    if (this.checkResponseStatusIsSuccess(response.body()?.status)) {
                        continuation.resume(this.onExternalAccountsListLoaded(response.body()?.response))
                    }
                } catch (exception: Exception) {
                    Logger.e("ExternalAccountRepository => executeEditExternalAccount() : Failed with exception on API")
                    this.handleBaseError(exception, { serverError ->
                        Logger.e("ExternalAccountRepository => executeEditExternalAccount() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                        continuation.resume(Resource.error(serverError))
                    }) {
                        val serverError = ServerError(
                            HTTPResponseCode.ERROR.code,
                            context.getString(R.string.general_error)
                        )
                        Logger.w("ExternalAccountRepository => executeEditExternalAccount() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                        continuation.resume(Resource.error(serverError))
                    }
                }
            }
        }

    }

    /**
     * A non-null response rewrites the cache and then returns the response's accounts mapped to UI
     * models as success. A null response returns an error built from errorMessage, and no call
     * here passes errorMessage, so it is always general_error.
     */
    private fun onExternalAccountsListLoaded(externalAccounts: com.talnora.mailanddrive.model.response.Response?, errorMessage: Int = R.string.general_error): Resource<List<ExternalAccountModelUi>> {
        externalAccounts?.let {
            // The cache write is queued through appExecutors and is not awaited, so the success
            // result can reach the caller before the Realm table is updated.
            this@ExternalAccountRepository.updateExternalAccounts(it.externalAccountList.externalAccount)
            return Resource.success(
                data = this@ExternalAccountRepository.mapper.externalAccountToExternalAccountModelUiList(
                    it.externalAccountList.externalAccount
                )
            )
        }
        return Resource.error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", errorMessage))
    }

    /**
     * Mapping to Db models happens on the calling thread. The clearing and rewriting of the table
     * run later inside executeInRealm.
     */
    private fun updateExternalAccounts(externalAccountsList: List<ExternalAccount>) {
        val externalAccountsDb: List<ExternalAccountDb> =
            this@ExternalAccountRepository.mapper.externalAccountDbFromExternalAccountList(externalAccountsList)

        LocalCache.executeInRealm(this@ExternalAccountRepository.appExecutors) {
            it.beginTransaction()

            // delete all the data that we'll replace after
            var countDeletedElements: Int
            // Deletes in batches of at most 50 until a query finds none. For example, 120 rows are
            // removed as 50, 50 and 20, and the fourth query returns 0, ending the loop.
            do {
                val result = it.where(ExternalAccountDb::class.java).limit(50L).findAll()
                countDeletedElements = result.size
                result.deleteAllFromRealm()
            } while (countDeletedElements > 0)

            it.j1(externalAccountsDb)
            // The deletions and the following call share one transaction, committed here.
            it.commitTransaction()
        }
    }

}
