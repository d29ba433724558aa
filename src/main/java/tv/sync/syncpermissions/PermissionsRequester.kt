/*
 * Contract with two entry points: the activity one takes a request code for that activity's own
 * result handling, the context one reports through an observer.
 */
package tv.sync.syncpermissions

import android.app.Activity
import android.content.Context

/** Asks for runtime permissions, from an activity or, through SyncPermissionsActivity, from any context. */
interface PermissionsRequester {
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int)

    fun requestPermissions(
        applicationContext: Context,
        permissions: Array<String>,
        observer: PermissionResultObserver
    )
}
