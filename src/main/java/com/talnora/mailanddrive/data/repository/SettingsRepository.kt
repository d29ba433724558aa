/*
 * Loads and saves generic preferences through PreferencesApi, and copies the values it knows about
 * into local shared preferences. Both public calls first check InternetManager and return a
 * no-network error without making any request. The private execute methods call the API and check
 * the response status. On success they turn the preferences into name/value pairs for
 * updateLocalPrefs. On an exception, handleBaseError decides whether the same call runs again or a
 * ServerError is returned.
 */
package com.talnora.mailanddrive.data.repository

import android.content.Context
import com.laposte.lapostenet.R
import com.talnora.mailanddrive.model.ServerError
import com.talnora.mailanddrive.model.response.GenericPrefsListEntity
import com.talnora.mailanddrive.model.response.HTTPResponseCode
import com.talnora.mailanddrive.model.response.PreferenceName
import com.talnora.mailanddrive.model.response.PreferenceType
import com.talnora.mailanddrive.model.response.SetGenericPrefsRequestBody
import com.talnora.mailanddrive.model.sealed.EmptyResponse
import ed.AppExecutors
import me.PreferencesApi
import qi.Logger
import te.SharedPreferencesHelper
import ue.InternetManager
import ue.Resource
import zd.LocalCache

