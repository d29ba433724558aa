/*
 * Wraps one private shared-preferences file, named by NAME, with typed getters and setters. Each
 * getInstance call builds a new wrapper, but all wrappers read and write the same file, so a value
 * set through one is seen by every other.
 */
package com.dravolin.helper.data

import android.content.Context
import android.content.SharedPreferences

/** The SDK's own settings and state, kept in its shared preferences. */
class PreferenceSharedHelper private constructor(private val preferences: SharedPreferences) {

    val appId: String?
        get() = preferences.getString(APP_ID, null)

    /**
     * Debug mode is stored as a string, and only "1" turns it on; a missing key falls back to "0".
     */
    val isDebugMode: Boolean
        get() = preferences.getString(DEBUG_MODE, "0") == "1"

    /** "foreground" or "background", as the process lifecycle last reported it. */
    val appState: String?
        get() = preferences.getString(APP_STATE, null)

    /** The last location received: "latitude,longitude,time" in milliseconds since the epoch. */
    val lastLocation: String?
        get() = preferences.getString(LAST_LOCATION, null)

    /**
     * Setters write with apply(), which updates the in-memory values at once and writes them to
     * disk in the background without reporting a result.
     */
    fun setAppId(appId: String?) = preferences.edit().putString(APP_ID, appId).apply()

    fun setDebugMode(debugMode: String) = preferences.edit().putString(DEBUG_MODE, debugMode).apply()

    fun setAppState(appState: String) = preferences.edit().putString(APP_STATE, appState).apply()

    fun setLastLocation(location: String) = preferences.edit().putString(LAST_LOCATION, location).apply()

    companion object {
        private const val NAME = "dravolin"
        private const val APP_ID = "app_id"
        private const val DEBUG_MODE = "debug_mode"
        private const val APP_STATE = "app_state"
        private const val LAST_LOCATION = "last_location"

        fun getInstance(context: Context): PreferenceSharedHelper? =
            context.applicationContext?.let {
                PreferenceSharedHelper(it.getSharedPreferences(NAME, Context.MODE_PRIVATE))
            }
    }
}
