/*
 * Animates a row of dots in a text view. start fixes the width, then runs a Handler runnable that
 * reposts itself every delayMillis; stop removes it, and detaching calls stop.
 */
package com.talnora.mailanddrive.util.widgets

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import utils.KeyboardUtils

open class DotAnimatedTextView : AppCompatTextView {

    private var handler: Handler? = null
    private var updateRunnable: Runnable? = null

    private var dotCount = 0
    private var maxDots = 3
    private var delayMillis: Long = 400

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Width is set from the bounds of maxDots dots plus 3 dp per dot, so the changing text never
     * resizes the view.
     */
    private fun sizeToDots() {
        visibility = View.INVISIBLE
        text = dotsString(maxDots)
        val bounds = Rect()
        // length() is the length of the text set just above, so it equals maxDots.
        paint.getTextBounds(dotsString(maxDots), 0, length(), bounds)

        val textWidth = bounds.width() + maxDots * KeyboardUtils.fromDpToIntPx(3)
        layoutParams = LinearLayout.LayoutParams(textWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        visibility = View.VISIBLE
    }

    fun dotsString(dotNo: Int): String {
        val buffer = StringBuilder()
        for (i in 1..dotNo) {
            buffer.append(".")
        }
        return buffer.toString()
    }

    fun start() {
        sizeToDots()
        text = ""
        // Handler and runnable are created only on the first start; later calls reuse them, and
        // dotCount carries over.
        if (handler == null && updateRunnable == null) {
            handler = Handler()
            updateRunnable = object : Runnable {
                override fun run() {
                    // Reposting first keeps the loop alive; with maxDots 3 the text cycles ".",
                    // "..", "...", "" and repeats.
                    handler?.postDelayed(this, delayMillis)
                    if (dotCount == maxDots) {
                        dotCount = 0
                        text = ""
                    } else {
                        dotCount += 1
                        text = dotsString(dotCount)
                    }
                    invalidate()
                }
            }
        }
        updateRunnable!!.run()
    }

    fun stop() {
        updateRunnable?.let { runnable ->
            handler?.removeCallbacks(runnable)
        }
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }
}
