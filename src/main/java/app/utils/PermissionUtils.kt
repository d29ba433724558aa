/*
 * Checks and requests runtime permissions, shows or hides the soft keyboard and maps a string key
 * to a resource string. requestPermissions calls isPermissionGranted for each entry, asks the
 * system only for the missing ones and returns whether all were already granted. The grant outcome
 * arrives later through the activity's permission callback. The PermissionUtils object forwards
 * each call to the extension with the same purpose.
 */
package app.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.talnora.ene.R
import com.talnora.ene.model.SpecificStringKey
import logging.Logger

/**
 * The functions of this file, for callers that name them as members of PermissionUtils.
 */
object PermissionUtils {
	fun isPermissionGranted(context: Context, permission: String) = context.isPermissionGranted(permission)
	fun hasPermission(context: Context, permission: String) = context.isPermissionGranted(permission)
	/**
	 * Returns true only when nothing needed to be requested.
	 */
	fun checkPermissions(context: Context, permissions: Array<String>, requestCode: Int) =
		context.requestPermissions(permissions, requestCode)
	fun showKeyboard(context: Context) = context.showKeyboard()
	fun hideKeyboard(context: Context) = context.hideKeyboard()
	fun getStringByKey(context: Context, key: String) = context.getStringByKey(key)
}

/**
 * Extension of [Context] to handle android permissions
 */

fun Context.isPermissionGranted(permission: String): Boolean {
	if (ContextCompat.checkSelfPermission(
			this,
			permission
		) != PackageManager.PERMISSION_GRANTED
	) {
		Logger.instance.log("Context.checkAppPermission() : Permission $permission is denied")
		return false
	} else {
		Logger.instance.log("Context.checkAppPermission() :Permission $permission is granted")
		return true
	}
}

/**
 * Request permission
 */
@Suppress("RedundantIfInWhen")
fun Context.requestPermissions(permissions: Array<String>, requestCode: Int): Boolean {
	Logger.instance.warn("PermissionsUtils => requestPermission() : Request permission : $permissions / Request code : $requestCode")
	val permissionToRequest = permissions.filter { !isPermissionGranted(it) }
	when {
		// When every permission is already granted, or the array is empty, no request is made and
		// true is returned.
		permissionToRequest.isNullOrEmpty() -> {
			Logger.instance.log("Context.requestPermission() : Permission already granted $permissions permission")
			return true
		}
		else -> {
			val permissionArray = permissionToRequest.toTypedArray()
			Logger.instance.warn("Context.requestPermission() : Should show request $permissionArray permission")
			// The receiver must be an Activity, because any other Context makes this cast throw.
			ActivityCompat.requestPermissions(
				(this as Activity),
				permissionArray,
				requestCode
			)
			// False means a request is pending, not that it was denied.
			return false
		}
	}
}

fun Context.showKeyboard() {
	val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
	imm.toggleSoftInput(
		InputMethodManager.SHOW_IMPLICIT,
		0
	)
}

fun Context.hideKeyboard() {
	val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
	// Hiding needs a window token, taken from the activity's decor view. A non-activity context or
	// a detached window has none.
	val windowToken = (this as? Activity)?.window?.decorView?.windowToken
	if (windowToken != null) {
		imm.hideSoftInputFromWindow(windowToken, 0)
		return
	}
	imm.toggleSoftInput(
		InputMethodManager.SHOW_FORCED,
		0
	)
}

fun Context.getStringByKey(key: String): String {
	// Unknown keys fall back to R.string.help_json_error instead of failing.
	val specificStringKey = SpecificStringKey.entries.find { it.key == key }
	return getString(
		specificStringKey?.resId ?: R.string.help_json_error
	)
}
