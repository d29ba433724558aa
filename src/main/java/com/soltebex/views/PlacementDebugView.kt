/*
 * Renders the queue once, at construction, with each element's toString on its own line, or a
 * fixed notice when the queue is empty. Later changes to the queue are not shown.
 */
package com.soltebex.views

import android.content.Context
import android.graphics.Color
import android.widget.ScrollView
import android.widget.TextView
import java.util.Queue

/** The placements that the ad SDK has queued, one a line. */
class PlacementDebugView(context: Context, placements: Queue<Any>) : ScrollView(context) {
    init {
        setBackgroundColor(Color.WHITE)
        addView(TextView(context).apply {
            text = if (placements.isEmpty()) "No placement" else placements.joinToString("\n")
        })
    }
}
