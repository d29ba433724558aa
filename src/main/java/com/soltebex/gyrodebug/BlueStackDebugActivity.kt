/*
 * Hosts a debug screen: onCreate fills the window with a FrameLayout and adds a centered pop-up.
 * The pop-up's listener callbacks either close the activity or add a full-screen placement or info
 * view on top, in that same container.
 */
package com.soltebex.gyrodebug

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.soltebex.util.MNGUtils
import com.soltebex.views.DebugInfoView
import com.soltebex.views.DebugPopUpView
import com.soltebex.views.DebugPopUpView.DebugPopUpListener
import com.soltebex.views.PlacementDebugView

internal class BlueStackDebugActivity : Activity(), DebugPopUpListener {
    /**
     * Set in onCreate before anything is added. Every show method adds into it, so calling one
     * earlier throws because the lateinit is not yet initialized.
     */
    private lateinit var container: FrameLayout

    private fun showDebugPopUp() {
        val popUp = DebugPopUpView(this)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A 24dp margin on each side keeps the wrap-content pop-up off the screen edges; the value
        // is converted to pixels and truncated to Int.
        params.marginStart = MNGUtils.convertDpToPixel(24f, this).toInt()
        params.marginEnd = MNGUtils.convertDpToPixel(24f, this).toInt()
        params.gravity = Gravity.CENTER
        popUp.layoutParams = params
        container.addView(popUp)

        // Registers this activity so the pop-up's callbacks reach the overrides below.
        popUp.setmAdvertiseDebugPopUpListener(this)
    }

    private fun showPlacementView() {
        // Passes the shared queue itself. Later children of a FrameLayout draw above earlier ones,
        // so this view covers the pop-up.
        val view: View = PlacementDebugView(this, PlacementQueueHolder.placements)
        view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container.addView(view)
    }

    private fun showDebugInfoView() {
        val view: View = DebugInfoView(this)
        view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container.addView(view)
    }

    override fun onDismissed() {
        finish()
    }

    override fun onShowDebugInfo() {
        showDebugInfoView()
    }

    override fun onShowPlacements() {
        showPlacementView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container = FrameLayout(this)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(container, params)

        showDebugPopUp()
    }
}
