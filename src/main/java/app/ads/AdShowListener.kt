/*
 * Callbacks a banner loader uses to report its view, a failure and size changes.
 */
package app.ads

import android.view.View

/**
 * Events of one banner: its view once loaded, a failed first load, a new size in pixels.
 */
interface AdShowListener {
    fun onLoaded(view: View, i: Int)
    fun onFailed(exception: Exception)
    fun onResized(size: Pair<Int, Int>)
}
