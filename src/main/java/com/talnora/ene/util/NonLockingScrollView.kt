package com.talnora.ene.util

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ScrollView

/*
 * This class is a ScrollView that won't lock onto a WebView just because you touched it. This
 * allows you to scroll down out of a WebView if you accidentally started scrolling in one.
 * Unfortunately, this class is not trivial because we need to make sure that when you're touching
 * the WebView, we don't capture it. As a result, we need to keep track of all the WebViews
 * being managed by this ScrollView.
 */
class NonLockingScrollView : ScrollView {

    companion object {
        /**
         * Shared by every instance and reused on each touch to avoid allocating, so all callers
         * must stay on the main thread.
         */
        private val getScratchRect: Rect = Rect()

        private fun isShownOrAnimating(view: View): Boolean{
            // A view still animating counts even when not VISIBLE, since it may be on screen.
            return view.visibility == View.VISIBLE || view.animation != null
        }

        private fun isTouchInsideAny(event: MotionEvent, webViews: ArrayList<View>): Boolean {
            // Uses the pointer that triggered this event, so a second finger is tested at its own
            // position.
            val actionIndex = event.actionIndex
            return event.getX(actionIndex).let { x ->
                event.getY(actionIndex).let { y ->
                    for (view in webViews) {
                        if (isShownOrAnimating(view)) {
                            // getHitRect gives bounds in the parent's coordinates; x and y are
                            // truncated to whole pixels.
                            view.getHitRect(getScratchRect)
                            if (getScratchRect.contains(x.toInt(), y.toInt())) {
                                return true
                            }
                        }
                    }
                    return false
                }
            }
        }
    }

    /**
     * Regarde si nous avons intercepté les événements de toutes les webview. Si oui (et
     * la souris pousse), arretez l'interception.
     */
    private var intercepting: Boolean = false

    /**
     * Tableau des webView de cette scrollView
     */
    private val webViews: ArrayList<View> = ArrayList()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defAttr: Int) : super(
        context,
        attrs,
        defAttr
    )

    /**
     * Construisez le tableau WebViews
     */
    private fun collectWebViews(view: View) {
        // A WebView's own children are not searched; other ViewGroups are walked recursively.
        if (view is WebView) {
            webViews.add(view)
        } else if (view is ViewGroup) {
            val viewGroup: ViewGroup = view
            for (i in 0..<viewGroup.childCount) {
                collectWebViews(viewGroup.getChildAt(i))
            }
        }
    }

    private fun isTouchInsideContent(ev: MotionEvent): Boolean {
        // Shift the touch into scrolled content coordinates before hit testing.
        val contentEvent = MotionEvent.obtain(ev)
        contentEvent.offsetLocation(scrollX.toFloat(), scrollY.toFloat())
        val inside = isTouchInsideAny(contentEvent, webViews)
        contentEvent.recycle()
        return inside
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Collected once after inflation, so WebViews added later are not tracked.
        collectWebViews(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // On release while intercepting, clear the flag and pass the UP to onTouchEvent so the
        // scroll gesture ends here.
        if (ev.actionMasked == MotionEvent.ACTION_UP && intercepting) {
            intercepting = false
            onTouchEvent(ev)
            return true
        } else if (intercepting || isTouchInsideContent(ev)) {
            // L'appel à super.onInterceptTouchEvent est nécessaire pour certains cas.
            intercepting = super.onInterceptTouchEvent(ev)
            // The return false below lets the WebView keep receiving this event while this view
            // also scrolls itself through the direct onTouchEvent call.
            if (intercepting) {
                onTouchEvent(ev)
            }
        } else {
            // Touches outside every WebView get plain ScrollView interception.
            return super.onInterceptTouchEvent(ev)
        }
        return false
    }
}
