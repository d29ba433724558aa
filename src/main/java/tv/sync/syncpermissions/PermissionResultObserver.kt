/*
 * Callback that receives the permission names and grant results, either of which may be null.
 */
package tv.sync.syncpermissions

/** Gets the result of a permission request made through [PermissionsRequester]. */
interface PermissionResultObserver {
    fun handleRequestPermissionsResult(permissions: Array<String>?, grantResults: IntArray?)
}
