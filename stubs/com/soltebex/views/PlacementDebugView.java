// Stand-in for the ad SDK core's debug views (part of an ad service that is not rebuilt here): plain
// views that show what the SDK holds. Only the members that the bundled debug screen calls.
package com.soltebex.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import java.util.Queue;

/** The placements that the SDK has queued, one a line. */
public class PlacementDebugView extends TextView {
    public PlacementDebugView(Context context, Queue<Object> placements) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setTextColor(Color.BLACK);
        StringBuilder text = new StringBuilder("Placements (" + placements.size() + ")");
        for (Object placement : placements) {
            text.append('\n').append(placement);
        }
        setText(text);
    }
}
