/*
 * Routes touches on a TextView through a gesture detector, so that only confirmed single taps
 * reach the LinkTapListener.
 */
package app.ui

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView

class LinkClickMovementMethod(private val context: Context, linkClickListener: LinkClickListener) :
    LinkMovementMethod() {

    private val linkTapListener = LinkTapListener(linkClickListener)
    private val gestureDetector = GestureDetector(context, linkTapListener)

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        linkTapListener.apply {
            // The listener reads widget and buffer when a tap is confirmed, so they must be set
            // before the event goes to the detector.
            this.widget = widget
            this.buffer = buffer
        }
        gestureDetector.onTouchEvent(event)
        // super is never called, so the base link handling does not run.
        return false
    }
}
