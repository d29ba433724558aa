/*
 * Repository that logs the account out and reads, reloads, deletes and renames mail folders.
 * Folder lists for the UI come from asynchronous Realm queries on FolderDb, wrapped in
 * RealmLiveData and mapped to FolderModelUi. Each network call builds its request from the stored
 * user id and checks the response status. On an exception, handleBaseError decides whether the
 * call re-invokes itself or returns an error Resource. A successful list fetch updates the folder
 * separator and hands the folders to localCache, and successful deletes and renames trigger that
 * same fetch; only loadFoldersInfo switches to ioDispatcher.
 */
package com.talnora.mailanddrive.data.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.work.WorkManager
import com.laposte.lapostenet.R
import com.talnora.mailanddrive.db.model.FolderDb
import com.talnora.mailanddrive.model.ServerError
import com.talnora.mailanddrive.model.mapper.FolderMapper
import com.talnora.mailanddrive.model.modelUi.FolderModelUi
import com.talnora.mailanddrive.model.response.DeleteFolderRequestBody
import com.talnora.mailanddrive.model.response.FolderEntity
import com.talnora.mailanddrive.model.response.FolderRequestBody
import com.talnora.mailanddrive.model.response.HTTPResponseCode
import com.talnora.mailanddrive.model.response.RenameFolderRequestBody
import com.talnora.mailanddrive.model.sealed.EmptyResponse
import ed.AppExecutors
import io.realm.Realm
import me.FolderApi
import oe.NotificationRepository
import oe.NotificationWorkerRepository
import qi.Logger
import re.NotificationSessionState
import te.SharedPreferencesHelper
import ue.FolderSeparatorManager
import ue.Resource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import yc.LoginService
import zd.LocalCache
import zd.RealmLiveData

/**
 * The executors, local cache and preferences helper are shared with BaseRepository through its
 * constructor.
 */
