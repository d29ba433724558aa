/*
 * Screen that loads the consent page into a WebView and closes after one button press. Each button
 * sends its answer as a broadcast limited to this app's package.
 */
package tv.sync.syncdisplay.gdpr

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import tv.sync.syncdisplay.R

/**
 * Shows the GDPR consent page given as "GDPR_URL"; the user's answer goes back to [GdprImpl] as
 * the "GDPR_ACTION" broadcast with the extra "gdpr_result".
 */
class GdprActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sync_activity_gdpr)
        // A missing extra loads an empty string instead of failing.
        findViewById<WebView>(R.id.sync_gdpr_page).loadUrl(intent.getStringExtra("GDPR_URL") ?: "")
        findViewById<View>(R.id.sync_gdpr_accept).setOnClickListener { answer(true) }
        findViewById<View>(R.id.sync_gdpr_refuse).setOnClickListener { answer(false) }
    }

    private fun answer(accepted: Boolean) {
        // GdprImpl's receiver is not exported: the broadcast stays inside this app
        sendBroadcast(Intent("GDPR_ACTION").setPackage(packageName).putExtra("gdpr_result", accepted))
        // Closes the screen right after the answer is sent.
        finish()
    }
}