class SettingsRepository(
    context: Context,
    appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val preferencesApi: PreferencesApi,
    localCache: LocalCache,
    private val internetManager: InternetManager
) : BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {

    /**
     * Read and written straight through SharedPreferencesHelper, with no copy held in this class.
     */
    var dataThreshold: Int
    get() = sharedPreferencesHelper.dataThreshold
    set(value) {
        sharedPreferencesHelper.dataThreshold = value
    }

    /**
     * Besides outside callers, only updateLocalPrefs writes this, when a USE_VIRTUAL_FOLDER
     * preference arrives from a load or a successful update.
     */
    internal var smartMessagingEnabled: Boolean
        get() = sharedPreferencesHelper.smartMessagingEnabled
        set(value) {
            sharedPreferencesHelper.smartMessagingEnabled = value
        }

    suspend fun getGenericPrefs(preferenceType: PreferenceType): Resource<EmptyResponse> {
        return if (internetManager.isConnected()) {
            executeGetGenericPrefs(preferenceType)
        } else {
            // No request is sent here; the error has an empty message and points to the
            // no_network_connection string resource instead.
            Resource.error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "",
                    R.string.no_network_connection))
        }
    }

    suspend fun setGenericPrefs(setGenericPrefsRequestBody: SetGenericPrefsRequestBody, ): Resource<EmptyResponse> {
        return if (internetManager.isConnected()) {
            executeSetGenericPrefs(setGenericPrefsRequestBody)
        } else {
            Resource.error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "",
                R.string.no_network_connection))
        }
    }

    private suspend fun executeGetGenericPrefs(preferenceType: PreferenceType): Resource<EmptyResponse> {
        return try {
            Logger.debug("SettingsRepository => executeGetGenericPrefs() : Calling API")
            // The stored access token is sent, and the preference type is passed by its enum name.
            val response = preferencesApi.getGenericPrefs(sharedPreferencesHelper.accessToken, preferenceType.name)
            Logger.debug("SettingsRepository => executeGetGenericPrefs() : Success on API")
            // A response that arrives but fails the status check becomes a plain GENERAL_ERROR,
            // with no string resource attached.
            if (checkResponseStatusIsSuccess(response.status)) {
                onGenericPrefsLoaded(response.response)
            } else {
                Resource.error(ServerError(HTTPResponseCode.GENERAL_ERROR.code))
            }
        } catch (e: Exception) {
            Logger.error("SettingsRepository => executeGetGenericPrefs() : Failed with exception on API")
            val baseErrorResponse = handleBaseError(e)
            // The method calls itself with the same argument for as long as handleBaseError
            // reports retry, so when the retries stop is decided there.
            if (baseErrorResponse.retry) {
                Logger.info("SettingsRepository => executeGetGenericPrefs() : Retry on API")
                executeGetGenericPrefs(preferenceType)
            } else {
                // If handleBaseError gives no ServerError, a GENERAL_ERROR with only a code is
                // used.
                val serverError = baseErrorResponse.serverError
                    ?: ServerError(HTTPResponseCode.GENERAL_ERROR.code)
                Logger.error("SettingsRepository => executeGetGenericPrefs() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                Resource.error(serverError)
            }
        }
    }

    private suspend fun executeSetGenericPrefs(setGenericPrefsRequestBody: SetGenericPrefsRequestBody): Resource<EmptyResponse> {
        return try {
            Logger.debug("SettingsRepository => executeSetGenericPrefs() : Calling API")
            val map = setGenericPrefsRequestBody.bodyMap
            val prefListBody = setGenericPrefsRequestBody.prefListBody
            // The request body supplies both the parameter map and the preference list; nothing
            // from SharedPreferencesHelper is added here.
            val response = preferencesApi.setGenericPrefs(map, prefListBody)
            Logger.debug("SettingsRepository => executeSetGenericPrefs() : Success on API")
            if (checkResponseStatusIsSuccess(response.status)) {
                // Local state is updated from the request body, not from the response, and only
                // after the server reports success.
                onGenericPrefsUpdated(setGenericPrefsRequestBody)
            } else {
                // Unlike a failed load, a failed update carries the settings_update_error string
                // resource, so the UI can show a specific message.
                Resource.error(
                    ServerError(
                        HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                        "",
                        R.string.settings_update_error
                    )
                )
            }
        } catch (e: Exception) {
            Logger.error("SettingsRepository => executeSetGenericPrefs() : Failed with exception on API")
            val baseErrorResponse = handleBaseError(e)
            if (baseErrorResponse.retry) {
                Logger.info("SettingsRepository => executeSetGenericPrefs() : Retry on API")
                // Same retry rule as the load path: the update is sent again with the same body
                // while handleBaseError reports retry.
                executeSetGenericPrefs(setGenericPrefsRequestBody)
            } else {
                val serverError = baseErrorResponse.serverError
                    ?: ServerError(
                        HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                        "",
                        R.string.settings_update_error
                    )
                Logger.error("SettingsRepository => executeSetGenericPrefs() : Error on API / serverError.message: ${serverError.message} / serverError.code: ${serverError.code}")
                Resource.error(serverError)
            }
        }
    }

    private fun onGenericPrefsLoaded(genericPrefsResponse: GenericPrefsListEntity?): Resource<EmptyResponse> {
        val preferences = genericPrefsResponse?.preferences
        // A null response body or a null preferences list counts as a failed load, and no local
        // value changes.
        return if (preferences != null) {
            // The nested lists are flattened into one name-to-value map, and toMap keeps the last
            // value for a repeated name: groups [[A=1],[A=0,B=x]] give {A=0, B=x}.
            val prefPairs = preferences.map { it.preference }
                .flatten()
                .map { it.name to it.value }
                .toMap()
            updateLocalPrefs(prefPairs)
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

    private fun onGenericPrefsUpdated(setGenericPrefsRequestBody: SetGenericPrefsRequestBody): Resource<EmptyResponse> {
        // Each key is written by its prefName and each value is turned into text with toString, so
        // a Boolean true is stored as "true", which updateLocalPrefs can read back.
        val prefPairs = setGenericPrefsRequestBody.preferences.map { it.key.prefName to it.value.toString() }.toMap()
        updateLocalPrefs(prefPairs)
        return Resource.success(EmptyResponse)
    }

    private fun updateLocalPrefs(map: Map<String?, String?>) {
        map.forEach {
            // Only USE_VIRTUAL_FOLDER is acted on, and every other name is ignored. toBoolean on a
            // nullable string is true only for "true" in any case: "TRUE" gives true, while "1" or
            // null give false.
            when (it.key) {
                PreferenceName.USE_VIRTUAL_FOLDER.prefName ->
                    smartMessagingEnabled = it.value.toBoolean()
            }
        }
    }
}
