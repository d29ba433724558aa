/*
 * Downloads the "from" alias list from the remote API and stores it in the local store. Callers
 * read that list separately through loadAliasesFromListAtDB. loadAliasesFromListAtNetwork checks
 * connectivity first. It then hands executeAliasesFromList to the networkIO executor. That method
 * makes the API call, checks the response status and passes a non-null list to
 * onAliasesFromListLoaded for saving. Nothing is returned or reported to the caller, so a refresh
 * shows up only when the store is read again.
 */
package com.talnora.ene.data.repository

import logging.Logger
import app.cache.AliasFromLocalStore
import app.mail.ConnectivityChecker
import app.remote.AliasApi
import app.session2.SessionPreferences
import android.content.Context
import com.talnora.ene.model.response.AliasFromEntity
import app.executors.AppExecutors

class AliasFromRepository(private val context: Context, private val appExecutors: AppExecutors,
                          private val sharedPreferencesHelper: SessionPreferences, private val aliasFromApi: AliasApi,
                          private val localCacheAliasFrom: AliasFromLocalStore
) : BaseRepository(context, appExecutors, localCacheAliasFrom, sharedPreferencesHelper) {

    private fun executeAliasesFromList() {
        // The request carries the access token that is current when the method runs on the
        // executor.
        val call = aliasFromApi.fetchAlias(sharedPreferencesHelper.accessToken)
        try {
            Logger.i("AliasFromRepository => executeAliasesFromList() : Calling API")
            // Only loadAliasesFromListAtNetwork calls this method, and it always does so on the
            // networkIO executor, so this call runs off the calling thread.
            val response = call.execute()
            Logger.i("AliasFromRepository => executeAliasesFromList() : Success on API")

            // If the body is missing, the status passed here is null, and
            // checkResponseStatusIsSuccess decides that case.
            if (checkResponseStatusIsSuccess(response.body()?.status)) {
                val aliasesFromEntityList = response.body()?.response?.fromList?.from
                // If response, fromList or from is null, saving is skipped and the stored aliases
                // stay as they were. An empty list is not null, so it is still saved.
                if (aliasesFromEntityList != null) {
                    onAliasesFromListLoaded(aliasesFromEntityList)
                } else {
                    Logger.i("AliasFromRepository => executeAliasesFromList() : Empty Data")
                }
            } else {
                Logger.i("AliasFromRepository => executeAliasesFromList() : Wrong response")
            }
        } catch (exception: Exception) {
            Logger.e("AliasFromRepository => executeAliasesFromList() : Failed with exception on API")
            // Both callbacks only log, so a server error or retry signal does not trigger a second
            // request.
            handleBaseError(exception, { serverError ->
                Logger.e("AliasFromRepository => executeAliasesFromList() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
            }, {
                Logger.w("AliasFromRepository => executeAliasesFromList() : Retry on API")
            })
        }
    }

    private fun onAliasesFromListLoaded(aliasesFromEntityList: List<AliasFromEntity>) {
        Logger.i("AliasFromRepository => onAliasesFromListLoaded() : ${aliasesFromEntityList.size} items loaded")
        localCacheAliasFrom.saveAliases(aliasesFromEntityList)
    }

    suspend fun loadAliasesFromListAtDB(): List<AliasFromEntity> {
        return localCacheAliasFrom.fetchAliases()
    }

    fun loadAliasesFromListAtNetwork() {
        // When offline, the method returns without any log or callback.
        if (ConnectivityChecker(context).isConnected()) {
            appExecutors.networkIO().execute {
                executeAliasesFromList()
            }
        }
    }
}