class MainRepository(
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val notificationRepository: NotificationRepository,
    private val notificationWorkerRepository: NotificationWorkerRepository,
    private val localCache: LocalCache,
    private val folderApi: FolderApi,
    private val ioDispatcher: CoroutineDispatcher
) : BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {

    /**
     * Desc : contain folder entity logic
     */
    private val folderMapper = FolderMapper()

    /**
     * Local clean-up is posted to the disk executor and remote clean-up to the network executor,
     * so the two run independently with no ordering between them.
     */
    fun disconnectAccount() {
        Logger.info("Perform disconnection")
        appExecutors.diskIO().execute {
            clearDataAndLogout()
        }
        // The cookie is read on the calling thread when the method is called, while the user id,
        // device id, token and version below are read later inside the network task.
        val cookie = sharedPreferencesHelper.getSessionCookie()
        appExecutors.networkIO().execute {
            WorkManager.getInstance(context).c()
            try {
                // Unregistering is attempted only when notifications are flagged active in
                // preferences; otherwise the task goes straight to cookie removal.
                if (sharedPreferencesHelper.isNotificationsActive()) {
                    when (notificationRepository.unregister(
                        sharedPreferencesHelper.getUserId(),
                        sharedPreferencesHelper.getDeviceId(),
                        sharedPreferencesHelper.getSessionToken(),
                        sharedPreferencesHelper.getAppVersion()
                    )) {
                        is NotificationSessionState.Success -> Logger.info("NotificationRepository disconnection success")
                        is NotificationSessionState.Error -> {
                            // When unregistering fails, the current session token is passed to
                            // notificationWorkerRepository.cancel before logging.
                            notificationWorkerRepository.cancel(sharedPreferencesHelper.getSessionToken())
                            Logger.info("NotificationRepository disconnection failure")
                        }
                        else -> Logger.info("NotificationRepository disconnection failure that could not append because NotificationSessionState.Success & NotificationSessionState.Error are handled")
                    }
                }
                // Desc : Do not handle response
                cookie?.let { LoginService().removeCookie(context, it, sharedPreferencesHelper.getLoginUrl()) }
            } catch (e: Exception) {
                // Any exception from unregister, cancel or removeCookie ends the task with this
                // log line only, and the exception itself is not logged.
                Logger.info("Disconnection failure")
            }
        }
    }

    /**
     * Each call returns a new LiveData that starts at 0; this method does not change that value.
     */
    fun loadSendingMailsCount(): LiveData<Int> {
        return MutableLiveData(0)
    }

    /**
     * Desc : it allows to get all folders
     */
    fun loadFolders(realm: Realm): LiveData<List<FolderModelUi>> {
        // findAllAsync returns at once and fills results later, which is why they are observed
        // through RealmLiveData rather than read directly.
        val dbData = realm.where(FolderDb::class.java)
            .K("functionalName")
            .findAllAsync()
        // A null emission becomes an empty list, and each FolderDb is mapped by folderMapper to a
        // FolderModelUi, despite the mapper method's name.
        return Transformations.map(RealmLiveData(dbData)) { input: List<FolderDb>? ->
            input?.let { list -> list.map { folderDb -> folderMapper.convertFolderDbToEntity(folderDb) } }
                ?: run { listOf() }
        }
    }

    /**
     * Desc : it allows to get all user folders
     */
    fun loadUserFolders(realm: Realm): LiveData<List<FolderModelUi>> {
        // Same pipeline as loadFolders, except that the query also applies e with "functionalName"
        // and "UF_".
        val dbData = realm.where(FolderDb::class.java)
            .e("functionalName", "UF_")
            .K("functionalName")
            .findAllAsync()
        return Transformations.map(RealmLiveData(dbData)) { input: List<FolderDb>? ->
            input?.let { list -> list.map { folderDb -> folderMapper.convertFolderDbToEntity(folderDb) } }
                ?: run { listOf() }
        }
    }

    /**
     * A null response body yields an error Resource whose message resource is
     * faild_load_folder_list, and nothing is saved.
     */
    private suspend fun onFolderListLoaded(folders: FolderEntity?): Resource<EmptyResponse> {
        folders?.let {
            if (it.folderSeparator != null) {
                // Both the in-memory separator and the stored preference are written only when the
                // value differs. For example, a current "/" and a response "." update both, while
                // a null separator leaves both as they are.
                if (FolderSeparatorManager.getSeparator() != it.folderSeparator) {
                    FolderSeparatorManager.setSeparator(it.folderSeparator)
                    sharedPreferencesHelper.setFolderSeparator(it.folderSeparator)
                }
            }
            // The Resource returned by saveFolders becomes the result of the whole list load.
            return localCache.saveFolders(it)
        }
        return Resource.error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, errorMessage = "", errorMessageCode = R.string.faild_load_folder_list))
    }

    private suspend fun executeFoldersList(): Resource<EmptyResponse> {

        // A fresh body is built on every attempt, including retries, so the user id is re-read
        // each time.
        val requestBody = FolderRequestBody(sharedPreferencesHelper.getUserId())

        try {
            Logger.info("MainRepository => executeFoldersList() : Calling API")

            with(folderApi.getFolders(requestBody.bodyMap)) {
                Logger.info("MainRepository => executeFoldersList() : Success on API")
                // A response whose status fails the check gives GENERAL_ERROR with the
                // settings_update_error message, without touching the cache.
                return if (checkResponseStatusIsSuccess(status))
                    onFolderListLoaded(response)
                else
                    Resource.error(ServerError(HTTPResponseCode.GENERAL_ERROR.code, errorMessage = "", errorMessageCode = R.string.settings_update_error))
            }

        } catch (exception: Exception) {

            Logger.error("MainRepository => executeFoldersList() : Failed with exception on API")

            // handleBaseError both classifies the exception and supplies the error. When it
            // carries no serverError, the GENERAL_ERROR default below is used.
            val errorResponse = handleBaseError(exception)
            if (!errorResponse.retry) {

                val error = errorResponse.serverError
                    ?: ServerError(HTTPResponseCode.GENERAL_ERROR.code, errorMessage = "", errorMessageCode = R.string.settings_update_error)

                Logger.error("MainRepository => executeFoldersList() : Error on API / serverError.message: ${error.message} / serverError.code: ${error.code}")

                return Resource.error(error)
            } else {
                Logger.warning("MainRepository => executeFoldersList() : Retry on API")
                // A retry calls this method again from the start. Each retry adds a stack frame,
                // and retrying ends only on a response or when retry comes back false.
                return executeFoldersList()
            }
        }
    }

    /**
     * Desc : Loads the folder list on the IO dispatcher
     */
    suspend fun loadFoldersInfo(): Resource<EmptyResponse> = withContext(ioDispatcher) {
        // Delete and rename call executeFoldersList directly, so they run on whatever dispatcher
        // their caller uses.
        executeFoldersList()
    }

    private suspend fun executeDeleteFolder(foldersName: List<String>): Resource<EmptyResponse> {

        // The API takes a list of names; deleteFolder always sends a one-element list.
        val requestBody = DeleteFolderRequestBody(foldersName, sharedPreferencesHelper.getUserId())

        try {
            Logger.info("MainRepository => executeDeleteFolder() : Calling API")

            folderApi.deleteFolder(requestBody.bodyMap).apply {
                Logger.info("MainRepository => executeDeleteFolder() : Success on API")
                // After a successful delete the full list is fetched again. That fetch's Resource
                // is discarded, so the delete reports success even if the reload returns an error.
                return if (checkResponseStatusIsSuccess(this.status)) {
                    // force reload the whole list
                    executeFoldersList()
                    Resource.success(EmptyResponse)
                } else
                    Resource.error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
            }

        } catch (exception: Exception) {

            Logger.error("MainRepository => executeDeleteFolder() : Failed with exception on API")

            val errorResponse = handleBaseError(exception)
            if (!errorResponse.retry) {
                val error = errorResponse.serverError
                    ?: ServerError(HTTPResponseCode.GENERAL_ERROR.code)
                Logger.error("MainRepository => executeDeleteFolder() : Error on API / serverError.message: ${error.message} / serverError.code: ${error.code}")
                return Resource.error(error)
            } else {
                Logger.warning("MainRepository => executeDeleteFolder() : Retry on API")
                // The retry reuses the same names and rebuilds the request body.
                return executeDeleteFolder(foldersName)
            }
        }
    }

    suspend fun deleteFolder(folderName: String): Resource<EmptyResponse> {
        return executeDeleteFolder(listOf(folderName))
    }

    /**
     * newFolderName and newFolderDisplayName are nullable and passed to RenameFolderRequestBody as
     * given.
     */
    private suspend fun executeRenameFolder(oldFolderName: String, newFolderName: String?, newFolderDisplayName: String?): Resource<EmptyResponse> {

        val requestBody = RenameFolderRequestBody(
            oldFolderName,
            newFolderName, newFolderDisplayName,
            sharedPreferencesHelper.getUserId()
        )

        try {
            Logger.info("MainRepository => executeRenameFolder() : Calling API")

            with(folderApi.renameFolder(requestBody.bodyMap)) {
                Logger.info("MainRepository => executeRenameFolder() : Success on API")
                // As with delete, the reload's result is ignored, and success is reported once the
                // rename status passes.
                return if (checkResponseStatusIsSuccess(status)) {
                    // force reload the whole list
                    executeFoldersList()
                    Resource.success(EmptyResponse)
                } else
                    Resource.error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
            }

        } catch (exception: Exception) {

            Logger.error("MainRepository => executeRenameFolder() : Failed with exception on API")

            val errorResponse = handleBaseError(exception)
            if (!errorResponse.retry) {
                val error = errorResponse.serverError
                    ?: ServerError(HTTPResponseCode.GENERAL_ERROR.code)
                Logger.error("MainRepository => executeRenameFolder() : Error on API / serverError.message: ${error.message} / serverError.code: ${error.code}")
                return Resource.error(error)
            } else {
                Logger.warning("MainRepository => executeRenameFolder() : Retry on API")
                // The retry passes the original three arguments unchanged.
                return executeRenameFolder(oldFolderName, newFolderName, newFolderDisplayName)
            }
        }
    }

    /**
     * Only the display name is sent; newFolderName is always null from this entry point.
     */
    suspend fun renameFolder(oldFolderName: String, newFolderDisplayName: String): Resource<EmptyResponse> {
        return executeRenameFolder(oldFolderName, null, newFolderDisplayName)
    }
}
