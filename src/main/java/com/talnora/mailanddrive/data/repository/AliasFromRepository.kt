/*
 * Fetches the "from" alias list from the API on a background executor and stores it in a local
 * cache, which callers read through a suspend function. The network path starts in
 * loadAliasesFromListAtNetwork, runs executeAliasesFromList synchronously on the network executor,
 * and passes a non-null list to onAliasesFromListLoaded for saving. Failures are only logged and
 * nothing is returned, so callers see new data only through a later cache read.
 */
package com.talnora.mailanddrive.data.repository

import android.content.Context
import com.talnora.mailanddrive.model.response.AliasFromEntity
import ed.AppExecutors
import me.AliasFromApi
import qi.Logger
import te.SharedPreferencesHelper
import ue.NetworkUtils
import zd.LocalCacheAliasFrom

class AliasFromRepository(
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val aliasFromApi: AliasFromApi,
    private val localCacheAliasFrom: LocalCacheAliasFrom
) : BaseRepository(
    context,
    appExecutors,
    localCacheAliasFrom,
    sharedPreferencesHelper
) {

    private fun executeAliasesFromList() {
        val aliasesFromListCall = aliasFromApi.getAliasFrom(
            token = sharedPreferencesHelper.token
        )
        try {
            Logger.info("AliasFromRepository => executeAliasesFromList() : Calling API")
            val aliasesApiCall = aliasesFromListCall.execute()

            Logger.info("AliasFromRepository => executeAliasesFromList() : Success on API")

            // For a non-2xx response body() is null, so the status check receives null here.
            val isSuccessful = checkResponseStatusIsSuccess(aliasesApiCall.body()?.status)

            if (!isSuccessful) {
                Logger.info("AliasFromRepository => executeAliasesFromList() : Wrong response")
            } else {
                // A null at any step of body, response, fromList or from takes the Empty Data
                // branch; an empty but non-null list still reaches the cache.
                aliasesApiCall.body()?.response?.fromList?.from?.let {
                    onAliasesFromListLoaded(it)
                } ?: run {
                    Logger.info("AliasFromRepository => executeAliasesFromList() : Empty Data")
                }
            }
        } catch (e: Exception) {
            Logger.error("AliasFromRepository => executeAliasesFromList() : Failed with exception on API")
            // The retry callback only logs, so a failed fetch repeats no request and leaves the
            // cache as it was.
            handleBaseError(
                cause = e,
                callbackOnError = { serverError ->
                    Logger.error("AliasFromRepository => executeAliasesFromList() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                },
                retry = {
                    Logger.warn("AliasFromRepository => executeAliasesFromList() : Retry on API")
                }
            )
        }
    }

    private fun onAliasesFromListLoaded(list: List<AliasFromEntity>) {
        Logger.info("AliasFromRepository => onAliasesFromListLoaded() : ${list.size} items loaded")
        localCacheAliasFrom.saveAliasesFromList(list)
    }

    /**
     * Reads only the cache and never triggers a network load.
     */
    suspend fun loadAliasesFromListAtDB(): List<AliasFromEntity> {
        return localCacheAliasFrom.getAliasesFromList()
    }

    fun loadAliasesFromListAtNetwork() {
        // Offline, the call does nothing: no request, no log, and no cache change.
        if (NetworkUtils.isOnline(context)) {
            appExecutors.networkIO().execute {
                executeAliasesFromList()
            }
        }
    }
}
