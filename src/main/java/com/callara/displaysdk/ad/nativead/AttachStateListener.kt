/*
 * Connects a native ad view's attach and detach events to its lifecycle controller. The first
 * attach hands the attached view to the controller and turns tracking on. Every attach resumes the
 * controller, and every detach releases it.
 */
package com.callara.displaysdk.ad.nativead

import android.view.View

public class AttachStateListener internal constructor(private val view: SASNativeAdView) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(attachedView: View) {
        if (!SASNativeAdView.isTracking(view)) {
            SASNativeAdView.getLifecycleController(view)?.let {
                it.attachView(attachedView)
                SASNativeAdView.setTracking(view, true)
            }
        }
        SASNativeAdView.getLifecycleController(view)?.resume()
    }

    override fun onViewDetachedFromWindow(v: View) {
        SASNativeAdView.getLifecycleController(view)?.release(true)
    }
}
