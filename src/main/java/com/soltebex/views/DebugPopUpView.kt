/*
 * Lays out a title and three buttons in a white vertical column. Each button forwards its click to
 * a single listener that the host sets after construction.
 */
package com.soltebex.views

import android.content.Context
import android.graphics.Color
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** The debug screen's menu: debug information, the placements, or close. */
class DebugPopUpView(context: Context) : LinearLayout(context) {

    interface DebugPopUpListener {
        fun onDismissed()
        fun onShowDebugInfo()
        fun onShowPlacements()
    }

    /**
     * Null until it is set, so clicks before then, or after it is cleared with null, do nothing.
     */
    private var listener: DebugPopUpListener? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        addView(TextView(context).apply { text = "BlueStack debug" })
        addView(Button(context).apply {
            text = "Debug info"
            setOnClickListener { listener?.onShowDebugInfo() }
        })
        addView(Button(context).apply {
            text = "Placements"
            setOnClickListener { listener?.onShowPlacements() }
        })
        addView(Button(context).apply {
            text = "Close"
            setOnClickListener { listener?.onDismissed() }
        })
    }

    /**
     * Replaces any earlier listener; passing null detaches it.
     */
    fun setmAdvertiseDebugPopUpListener(listener: DebugPopUpListener?) {
        this.listener = listener
    }
}
