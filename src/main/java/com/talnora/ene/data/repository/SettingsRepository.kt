/*
 * Fetches and updates server-side generic preferences and copies the ones it recognises into
 * session preferences. The public getGenericPrefs and setGenericPrefs check connectivity first,
 * then delegate to private execute methods that call the API. A successful status leads to
 * onGenericPrefsLoaded or onGenericPrefsUpdated, which build a name-to-value map and hand it to
 * updateLocalPrefs. Failures become Resource.error values carrying a ServerError, and exceptions
 * pass through handleBaseError, which may request a retry. Two properties read and write session
 * preferences directly.
 */
package com.talnora.ene.data.repository

import android.content.Context
import app.cache.LocalCache
import app.mail.ConnectionChecker
import app.mail.Resource
import app.remote.GenericPrefsApi
import app.session2.SessionPreferences
import com.talnora.ene.R
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.response.GenericPrefEntity
import com.talnora.ene.model.response.GenericPrefsListEntity
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.PreferenceName
import com.talnora.ene.model.response.PreferenceType
import com.talnora.ene.model.response.SetGenericPrefsRequestBody
import com.talnora.ene.model.sealed.EmptyResponse
import app.executors.AppExecutors
import logging.Logger

class SettingsRepository(
    context: Context,
    appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SessionPreferences,
    private val preferencesApi: GenericPrefsApi,
    localCache: LocalCache,
    private val internetManager: ConnectionChecker,
) : BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {

    /**
     * Returns success only when the status check passes and the response carries a preferences
     * list. An exception becomes an error unless handleBaseError marks it retryable, in which case
     * the whole call is repeated recursively.
     */
    private suspend fun executeGetGenericPrefs(preferenceType: PreferenceType): Resource<Any> {

        return try {

            Logger.tree.debug("SettingsRepository => executeGetGenericPrefs() : Calling API")

            val response = preferencesApi.getGenericPrefs(
                sharedPreferencesHelper.accessToken,
                preferenceType.name
            )

            Logger.tree.debug("SettingsRepository => executeGetGenericPrefs() : Success on API")

            if (checkResponseStatusIsSuccess(response.status)) {
                onGenericPrefsLoaded(response.response)
            } else {
                // A non-success status gives a bare general error code with no message resource,
                // unlike the set path.
                Resource.error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
            }

        } catch (ex: Exception) {

            Logger.tree.error("SettingsRepository => executeGetGenericPrefs() : Failed with exception on API")

            val baseResponse = handleBaseError(ex)
            // When handleBaseError supplies no serverError, a general error code is substituted,
            // so this branch returns a non-null ServerError.
            if (!baseResponse.retry) {
                val serverError = baseResponse.serverError
                    ?: ServerError(HTTPResponseCode.GENERAL_ERROR.code)

                Logger.tree.error(
                    "SettingsRepository => executeGetGenericPrefs() : Error on API / " +
                            "serverError.message: ${serverError.message} / serverError.code: " +
                            serverError.code
                )

                Resource.error(serverError)
            } else {
                Logger.tree.warn("SettingsRepository => executeGetGenericPrefs() : Retry on API")
                // Retrying re-enters from the top, so the access token is read again for the new
                // request.
                executeGetGenericPrefs(preferenceType)
            }
        }
    }

    /**
     * Follows executeGetGenericPrefs but sends the request body's map and preference list. Its
     * errors default to the settings_update_error string resource with an empty message.
     */
    private suspend fun executeSetGenericPrefs(setGenericPrefsRequestBody: SetGenericPrefsRequestBody): Resource<Any> {

        return try {

            Logger.tree.debug("SettingsRepository => executeSetGenericPrefs() : Calling API")

            val response = preferencesApi.setGenericPrefs(
                setGenericPrefsRequestBody.bodyMap,
                setGenericPrefsRequestBody.prefListBody
            )

            Logger.tree.debug("SettingsRepository => executeSetGenericPrefs() : Success on API")

            if(checkResponseStatusIsSuccess(response.status)) {
                // Local values are updated from the request body, not from the response, because
                // the reply is used here only for its status.
                onGenericPrefsUpdated(setGenericPrefsRequestBody)
            } else {
                Resource.error(
                    ServerError(
                        HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                        "",
                        R.string.settings_update_error
                    )
                )
            }

        } catch (ex: Exception) {

            Logger.tree.error("SettingsRepository => executeSetGenericPrefs() : Failed with exception on API")

            val baseResponse = handleBaseError(ex)
            if (!baseResponse.retry) {
                val serverError = baseResponse.serverError ?: ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", R.string.settings_update_error)
                Logger.tree.error(
                    "SettingsRepository => executeSetGenericPrefs() : Error on API / " +
                            "serverError.message: ${serverError.message} / serverError.code: " +
                            serverError.code
                )
                Resource.error(serverError)
            } else {
                Logger.tree.warn("SettingsRepository => executeSetGenericPrefs() : Retry on API")
                executeSetGenericPrefs(setGenericPrefsRequestBody)
            }
        }
    }

    /**
     * Stored only in session preferences; this class never sends it to the server.
     */
    var dataThreshold: Int
        get() = sharedPreferencesHelper.getDataThreshold()
        set(threshold) { sharedPreferencesHelper.setDataThreshold(threshold) }

    suspend fun getGenericPrefs(preferenceType: PreferenceType): Resource<Any> {
        // When offline, the call returns a no_network_connection error at once and the request is
        // never attempted.
        return if (internetManager.isConnected) {
            executeGetGenericPrefs(preferenceType)
        } else {
            Resource.error(
                ServerError(
                    HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                    "",
                    R.string.no_network_connection
                )
            )
        }
    }

    /**
     * In updateLocalPrefs, this session flag receives the server's USE_VIRTUAL_FOLDER preference.
     */
    internal var smartMessagingEnabled: Boolean
        get() = sharedPreferencesHelper.isSmartMessagingEnabled
        set(enable) { sharedPreferencesHelper.isSmartMessagingEnabled = enable }

    private fun onGenericPrefsLoaded(genericPrefsResponse: GenericPrefsListEntity?): Resource<Any> {

        // A null response or a null preferences list counts as failure. An empty list still
        // succeeds and updates nothing.
        return if (genericPrefsResponse?.preferences != null) {
            // Each group holds its own preference list, and fold concatenates them into one
            // ArrayList. When a name appears twice, associate keeps the last value: X=true in one
            // group and X=false in a later one gives X=false.
            val prefs = genericPrefsResponse.preferences
                .fold(ArrayList<GenericPrefEntity>()) { allPrefs, prefBody ->
                    allPrefs.addAll(prefBody.preference)
                    allPrefs
                }
                .associate { it.name to it.value }

            updateLocalPrefs(prefs)

            Resource.success(EmptyResponse)
        } else {
            Resource.error(
                ServerError(
                    HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                    "",
                    R.string.settings_update_error
                )
            )
        }
    }

    /**
     * Calls API to update setting
     * @param setGenericPrefsRequestBody prefs to update
     */
    suspend fun setGenericPrefs(setGenericPrefsRequestBody: SetGenericPrefsRequestBody): Resource<Any> {

        return if (internetManager.isConnected) {
            executeSetGenericPrefs(setGenericPrefsRequestBody)
        } else {
            Resource.error(
                ServerError(
                    HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                    "",
                    R.string.no_network_connection
                )
            )
        }
    }

    /**
     * Updates local pref if response was successful
     * @param setGenericPrefsRequestBody prefs that were updated
     */
    private fun onGenericPrefsUpdated(setGenericPrefsRequestBody: SetGenericPrefsRequestBody): Resource<Any> {

        // Keys come from each key's prefName and values from toString. A value of true becomes
        // "true", which updateLocalPrefs parses back with toBoolean.
        val prefs = setGenericPrefsRequestBody.preferences.entries
            .associate { prefEntry -> prefEntry.key.prefName to prefEntry.value.toString() }

        updateLocalPrefs(prefs)

        return Resource.success(EmptyResponse)
    }

    /**
     * Updates local settings values
     * @param genericPrefsMap updated settings map (key => setting name, value => new value)
     */
    private fun updateLocalPrefs(genericPrefsMap: Map<String, String>) {

        // Only USE_VIRTUAL_FOLDER is acted on; other names are ignored. toBoolean ignores case and
        // treats anything else as false, so "TRUE" enables and "yes" disables.
        genericPrefsMap.forEach { pref ->
            when(pref.key) {
                PreferenceName.USE_VIRTUAL_FOLDER.prefName -> {
                    val setting = pref.value.toBoolean()
                    // Writing only on a change avoids touching session preferences when the stored
                    // value already matches.
                    if (smartMessagingEnabled != setting) {
                        smartMessagingEnabled = setting
                    }
                }
            }
        }
    }
}
