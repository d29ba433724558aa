/*
 * Creates mail folders through FolderApi and exposes cached folder paging data and a remote config
 * flag. createFolder moves the work onto the background executor, where executeCreateFolder runs
 * the blocking call and reports through the success or error callback on that background thread. A
 * non-success status is thrown, so it takes the same exception path as network failures, and that
 * path can start a retry. The cache methods pass straight through to LocalCache.
 */
package com.talnora.ene.data.repository

import android.content.Context
import app.cache.LocalCache
import app.config.RemoteConfigDataSource
import app.executors.AppExecutors
import logging.Logger
import app.remote.FolderApi
import app.session2.SessionPreferences
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.modelUi.CreateFolder
import com.talnora.ene.model.response.CreateFolderRequestBody

class FolderRepository(
    private val context: Context,
    private val remoteConfigDataSource: RemoteConfigDataSource,
    private val appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SessionPreferences,
    private val localCache: LocalCache,
    private val folderApi: FolderApi
) : BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {

    private fun executeCreateFolder(
        folderName: String,
        parentFolderName: String?,
        success: (CreateFolder) -> Unit,
        error: (ServerError) -> Unit
    ) {
        val accessToken = sharedPreferencesHelper.accessToken
        val body = CreateFolderRequestBody(folderName, parentFolderName, accessToken)
        // The token is read again and the call is rebuilt on every attempt, including retries,
        // because a Retrofit call can be executed only once.
        val call = folderApi.createFolder(body.bodyMap)

        try {
            Logger.debug("FolderRepository => executeCreateFolder() : Calling API")
            val response = call.execute()
            Logger.debug("FolderRepository => executeCreateFolder() : Success on API")

            if (checkResponseStatusIsSuccess(response.body()?.status)) {
                /* Create folder request is succeeded */
                Logger.debug("FolderRepository => executeCreateFolder() : Create folder is ok")
                // Pairs the folder value from the response, or an empty fallback when the response
                // has none, with the name that was requested.
                val folder = CreateFolder(
                    response.body()?.response?.folder.orEmpty(),
                    folderName
                )
                success.invoke(folder)
            } else {
                // Throwing here sends a non-success status through handleBaseError, the same path
                // that network exceptions take.
                throw IllegalStateException("Create folder failed with status: ${response.body()?.status}")
            }
        } catch (e: Exception) {
            Logger.error("FolderRepository => executeCreateFolder() : Failed with exception on API")
            handleBaseError(e, {
                Logger.error("FolderRepository => executeCreateFolder() : Error on API / serverError.message: ${it.message} / serverError.code: ${it.code}")
                error.invoke(it)
            }, {
                Logger.warn("FolderRepository => executeCreateFolder() : Retry on API")
                // The retry callback runs the whole attempt again, recursively, on the same
                // background thread, with a fresh call and the same callbacks.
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
        // Returns at once; success or error is later invoked on the executor's thread, not on the
        // caller's thread.
        appExecutors.backgroundExecutor().execute {
            executeCreateFolder(folderName, parentFolderName, success, error)
        }
    }

    suspend fun getFolderByFunctionalName(funcName: String) =
        localCache.getFolderByFuncName(funcName)

    suspend fun getFolderMaxPageInCache(funcName: String) =
        localCache.getFolderMaxPage(funcName)

    /**
     * Unlike the two cache reads above, this update is not a suspend call.
     */
    fun updateFolderMaxPageInCache(funcName: String, maxPage: Int) {
        localCache.updateMaxPageLoaded(funcName, maxPage)
    }

    fun isMediaCategoryEnabled(): Boolean {
        // Returns the remote config boolean stored under the media category key.
        return remoteConfigDataSource.getBoolean("android_media_category_enable")
    }
}
