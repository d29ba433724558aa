// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it renders no ad markup or
// video, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.sdk.perf.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.soltebex.sdk.perf.request.MNGRequestAdResponse;
import com.soltebex.sdk.perf.viewability.ObstructionListener;

/** Shows a plain placeholder instead of the ad's HTML; it is loaded at once and tells of clicks. */
public class HtmlAdView extends TextView {
    public interface Listener {
        void onAdLoaded();

        void onAdFailed(String error);

        void onAdShown();

        void onAdClicked();

        void onAdClosed();
    }

    public HtmlAdView(Context context, MNGRequestAdResponse response, ObstructionListener obstructionListener, Listener listener) {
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
