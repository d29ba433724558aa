// Stand-in for the ad SDK core's debug views (part of an ad service that is not rebuilt here): plain
// views that show what the SDK holds. Only the members that the bundled debug screen calls.
package com.soltebex.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.zalnelia.bluestack.BlueStack;

/** Whether the SDK is up. */
public class DebugInfoView extends TextView {
    public DebugInfoView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setTextColor(Color.BLACK);
        setText("SDK initialized: " + BlueStack.isInitialized());
    }
}
