/*
 * MainRepository handles account disconnection and server folder management. Disconnection first
 * reads the session values it needs, then hands local clearing to the disk executor and the remote
 * log-outs to the network executor. Folder delete and rename send the stored access token to
 * FolderApi and, on a success status, reload the folder list; that list is written to LocalCache
 * and exposed through Realm queries as LiveData of UI models. Each API helper passes exceptions to
 * handleBaseError and calls itself again whenever the result asks for a retry. The server's folder
 * separator is shared through SharedTextHolder and SessionPreferences.
 */
package com.talnora.ene.data.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.work.WorkManager
import app.login.LoginResult
import app.cache.LiveRealmResults
import app.cache.LocalCache
import com.talnora.ene.R
import com.talnora.ene.db.model.FolderDb
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.mapper.FolderMapper
import com.talnora.ene.model.modelUi.FolderModelUi
import com.talnora.ene.model.response.DeleteFolderRequestBody
import com.talnora.ene.model.response.FolderEntity
import com.talnora.ene.model.response.FolderRequestBody
import com.talnora.ene.model.response.FolderResponse
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.RenameFolderRequestBody
import com.talnora.ene.model.sealed.EmptyResponse
import app.executors.AppExecutors
import io.realm.Realm
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import logging.Logger
import app.login.SessionCreator
import app.mail.Resource
import app.mail.SharedTextHolder
import notification.NotificationRepository
import app.notifications.NotificationScheduler
import app.remote.FolderApi
import app.session2.SessionPreferences

/**
 * The context, executors, cache and preferences given to the constructor are also handed to
 * BaseRepository.
 */
