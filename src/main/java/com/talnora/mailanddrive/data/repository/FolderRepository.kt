/*
 * Creates mail folders through the API and reads or updates per-folder data in the local cache.
 * createFolder moves the work to a background executor. executeCreateFolder then builds the
 * request with the stored token, calls the API synchronously and reports through the success or
 * error callback, running itself again when handleBaseError asks for a retry. The cache methods
 * hand straight off to LocalCache.
 */
package com.talnora.mailanddrive.data.repository

import android.content.Context
import com.talnora.mailanddrive.model.ServerError
import com.talnora.mailanddrive.model.modelUi.CreateFolder
import com.talnora.mailanddrive.model.modelUi.FolderModelUi
import com.talnora.mailanddrive.model.response.CreateFolderRequestBody
import executor.AppExecutors
import api.FolderApi
import logging.Logger
import preferences.SharedPreferencesHelper
import cache.LocalCache

class FolderRepository(
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val localCache: LocalCache,
    private val folderApi: FolderApi
) :
    BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {

    private fun executeCreateFolder(
        folderName: String,
        parentFolderName: String?,
        success: (CreateFolder) -> Unit,
        error: (ServerError) -> Unit
    ) {
        // The body is rebuilt on every attempt, so each retry reads the current token from
        // preferences.
        val body = CreateFolderRequestBody(
            name = folderName,
            parent = parentFolderName,
            token = sharedPreferencesHelper.token
        ).bodyMap
        val call = folderApi.createFolder(
            body
        )
        try {
            Logger.debug("FolderRepository => executeCreateFolder() : Calling API")
            val response = call.execute()
            Logger.debug("FolderRepository => executeCreateFolder() : Success on API")
            // A non-success status is thrown as an exception, so it takes the same handleBaseError
            // path as network failures.
            if (checkResponseStatusIsSuccess(response.body()?.status)) {
                Logger.debug("FolderRepository => executeCreateFolder() : Create folder is ok")
                val functionalName =
                    response.body()?.response?.folder
                // If the server returns no functional name, the empty string is used, paired with
                // the name the user typed.
                success(CreateFolder(functionalName ?: "", folderName))
            } else {
                throw IllegalStateException("Create folder failed with status ${response.body()?.status}")
            }
        } catch (e: Exception) {
            Logger.error("FolderRepository => executeCreateFolder() : Failed with exception on API")
            handleBaseError(e, { serverError ->
                Logger.error("FolderRepository => executeCreateFolder() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                error(serverError)
            }, {
                Logger.warning("FolderRepository => executeCreateFolder() : Retry on API")
                // Retry runs the full request again with the same arguments, recursively, on the
                // same background thread.
                executeCreateFolder(folderName, parentFolderName, success, error)
            })
        }
    }

    fun createFolder(
            folderName: String,
            parentFolderName: String?,
            success: (CreateFolder) -> Unit,
            error: (ServerError) -> Unit
    ) {
        // Both callbacks run on the background executor thread, so callers must switch threads
        // themselves before touching the UI.
        appExecutors.backgroundExecutor().execute {
            executeCreateFolder(folderName, parentFolderName, success, error)
        }
    }

    suspend fun getFolderByFunctionalName(funcName: String): FolderModelUi? {
        return localCache.getFolderByFunctionalName(funcName)
    }

    suspend fun getFolderMaxPageInCache(funcName: String): Int? {
        return localCache.getFolderMaxPage(funcName)
    }

    /**
     * Not a suspend function, unlike the two cache reads above it.
     */
    fun updateFolderMaxPageInCache(funcName: String, maxPage: Int) {
        localCache.updateFolderMaxPage(funcName, maxPage)
    }
}
