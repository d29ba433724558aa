package app.ui

import android.text.Spannable
import android.text.style.URLSpan
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView

class LinkTapListener(private val linkClickListener: LinkClickListener): GestureDetector.SimpleOnGestureListener() {
    /**
     * Both must be set before a tap is confirmed, or reading them throws.
     */
    lateinit var widget: TextView
    lateinit var buffer: Spannable

    /**
     * Fires only once the detector has ruled out a double tap, so a link opens after a short
     * delay.
     */
    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        // Get URL at tap position. The tapped TextView and its text are stored in the
        // widget and buffer properties by the movement method's onTouchEvent() function
        val url = getUrlAt(widget, buffer, event)

        url?.let {
            linkClickListener.onLinkClick(it)
        }

        // The return value is ignored by LinkClickMovementMethod.
        return false
    }

    /**
     * Returns the url of the first URLSpan at the tapped character, or null when none covers it.
     */
    private fun getUrlAt(view: TextView, spannable: Spannable, event: MotionEvent): String? {
        // Get tapped x coordinate and tapped y coordinate
        val x = event.x.toInt()
        val y = event.y.toInt()

        // Subtract x and y positions by respective padding amount to get coordinates inside of the text area
        val totalPaddingX = x - view.totalPaddingLeft
        // Example: tap at y=50 with top padding 10 and scrollY 30 gives text y 70.
        val totalPaddingY = y - view.totalPaddingTop

        // Add scrolling offset
        val taggedXTextCoordinate = totalPaddingX + view.scrollX
        val taggedYTextCoordinate = totalPaddingY + view.scrollY

        val layout = view.layout
        val line = layout.getLineForVertical(taggedYTextCoordinate)

        // Get the index of content which corresponds to the location of tap
        val offset = layout.getOffsetForHorizontal(line, taggedXTextCoordinate.toFloat())

        // Return any URL corresponding to content index
        return spannable
            .getSpans(offset, offset, URLSpan::class.java)
            .firstOrNull()
            ?.url
    }
}
