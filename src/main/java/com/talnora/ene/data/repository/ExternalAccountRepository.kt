/*
 * Keeps the user's external accounts in step between a server and a local Realm cache, and hands
 * callers Resource values of UI models. Each public method checks connectivity first. When online
 * it delegates to a private execute method, which wraps a blocking call in
 * suspendCancellableCoroutine and resumes with either the mapped list or an error. Add and edit
 * first read the cached rows through getExternalAccountsFromDb, so they can refuse a duplicate
 * address or the user's own email before any request is built. Successful replies go through
 * onExternalAccountsListLoaded, which rewrites the cache and returns the same list mapped for the
 * UI.
 */
package com.talnora.ene.data.repository

import app.cache.RealmExecutor
import android.content.Context
import app.cache.LocalCache
import com.talnora.ene.R
import com.talnora.ene.db.model.ExternalAccountDb
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.mapper.ExternalAccountMapper
import com.talnora.ene.model.modelUi.ExternalAccountModelUi
import com.talnora.ene.model.response.ExternalAccount
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.Response
import app.executors.AppExecutors
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import app.mail.ConnectionChecker
import app.mail.LoadState
import app.mail.Resource
import app.mail.ServerErrorException
import app.remote.ExternalAccountsApi
import app.session2.SessionPreferences
import kotlin.coroutines.resume

/**
 * Repository for the user's external accounts. Add, edit and delete need a connection and report a
 * failure without one. The list call falls back to the cached rows instead. Every successful
 * server reply replaces the whole cached list.
 */
