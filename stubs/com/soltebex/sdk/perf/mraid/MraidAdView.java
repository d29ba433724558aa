// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it renders no ad markup or
// video, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.sdk.perf.mraid;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.soltebex.sdk.perf.request.MNGRequestAdResponse;
import com.soltebex.sdk.perf.util.PlacementType;
import com.soltebex.sdk.perf.viewability.ObstructionListener;

/** Shows a plain placeholder instead of the ad's MRAID markup; it is loaded at once and tells of clicks. */
public class MraidAdView extends TextView {
    public interface MraidListener {
        void onAdLoaded();

        void onAdFailed(String error);

        void onAdClicked();

        void onAdClosed();

        void onAdExpanded();

        void onAdResized();
    }

    public interface UseCloseButtonListener {
    }

    public MraidAdView(Context context, MNGRequestAdResponse response, ObstructionListener obstructionListener,
                       MraidListener listener, UseCloseButtonListener useCloseButtonListener, PlacementType placementType) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.rgb(0x21, 0x21, 0x21));
        setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        setOnClickListener(v -> listener.onAdClicked());
        post(listener::onAdLoaded);
    }

    public void destroy() {
        setOnClickListener(null);
    }
}
