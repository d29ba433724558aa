/*
 * The version check's outcome; only Inactive carries the URL to update from.
 */
package versionstatus

/**
 * Whether this version of the app may still be used; an inactive one must be updated from url.
 */
sealed class AppVersionStatus {
    object Active : AppVersionStatus()

    data class Inactive(val url: String) : AppVersionStatus()
}
