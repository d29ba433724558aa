package com.talnora.mailanddrive.util

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ScrollView

class NonLockingScrollView : ScrollView {

    /**
     * Filled only in onFinishInflate, so WebViews added to the hierarchy later are never recorded.
     */
    private val webViews = ArrayList<View>()
    /**
     * True while the ScrollView has taken over the current gesture; cleared by the ACTION_UP that
     * ends it.
     */
    private var intercepting: Boolean = false

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Walk through our view hierarchy and record any WebViews we find
     */
    private fun collectWebViews(view: View) {
        when (view) {
            is WebView -> webViews.add(view)
            is ViewGroup -> {
                val groupLength = view.childCount
                for (i in 0 until groupLength) {
                    collectWebViews(view.getChildAt(i))
                }
            }
        }
    }

    /**
     * Runs after the children are inflated, so the recursive walk sees the whole inflated
     * hierarchy.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        collectWebViews(this)
    }

    /**
     * When a touch lands on a visible WebView, or a gesture is already being intercepted, the
     * event is still fed to our own onTouchEvent so the ScrollView can scroll, but false is
     * returned so the WebView keeps receiving it. The ACTION_UP ending an intercepted gesture is
     * consumed here.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_UP && intercepting) {
            intercepting = false
            onTouchEvent(ev)
            return true
        }

        // Once a gesture is intercepted, later events skip the hit test, so the scroll continues
        // even after the finger leaves the WebView.
        if (intercepting || touchHitsChildScrolled(ev)) {
            intercepting = super.onInterceptTouchEvent(ev)
            if (intercepting) {
                onTouchEvent(ev)
            }
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Tests the touch in content coordinates, where the hit rects of children are measured.
     */
    private fun touchHitsChildScrolled(ev: MotionEvent): Boolean {
        val dx = scrollX.toFloat()
        val dy = scrollY.toFloat()
        ev.offsetLocation(dx, dy)
        try {
            return touchHitsChild(ev, webViews)
        } finally {
            ev.offsetLocation(-dx, -dy)
        }
    }

    companion object {
        /**
         * One shared rect avoids an allocation per touch event; it is only safe while touches are
         * handled on a single thread.
         */
        private val tempRect: Rect = Rect()

        /**
         * A child that is animating counts as hittable even when it is not VISIBLE.
         */
        private fun isVisibleOrAnimating(child: View): Boolean {
            return child.visibility == View.VISIBLE || child.animation != null
        }

        private fun touchHitsChild(ev: MotionEvent, children: ArrayList<View>): Boolean {
            // Uses the pointer that caused this event, so a second finger is tested at its own
            // position.
            val idx = ev.actionIndex
            val x = ev.getX(idx)
            val y = ev.getY(idx)

            for (child in children) {
                if (isVisibleOrAnimating(child)) {
                    child.getHitRect(tempRect)
                    if (tempRect.contains(x.toInt(), y.toInt())) {
                        return true
                    }
                }
            }

            return false
        }
    }
}
