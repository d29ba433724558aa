/*
 * Requests runtime permissions for callers that have no activity of their own: it starts
 * SyncPermissionsActivity and gets the result back through a broadcast inside the app. One shared
 * instance is built on the first getInstance call, and building it registers the receiver. The
 * observer-taking requestPermissions stores the observer and launches the activity with the
 * permissions not yet granted. When a broadcast with the matching request code arrives, the
 * receiver hands the names and grant results to the stored observer and then clears it. Only one
 * observer is held, so a second request made before the result arrives replaces the first.
 */
package tv.sync.syncpermissions

import android.annotation.TargetApi
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class SyncPermissions private constructor(context: Context) : PermissionsRequester {

    companion object {
        const val SYNC_REQUEST_PERMISSION_ACTION = "SYNC_REQUEST_PERMISSION_ACTION"
        const val SYNC_REQUEST_PERMISSIONS_KEY = "SYNC_REQUEST_PERMISSIONS_KEY"
        const val SYNC_REQUEST_PERMISSIONS_GRANT_RESULTS_KEY =
            "SYNC_REQUEST_PERMISSIONS_GRANT_RESULTS_KEY"
        const val SYNC_PERMISSIONS_REQUEST_CODE_KEY = "SYNC_PERMISSIONS_REQUEST_CODE_KEY"
        const val SYNC_PERMISSIONS_REQUEST_CODE = 1000

        /**
         * Shared instance; the receiver is registered on the context passed to the first
         * getInstance call, and contexts passed later are ignored.
         */
        private var instance: SyncPermissions? = null
        fun getInstance(context: Context): SyncPermissions {
            if (instance == null) {
                instance = SyncPermissions(context)
            }
            return instance!!
        }
    }

    private var observer: PermissionResultObserver? = null

    /**
     * Reacts only to broadcasts with SYNC_REQUEST_PERMISSION_ACTION and extras; anything else
     * returns early without touching the observer.
     */
    private val permissionsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            when (action) {
                SYNC_REQUEST_PERMISSION_ACTION -> {
                    val extras = intent.extras ?: return
                    val requestCode = extras.getInt(SYNC_PERMISSIONS_REQUEST_CODE_KEY, -1)
                    // A missing request code reads as -1, so only results tagged with 1000 reach
                    // the observer.
                    if (requestCode != -1 && requestCode == SYNC_PERMISSIONS_REQUEST_CODE) {
                        // Either array is null if its extra is absent, and it is passed on as
                        // null.
                        val permissions = extras.getStringArray(SYNC_REQUEST_PERMISSIONS_KEY)
                        val grantResults =
                            extras.getIntArray(SYNC_REQUEST_PERMISSIONS_GRANT_RESULTS_KEY)
                        // The observer is notified once and then released
                        if (observer != null) {
                            val permissionObserver = observer!!
                            permissionObserver.handleRequestPermissionsResult(
                                permissions,
                                grantResults
                            )
                            // Clearing the observer means a repeated broadcast finds no observer
                            // and is dropped.
                            observer = null
                        }
                    }
                }
            }
        }
    }

    init {
        // Not exported, so apps other than this one cannot deliver this action to the receiver.
        ContextCompat.registerReceiver(
            context,
            permissionsReceiver,
            IntentFilter(SYNC_REQUEST_PERMISSION_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Activity.requestPermissions needs API 23; results go to that activity's own callback, not to
     * the stored observer.
     */
    @TargetApi(23)
    override fun requestPermissions(
        activity: Activity,
        permissions: Array<String>,
        requestCode: Int
    ) {
        activity.requestPermissions(permissions, requestCode)
    }

    override fun requestPermissions(
        applicationContext: Context,
        permissions: Array<String>,
        observer: PermissionResultObserver
    ) {
        // Only permissions not yet granted are requested; for example, if CAMERA is granted and
        // RECORD_AUDIO is not, the activity is asked for RECORD_AUDIO alone.
        val disabledPermissions = mutableListOf<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    applicationContext,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                disabledPermissions.add(permission)
            }
        }

        // When everything is already granted, no activity starts, the observer is not stored, and
        // it is never called.
        if (disabledPermissions.isNotEmpty()) {
            this.observer = observer
            val requestPermissionsIntent =
                Intent(applicationContext, SyncPermissionsActivity::class.java)
            requestPermissionsIntent.putExtra(
                SYNC_REQUEST_PERMISSIONS_KEY,
                disabledPermissions.toTypedArray()
            )
            requestPermissionsIntent.putExtra(
                SYNC_PERMISSIONS_REQUEST_CODE_KEY,
                SYNC_PERMISSIONS_REQUEST_CODE
            )
            // Required because the activity is started from a non-activity context, which has no
            // task of its own.
            requestPermissionsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            applicationContext.startActivity(requestPermissionsIntent)
        }
    }
}
