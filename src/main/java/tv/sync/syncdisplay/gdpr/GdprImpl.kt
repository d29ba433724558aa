/*
 * Opens GdprActivity on a given URL, then waits for an in-app "GDPR_ACTION" broadcast and passes
 * its boolean "gdpr_result" to the listener that was given to open. open registers this receiver
 * and destroy unregisters it, so open has to run first. The context is held weakly, so once it is
 * collected, open neither registers nor starts anything.
 */
package tv.sync.syncdisplay.gdpr

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

import java.lang.ref.WeakReference

class GdprImpl(context: Context) : BroadcastReceiver(), Gdpr {

    private var context: WeakReference<Context> = WeakReference(context)

    private var onGdprListener: GdprListener? = null

    override fun open(url: String, listener: GdprListener) {
        val intent = Intent(context.get(), GdprActivity::class.java)
        intent.putExtra("GDPR_URL", url)
        // NEW_TASK is needed because the stored context may not be an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        onGdprListener = listener
        val filter = IntentFilter("GDPR_ACTION")
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app. Below API
        // 33, ContextCompat guards the receiver with the app's own signature permission instead.
        context.get()?.let { ContextCompat.registerReceiver(it, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED) }
        context.get()?.startActivity(intent)
    }

    override fun onReceive(ctx: Context?, intent: Intent?) {
        intent?.let {
            when {
                // If the broadcast has no "gdpr_result" extra, it reports false, so it counts as
                // not accepted.
                it.action == "GDPR_ACTION" -> onGdprListener?.onGdprAccepted(
                        it.getBooleanExtra("gdpr_result", false)
                )
            }
        }
    }

    override fun destroy() {
        onGdprListener = null
        context.get()?.unregisterReceiver(this)
    }
}
