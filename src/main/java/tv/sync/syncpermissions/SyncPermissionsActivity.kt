/*
 * Shows the system permission prompt for SyncPermissions and reports back. It requests the
 * permissions named in its launching intent under request code 1000, then broadcasts the names,
 * grant results and code to this app's package, where the SyncPermissions receiver forwards them
 * to the waiting observer.
 */
package tv.sync.syncpermissions

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

class SyncPermissionsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = intent.getStringArrayExtra(SyncPermissions.SYNC_REQUEST_PERMISSIONS_KEY)
        ActivityCompat.requestPermissions(
            this,
            permissions ?: arrayOf(),
            SyncPermissions.SYNC_PERMISSIONS_REQUEST_CODE
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val intent = Intent(SyncPermissions.SYNC_REQUEST_PERMISSION_ACTION)
        // Limits delivery to this app's own receivers.
        intent.setPackage(packageName)
        intent.putExtra(SyncPermissions.SYNC_REQUEST_PERMISSIONS_KEY, permissions)
        intent.putExtra(SyncPermissions.SYNC_REQUEST_PERMISSIONS_GRANT_RESULTS_KEY, grantResults)
        intent.putExtra(SyncPermissions.SYNC_PERMISSIONS_REQUEST_CODE_KEY, requestCode)
        sendBroadcast(intent)
        // Closes once the result has been broadcast, so the prompt activity does not stay on the
        // back stack.
        finish()
    }
}
