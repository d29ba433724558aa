// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it renders no ad markup or
// video, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.sdk.perf.vast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.soltebex.sdk.perf.request.MNGRequestAdResponse;
import com.zalnelia.bluestack.media.preload.ExoPlayerPreloader;

/** Shows a plain placeholder instead of playing the video; it is displayed once attached and tells of clicks. */
public class VastView extends TextView {
    public interface Listener {
        void onAdDisplayed();

        void onAdShown();

        void onAdFailed(Exception exception);

        void onAdClicked();

        void onAdOpened();
    }

    private final Listener listener;

    public VastView(Context context, MNGRequestAdResponse response, Listener listener, ExoPlayerPreloader preloader) {
        super(context);
        this.listener = listener;
        setText("Video ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x42, 0x42, 0x42));
        setOnClickListener(v -> listener.onAdClicked());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onAdDisplayed();
    }

    public void destroy() {
        setOnClickListener(null);
    }
}
