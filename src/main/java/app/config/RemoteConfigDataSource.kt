/*
 * ConfigRepository and the other sources read it by key; the component binds it to one shared
 * RemoteConfigManager.
 */
package app.config

/**
 * The app's remote settings by key; a key with no fetched or default value reads as 0, "" or false.
 */
interface RemoteConfigDataSource {
    fun fetchAndActivate()
    fun getLong(key: String): Long
    fun getString(key: String): String
    fun getBoolean(key: String): Boolean
}