class MainRepository(
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SessionPreferences,
    private val notificationRepository: NotificationRepository,
    private val notificationScheduler: NotificationScheduler,
    private val localCache: LocalCache,
    private val folderApi: FolderApi,
    private val ioDispatcher: CoroutineDispatcher) :
    BaseRepository(
        context,
        appExecutors,
        localCache,
        sharedPreferencesHelper
    ) {

    /**
     * One mapper instance is reused for every row mapped by loadFolders and loadUserFolders.
     */
    private val folderMapper = FolderMapper()

    /**
     * Returns at once, with no result to the caller: both tasks below run asynchronously, and
     * their failures are only logged.
     */
    fun disconnectAccount() {
        Logger.d("Perform disconnection")
        val mPref = sharedPreferencesHelper
        // The cookie, the tgt and the values that the push log-out sends are read on the calling
        // thread, before the data clearing below can empty them; the server's session is closed
        // only when a cookie was stored.
        val mCookie = mPref.storedCookie
        val mTgt = mPref.tgt
        val notificationEnabled = mPref.isNotificationEnabled()
        val mAccessToken = mPref.accessToken
        val mRememberMe = mPref.isRememberMe
        val mEmail = mPref.email
        val mPushId = mPref.firebasePushId

        // Local data clearing runs on the disk executor, independently of the network task below,
        // with no ordering between the two: the network task uses only the values read above.
        appExecutors.diskIO().execute {
            clearDataAndLogout()
        }

        // Manage notification session
        appExecutors.networkIO().execute {
            // This runs before the notification log-out, so any work that scheduleDisconnect
            // enqueues further down comes after this cancellation.
            WorkManager.getInstance(context).cancelAllWork()
            try {
                // The flag was read before the clearing task started, so it reflects the setting
                // as it stood when disconnection began.
                if (notificationEnabled) {
                    val notification = notificationRepository.logout(
                        mAccessToken, mRememberMe, mEmail, mPushId
                    )

                    // Manage resilience of notification session with local worker
                    when (notification) {
                        is LoginResult.Success -> {
                            Logger.d("NotificationRepository disconnection success")
                        }
                        is LoginResult.Failure -> {
                            // When the notification log-out fails, it is handed to the scheduler
                            // under the same email so it can be attempted later.
                            notificationScheduler.scheduleDisconnect(mEmail)
                            Logger.d("NotificationRepository disconnection failure")
                        }
                        else -> {
                            // Any other LoginResult is only logged; no retry is scheduled for it.
                            Logger.d("NotificationRepository disconnection failure that could not append because NotificationSessionState.Success & NotificationSessionState.Error are handled")
                        }
                    }
                }
                // Manage authent session
                mCookie?.let {
                    val sessionCreator = SessionCreator()
                    sessionCreator.logout(context, it, mTgt)
                }
            } catch (e: java.lang.Exception) {
                // Both log-outs share this try, so an exception from the notification log-out also
                // skips the session log-out.
                Logger.d("Disconnection failure")
            }
        }
    }

    /**
     * Wraps the single name in a one-element list, because executeDeleteFolder works on a list of
     * names.
     */
    suspend fun deleteFolder(folderName: String): Resource<Any> {
        return executeDeleteFolder(listOf(folderName))
    }

    suspend fun renameFolder(
            oldFolderName: String, newFolderDisplayName: String): Resource<Any> {
        // Passes null as the new technical name, so the request carries only the new display name
        // for the folder identified by oldFolderName.
        return executeRenameFolder(oldFolderName, null, newFolderDisplayName)
    }

    suspend fun loadFoldersInfo(): Resource<Any> {
        // Only this entry point moves to ioDispatcher; deleteFolder and renameFolder make no
        // dispatcher switch in this class.
        return withContext(ioDispatcher) {
            executeFoldersList()
        }
    }
    fun loadFolders(realm: Realm): LiveData<List<FolderModelUi>> {
        // findAllAsync starts the query in the background, and the mapping turns a null emission
        // into an empty list. Folders come out in ascending functionalName order.
        return LiveRealmResults(realm.where(FolderDb::class.java)
                .sort("functionalName")
                .findAllAsync())
                .map { it?.map { folderItem -> folderMapper.convertFolderDbToEntity(folderItem) } ?: emptyList() }
    }

    fun loadUserFolders(realm: Realm): LiveData<List<FolderModelUi>> {
        // Same query as loadFolders, limited to rows whose functionalName starts with "UF_".
        return LiveRealmResults(realm.where(FolderDb::class.java)
                .beginsWith("functionalName", "UF_")
                .sort("functionalName")
                .findAllAsync())
                .map { it?.map { folderItem -> folderMapper.convertFolderDbToEntity(folderItem) } ?: emptyList() }
    }

    fun loadSendingMailsCount(): LiveData<Int> {
        return MutableLiveData(0)
    }

    /**
     * The separator is written to both SharedTextHolder and preferences only when the server sends
     * one and it differs. For example, if the holder has "/" and the server sends ".", both become
     * "."; if the server sends "/" again, nothing is written.
     */
    private suspend fun onFolderListLoaded(folders: FolderEntity?): Resource<Any> {
        if (folders != null) {
            if (folders.folderSeparator != null) {
                if (SharedTextHolder.sharedText != folders.folderSeparator) {
                    SharedTextHolder.sharedText = folders.folderSeparator
                    sharedPreferencesHelper.folderSeparator = folders.folderSeparator
                }
            }

            // The Resource returned by saveFolders becomes the result of the whole folder-list
            // load.
            return localCache.saveFolders(folders)
        } else {
            // A success status with no response body is reported as a failed folder-list load.
            return Resource.error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                                              messageId = R.string.faild_load_folder_list))
        }
    }

     /**
      * The request is rebuilt on every recursive retry, so each attempt reads accessToken again
      * from preferences.
      */
     private suspend fun executeDeleteFolder(foldersName: List<String>): Resource<Any> {
         val request = DeleteFolderRequestBody(
             foldersName = foldersName,
             tok = sharedPreferencesHelper.accessToken
         )

         try {
             Logger.d("MainRepository => executeDeleteFolder() : Calling API")
             val response = folderApi.deleteFolder(request.bodyMap)
             Logger.d("MainRepository => executeDeleteFolder() : Success on API")
             return if (checkResponseStatusIsSuccess(response.status)) {
                 // The refresh's own Resource is discarded: once the delete status passes, the
                 // caller gets success whatever the list reload returns.
                 executeFoldersList()
                 Resource.success(EmptyResponse)
             } else {
                 Resource.error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
             }
         } catch (ex: Exception) {
             Logger.e("MainRepository => executeDeleteFolder() : Failed with exception on API")
             // handleBaseError decides between retrying and failing. No attempt counter is kept
             // here, so the call repeats for as long as it reports retry.
             val errorResponse = handleBaseError(ex)
             if (!errorResponse.retry) {
                 // When handleBaseError gives no ServerError, a general error with no messageId is
                 // returned instead.
                 val serverError = errorResponse.serverError ?: ServerError(
                     code = HTTPResponseCode.GENERAL_ERROR.code)
                 Logger.e("MainRepository => executeDeleteFolder() : Error on API "
                                + "/ serverError.message: ${serverError.message}"
                                + " / serverError.code: ${serverError.code}")
                 return Resource.error(serverError)
             } else {
                 Logger.w("MainRepository => executeDeleteFolder() : Retry on API")
                 // Retries with the same list of names through a recursive suspend call.
                 return executeDeleteFolder(foldersName)
             }
         }
    }

    private suspend fun executeFoldersList(): Resource<Any> {

        val request = FolderRequestBody(tok = sharedPreferencesHelper.accessToken)
        try {
            Logger.d("MainRepository => executeFoldersList() : Calling API")
            val response = folderApi.getFolders(request.bodyMap)
            Logger.d("MainRepository => executeFoldersList() : Success on API")
            return if (checkResponseStatusIsSuccess(response.status)) {
                // On a success status, a null response body is turned into an error by
                // onFolderListLoaded, while a non-null one is saved to the cache.
                onFolderListLoaded(response.response)
            } else {
                // A non-success status gets the settings_update_error message, unlike the
                // null-body case, which uses faild_load_folder_list.
                Resource.error(ServerError(code = HTTPResponseCode.GENERAL_ERROR.code,
                                           messageId = R.string.settings_update_error))
            }
        } catch (ex: Exception) {
            Logger.e("MainRepository => executeFoldersList() : Failed with exception on API")
            val errorResponse = handleBaseError(ex)
            if (!errorResponse.retry) {
                // This fallback includes settings_update_error as its messageId; the delete and
                // rename fallbacks carry only the code.
                val serverError = errorResponse.serverError ?: ServerError(
                                                        code = HTTPResponseCode.GENERAL_ERROR.code,
                                                        messageId = R.string.settings_update_error)
                Logger.e("MainRepository => executeFoldersList() : Error on API "
                                   + "/ serverError.message: ${serverError.message}"
                                   + " / serverError.code: ${serverError.code}")
                return Resource.error(serverError)
            } else {
                Logger.w("MainRepository => executeFoldersList() : Retry on API")
                // Retries by rebuilding the request, so a token updated in preferences in the
                // meantime is picked up.
                return executeFoldersList()
            }
        }
    }

     private suspend fun executeRenameFolder(
             oldFolderName: String, newFolderName: String?,
             newFolderDisplayName: String): Resource<Any> {
         val request = RenameFolderRequestBody(oldFolderName = oldFolderName,
                                               newFolderName = newFolderName,
                                               newFolderDisplayName = newFolderDisplayName,
                                               tok = sharedPreferencesHelper.accessToken)

         try {
             Logger.d("MainRepository => executeRenameFolder() : Calling API")
             val response = folderApi.renameFolder(request.bodyMap)
             Logger.d("MainRepository => executeRenameFolder() : Success on API")
             return if (checkResponseStatusIsSuccess(response.status)) {
                 // As with delete, the reload's result is ignored, and a successful rename status
                 // alone decides the returned success.
                 executeFoldersList()
                 Resource.success(EmptyResponse)
             } else {
                 Resource.error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
             }
         } catch (ex: Exception) {
             Logger.e("MainRepository => executeRenameFolder() : Failed with exception on API")
             val errorResponse = handleBaseError(ex)
             if (!errorResponse.retry) {
                 val serverError = errorResponse.serverError
                                       ?: ServerError(HTTPResponseCode.GENERAL_ERROR.code)
                 Logger.e("MainRepository => executeRenameFolder() : Error on API "
                                    + "/ serverError.message: ${serverError.message}"
                                    + " / serverError.code: ${serverError.code}")
                 return Resource.error(serverError)
             } else {
                 Logger.w("MainRepository => executeRenameFolder() : Retry on API")
                 // Retries with the same three arguments, including the null newFolderName passed
                 // by renameFolder.
                 return executeRenameFolder(oldFolderName, newFolderName, newFolderDisplayName)
             }
         }
     }
}
