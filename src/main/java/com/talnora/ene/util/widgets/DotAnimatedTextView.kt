package com.talnora.ene.util.widgets

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.mail.ViewUtils

/**
 * A custom TextView that displays an animated dots effect.
 * The text cycles from no dots up to [maxDots] dots with a given time interval between each change.
 */
open class DotAnimatedTextView : AppCompatTextView {

    private var handler: Handler? = null
    private var animationRunnable: Runnable? = null
    private var dotIndex = 0 // Track current number of dots
    private var maxDots = 3 // Max dots in the cycle (e.g., 1 to 3)
    private var intervalMillis: Long = 400 // Time interval between each dot change (in ms)

    /**
     * Constructor to initialize the TextView with a context and attributes.
     *
     * @param context The context of the current state.
     * @param attrs The attributes of the XML tag that is inflating this view.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Constructor to initialize the TextView with a context, attributes, and style.
     *
     * @param context The context of the current state.
     * @param attrs The attributes of the XML tag that is inflating this view.
     * @param defStyleAttr The default style to apply to this view.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Updates the layout width based on the maximum number of dots.
     * The view is set to invisible during the width update.
     */
    private fun updateLayoutWidth() {
        // Hidden while the text and width change so the full dots string is never seen before the
        // animation starts.
        visibility = INVISIBLE
        text = buildDots(maxDots)

        // Calculate width based on text size and max dots
        val bounds = Rect()
        // Measures the longest state, maxDots dots, so the width fits every frame of the cycle.
        paint.getTextBounds(buildDots(maxDots), 0, text.length, bounds)
        // Adds 3dp per dot on top of the measured bounds. For example, 3 dots add 9dp, converted
        // to pixels.
        val width = bounds.width() + (ViewUtils.dpToPx(3) * maxDots)

        // Replaces any existing layout params, including XML margins, with a fixed width, so the
        // view does not resize as the dot count changes.
        layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        visibility = VISIBLE
    }

    /**
     * Stops the animation by removing any pending callbacks from the handler.
     */
    fun stopAnimation() {
        if (animationRunnable !=null)
        handler?.removeCallbacks(animationRunnable!!)
    }

    /**
     * Called when the view is detached from the window. Stops the animation.
     */
    override fun onDetachedFromWindow() {
        // Removes the pending post so no text update is queued after detach.
        stopAnimation()
        super.onDetachedFromWindow()
    }

    /**
     * Builds a string of the given number of dots.
     *
     * @param dotNo The number of dots to display.
     * @return A string of dots.
     */
    fun buildDots(dotNo: Int): String {
        val result = StringBuilder()
        // For zero or a negative count the range is empty and an empty string is returned.
        for (i in 1..dotNo) {
            result.append(".")
        }
        return result.toString()
    }

    /**
     * Starts the dot animation by creating a runnable that cycles through dots from 1 to [maxDots].
     * The animation runs at a given [intervalMillis] and updates the view text dynamically.
     */
    fun startAnimation() {
        updateLayoutWidth()
        text = ""
        // The handler and runnable are created once and reused by later calls; dotIndex is not
        // reset, so the cycle resumes where it stopped.
        if (handler == null && animationRunnable == null) {
            handler = Handler()
            animationRunnable = object : Runnable {
                override fun run() {
                    // The next tick is posted before the text changes, so each run keeps the chain
                    // going every intervalMillis until stopAnimation removes it.
                    handler?.postDelayed(this, intervalMillis)

                    // Update the TextView with the current number of dots
                    if (dotIndex == maxDots) {
                        dotIndex = 0
                        text = ""
                    } else {
                        dotIndex++
                        text = buildDots(dotIndex)
                    }
                    invalidate()
                }
            }
        }

        // The first tick runs at once rather than after one interval.
        animationRunnable!!.run() // Start the animation
    }

}