class ExternalAccountRepository constructor(
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SessionPreferences,
    private val externalAccountApi: ExternalAccountsApi,
    localCache: LocalCache,
    private val internetManager : ConnectionChecker
    ) : BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {

    /**
     * Shared by every method to convert between server, Realm and UI account models.
     */
    val mapper = ExternalAccountMapper()


    /**
     * request["account"] holds the address being added. The cached list is the only source for the
     * duplicate and limit checks, so a cache that lags behind the server can let a duplicate
     * through or block a valid add.
     */
    @Suppress("IfThenToSafeAccessWithElvisReturn")
    private suspend fun executeAddExternalAccount(request: HashMap<String, Any>): Resource<List<ExternalAccountModelUi>> {
        // Read before entering suspendCancellableCoroutine, because that block is not a suspend
        // context and cannot call this suspend function.
        val previousExternalAccountList = getExternalAccountsFromDb()

        // The duplicate and own-email check runs before the limit check. With five cached accounts
        // and a repeated address, the caller therefore gets the "account exists" error, not the
        // limit error.
        return suspendCancellableCoroutine<Resource<List<ExternalAccountModelUi>>> { cont ->
            var exist = false
            //check if account already exist
            previousExternalAccountList.forEach {
                // address is compared with an Any? value, so only a String with exactly the same
                // characters matches. The comparison is case-sensitive.
                if(it.address.equals(request["account"])) {
                    exist = true
                    // return@forEach only ends this element's lambda; the remaining items are
                    // still visited, and exist stays true.
                    return@forEach
                }
            }

            //If account already exists then don't allow it to add
            if (exist || request["account"] == sharedPreferencesHelper.email) {
                // This error carries both the resolved text and the resource id, so callers can
                // use either one.
                var message = context.getString(R.string.str_external_account_error_account_exists)
                val _error = ServerError(HTTPResponseCode.ERROR.code, message, R.string.str_external_account_error_account_exists)
                Logger.debug("ExternalAccountRepository => executeAddExternalAccount() : ${_error.message}")
                cont.resume(Resource.error(_error))
                // Leaving the block here keeps the request from being sent. A second resume on the
                // same continuation would throw IllegalStateException.
                return@suspendCancellableCoroutine
            }

            //If the limit of 5 accounts is reached then don't allow it to add
            if (previousExternalAccountList.size >= 5) {
                // With five cached accounts, size >= 5 is true and a sixth add is refused with no
                // request sent. With four accounts, the add goes on to the server.
                var message = context.getString(R.string.external_accounts_error_max_limit)
                val _error = ServerError(HTTPResponseCode.ERROR.code, message, R.string.external_accounts_error_max_limit)
                Logger.debug("ExternalAccountRepository => executeAddExternalAccount() : ${_error.message}")
                cont.resume(Resource.error(_error))
                return@suspendCancellableCoroutine
            }

            // Building the call sends nothing; the request goes out only when execute() runs
            // below.
            val call = externalAccountApi.addExternalAccounts(request)

            try {
                Logger.debug("ExternalAccountRepository => executeAddExternalAccount() : Calling API")
                // execute() is synchronous and blocks the thread running this coroutine until the
                // server answers.
                val response = call.execute()
                Logger.debug("ExternalAccountRepository => executeAddExternalAccount() : Success on API")
                // Only a success status reaches onExternalAccountsListLoaded, so the cache is
                // rewritten only after a successful add.
                if (checkResponseStatusIsSuccess(response.body()?.status)) {
                    cont.resume(onExternalAccountsListLoaded(response.body()?.response))
                }
            } catch (e: Exception) {
                Logger.error("ExternalAccountRepository => executeAddExternalAccount() : Failed with exception on API")
                // Both callbacks end by resuming with an error. The first passes on the
                // ServerError that handleBaseError supplies, and the second builds a generic one.
                handleBaseError(e, {
                    val serverError = it
                    Logger.error("ExternalAccountRepository => executeAddExternalAccount() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                    cont.resume(Resource.error(it))
                }, {
                    // Unlike the delete path, the message here is resolved to text and no resource
                    // id is passed.
                    val _error = ServerError(HTTPResponseCode.ERROR.code, context.getString(R.string.general_error))
                    Logger.warning("ExternalAccountRepository => executeAddExternalAccount() : Error on API / serverError.message: ${_error.message} / serverError.code: ${_error.code}")
                    cont.resume(Resource.error(_error))
                })
            }
        }
    }

    /**
     * Delete has no local checks: the token and account id go straight to the server. The list in
     * a successful reply then replaces the whole cache.
     */
    private suspend fun executeDeleteExternalAccount(token : String, accountId : String): Resource<List<ExternalAccountModelUi>> {
        return suspendCancellableCoroutine<Resource<List<ExternalAccountModelUi>>> { cont ->

            val call = externalAccountApi.deleteExternalAccount(token, accountId)

            try {
                Logger.debug("ExternalAccountRepository => executeDeleteExternalAccount() : Calling API")
                val response = call.execute()
                Logger.debug("ExternalAccountRepository => executeDeleteExternalAccount() : Success on API")
                if (checkResponseStatusIsSuccess(response.body()?.status)) {
                    cont.resume(onExternalAccountsListLoaded(response.body()?.response))
                }
            } catch (e: Exception) {
                Logger.error("ExternalAccountRepository => executeDeleteExternalAccount() : Failed with exception on API")
                handleBaseError(e, {
                    val serverError = it
                    Logger.error("ExternalAccountRepository => executeDeleteExternalAccount() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                    cont.resume(Resource.error(it))
                }, {
                    // The message is left empty, and the text is carried by the general_error
                    // resource id.
                    val _error = ServerError(HTTPResponseCode.ERROR.code, "", R.string.general_error)
                    Logger.warning("ExternalAccountRepository => executeDeleteExternalAccount() : Error on API / serverError.message: ${_error.message} / serverError.code: ${_error.code}")
                    cont.resume(Resource.error(_error))
                })
            }

        }
    }

    /**
     * A null response becomes an error with an empty message and the resource id in errorMessage.
     * Otherwise the cache is overwritten before the same list is mapped and returned, so cache and
     * result come from one reply.
     */
    private fun onExternalAccountsListLoaded(externalAccounts: Response?, errorMessage: Int = R.string.general_error): Resource<List<ExternalAccountModelUi>> {
        // A reply without a response object is turned into an error, and the cache is left as it
        // was.
        if(externalAccounts != null) {
            // The cache is written before mapping, so a caller that reads it right after a success
            // sees the same accounts it was handed.
            updateExternalAccounts(externalAccounts.externalAccountList.externalAccount)

            return Resource.success(mapper.externalAccountToExternalAccountModelUiList(externalAccounts.externalAccountList.externalAccount))
        } else {
            // Every caller relies on the default errorMessage, so this path always reports
            // general_error with ERROR_WITH_MESSAGE_CODE.
            return Resource.error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", errorMessage))
        }
    }

    /**
     * Clears every stored ExternalAccountDb row, then writes the new list, all inside one
     * transaction. Afterwards the cache holds only the accounts in this reply; an empty list
     * leaves it empty.
     */
    private fun updateExternalAccounts(externalAccounts: List<ExternalAccount>) {
        // The Realm models are built before the Realm task runs, so a mapping failure happens
        // before any row is deleted.
        val externalAccountsDb : List<ExternalAccountDb> = mapper.externalAccountDbFromExternalAccountList(externalAccounts)

        // Clearing and inserting share one transaction on the realm passed in, so other readers
        // never see the table half-cleared.
        RealmExecutor.run(appExecutors) { realm ->
            realm.beginTransaction()
            // remove the stored accounts in batches of 50
            do {
                // Mapped to UI models inside the withRealm block, before it ends.
                val results = realm.where(ExternalAccountDb::class.java).limit(50L).findAll()
                // Each pass finds at most 50 rows and deletes them, and a pass that finds none
                // ends the loop. With 120 stored rows, the passes delete 50, 50 and 20, and a
                // fourth pass finds 0.
                val deletedRows = results.size
                results.deleteAllFromRealm()
            } while (deletedRows > 0)
            // The insert runs only after the table is empty, so the stored rows match this reply
            // exactly.
            realm.insert(externalAccountsDb)
            realm.commitTransaction()
        }
    }

    /**
     * Fetches the list with the stored access token and rewrites the cache from a successful
     * reply. Unlike add and edit, it does no local validation first.
     */
    private suspend fun executeExternalAccountsList(): Resource<List<ExternalAccountModelUi>> {
        return suspendCancellableCoroutine<Resource<List<ExternalAccountModelUi>>> { cont ->
            val call = externalAccountApi.getExternalAccounts(sharedPreferencesHelper.accessToken)

            try {
                Logger.debug("ExternalAccountRepository => getExternalAccountList() : Calling API")
                val response = call.execute()
                Logger.debug("ExternalAccountRepository => getExternalAccountList() : Success on API")
                if (checkResponseStatusIsSuccess(response.body()?.status)) {
                    cont.resume(onExternalAccountsListLoaded(response.body()?.response))
                }
            } catch (e: Exception) {
                Logger.error("ExternalAccountRepository => getExternalAccountList() : Failed with exception on API")
                // Only one callback is passed to handleBaseError here, unlike the add, edit and
                // delete paths.
                handleBaseError(e, {
                    val serverError = it
                    Logger.error("ExternalAccountRepository => getExternalAccountList() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                    cont.resume(Resource.error(it))
                })
            }
        }
    }

    /**
     * Returns every cached account, mapped to UI models inside a Realm transaction on the realm
     * that RealmExecutor supplies.
     */
    private suspend fun getExternalAccountsFromDb() : List<ExternalAccountModelUi>{
        return suspendCancellableCoroutine { cont ->

            RealmExecutor.run(appExecutors) { realm ->
                realm.beginTransaction()
                // The mapping finishes before resume is called, and the transaction commits
                // afterwards on the same realm.
                cont.resume(
                    mapper.externalAccountDbToExternalAccountModelUiList(realm.where(ExternalAccountDb::class.java).findAll())
                )
                realm.commitTransaction()
            }
        }
    }

    /**
     * oldAddress is the account's address before the edit, so an edit that keeps its own address
     * is not reported as a duplicate.
     */
    @Suppress("IfThenToSafeAccessWithElvisReturn")
    private suspend fun executeEditExternalAccount(request: HashMap<String, Any>, oldAddress : String?): Resource<List<ExternalAccountModelUi>> {
        val previousExternalAccountList = getExternalAccountsFromDb()

        return suspendCancellableCoroutine<Resource<List<ExternalAccountModelUi>>> { cont ->
            var exist = false
            //check if account already exist
            previousExternalAccountList.forEach {
                // This is the same case-sensitive equals test used by add, run against every
                // cached account.
                if(it.address.equals(request["account"])) {
                    exist = true
                    return@forEach
                }
            }

            //If another account already has this address then don't allow the edit
            if ((exist &&  previousExternalAccountList.filter { ext -> ext.address == request["account"] }.firstOrNull()?.address != oldAddress) || request["account"] == sharedPreferencesHelper.email) {
                // With cached addresses a@x and b@x and oldAddress a@x, a request for a@x passes
                // because the match is the account being edited. A request for b@x fails because
                // that address belongs to another account. The user's own email always fails. Edit
                // has no five-account check.
                var message = context.getString(R.string.str_external_account_error_account_exists)
                val _error = ServerError(HTTPResponseCode.ERROR.code, message, R.string.str_external_account_error_account_exists)
                Logger.debug("executeEditExternalAccount => executeAddExternalAccount() : ${_error.message}")
                cont.resume(Resource.error(_error))
                return@suspendCancellableCoroutine
            }

            // The request map is sent unchanged, so the server receives the same "account" key
            // that was checked above.
            val call = externalAccountApi.updateExternalAccounts(request)

            try {
                Logger.debug("ExternalAccountRepository => executeEditExternalAccount() : Calling API")
                val response = call.execute()
                Logger.debug("ExternalAccountRepository => executeEditExternalAccount() : Success on API")
                if (checkResponseStatusIsSuccess(response.body()?.status)) {
                    cont.resume(onExternalAccountsListLoaded(response.body()?.response))
                }
            } catch (e: Exception) {
                Logger.error("ExternalAccountRepository => executeEditExternalAccount() : Failed with exception on API")
                handleBaseError(e, {
                    val serverError = it
                    Logger.error("ExternalAccountRepository => executeEditExternalAccount() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                    cont.resume(Resource.error(it))
                }, {
                    // As on the add path, the generic message is resolved text and no resource id
                    // is set.
                    val _error = ServerError(HTTPResponseCode.ERROR.code, context.getString(R.string.general_error))
                    Logger.warning("ExternalAccountRepository => executeEditExternalAccount() : Error on API / serverError.message: ${_error.message} / serverError.code: ${_error.code}")
                    cont.resume(Resource.error(_error))
                })
            }
        }
    }

    /**
     * Connectivity is checked once, before any cache read or request. Offline, the result is a
     * failure wrapping a ServerErrorException rather than an error Resource.
     */
    suspend fun addExternalAccount(request: HashMap<String, Any>) : Resource<List<ExternalAccountModelUi>>{
        return if(this.internetManager.isConnected())
            executeAddExternalAccount(request)
        else{
            val message = context.getString(R.string.no_network_connection)
            val _error = ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, message)
            // The offline message is resolved text with no resource id. The other offline paths
            // pass an empty message plus the resource id.
            Resource.failure(ServerErrorException(_error))
        }
    }

    /**
     * Offline, the delete is refused with no data, and the cache is not touched.
     */
    suspend fun deleteExternalAccount(token: String, accountId: String): Resource<List<ExternalAccountModelUi>> {
        return if(this.internetManager.isConnected())
            executeDeleteExternalAccount(token, accountId)
        else
            Resource.failure(ServerErrorException(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", R.string.no_network_connection)))
    }

    /**
     * Offline, the edit is refused the same way as delete, with no data.
     */
    suspend fun editExternalAccount(request: HashMap<String, Any>, oldAddress: String?): Resource<List<ExternalAccountModelUi>> {
        return if(this.internetManager.isConnected())
            executeEditExternalAccount(request, oldAddress)
        else
            Resource.failure(ServerErrorException(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", R.string.no_network_connection)))
    }

    /**
     * This is the only operation that returns data while offline, taken from the cache.
     */
    suspend fun getExternalAccountList():Resource<List<ExternalAccountModelUi>>
    {
        if(this.internetManager.isConnected())
            return executeExternalAccountsList()
        else{
            val error = ServerErrorException(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", R.string.no_network_connection))
            // Offline, the state is ERROR but the data is the cached list, so callers can still
            // show the last known accounts. The other operations return no data when offline.
            return Resource(LoadState.ERROR,getExternalAccountsFromDb() , error=error)
        }
    }
}
