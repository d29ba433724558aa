/*
 * Two suspending lookups that return plain strings: the minimum version and the update address.
 */
package repository

/**
 * The oldest version of the app that may still be used, and where a newer one is found.
 */
interface AppVersionRepository {
    /** The oldest usable version ("1.19.0"); empty when there is none. */
    suspend fun getMinimumVersion(): String

    suspend fun getUpdateUrl(): String
}
