// Stand-in for the ad SDK core's debug views (part of an ad service that is not rebuilt here): plain
// views that show what the SDK holds. Only the members that the bundled debug screen calls.
package com.soltebex.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

/** A pop-up with the debug screen's choices: debug info, placements, close. */
public class DebugPopUpView extends LinearLayout {
    public interface DebugPopUpListener {
        void onShowDebugInfo();

        void onShowPlacements();

        void onDismissed();
    }

    private DebugPopUpListener listener;

    public DebugPopUpView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        addButton("Debug info", () -> listener.onShowDebugInfo());
        addButton("Placements", () -> listener.onShowPlacements());
        addButton("Close", () -> listener.onDismissed());
    }

    private void addButton(String label, Runnable action) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(v -> {
            if (listener != null) action.run();
        });
        addView(button);
    }

    public void setmAdvertiseDebugPopUpListener(DebugPopUpListener listener) {
        this.listener = listener;
    }
}
