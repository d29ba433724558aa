// Stand-in for the display SDK core's interstitial holder (an ad service that is not rebuilt
// here): it holds a plain placeholder ad with a close button for SASInterstitialActivity and tells
// the SDK core when the ad is shown, clicked and gone. Only the members that the activity calls.
package com.callara.displaysdk.ad.interstitial;

import android.view.View;

public class InterstitialViewHolder {
    public interface InterstitialViewHolderListener {
        void onInterstitialClose();
    }

    private final View interstitialView;
    private final Runnable shown;
    private final Runnable closed;
    private InterstitialViewHolderListener listener;
    private boolean adWasClicked;
    private boolean destroyed;

    /** The close view asks the host to close; a click on the ad view is remembered and reported. */
    public InterstitialViewHolder(View interstitialView, View ad, View close, Runnable shown, Runnable clicked, Runnable closed) {
        this.interstitialView = interstitialView;
        this.shown = shown;
        this.closed = closed;
        ad.setOnClickListener(v -> {
            adWasClicked = true;
            clicked.run();
        });
        close.setOnClickListener(v -> {
            if (listener != null) listener.onInterstitialClose();
        });
    }

    public View getInterstitialView() {
        return interstitialView;
    }

    public void setInterstitialViewHolderListener(InterstitialViewHolderListener listener) {
        this.listener = listener;
    }

    public boolean getShouldCloseOnClick() {
        return false;
    }

    public boolean getAdWasClicked() {
        return adWasClicked;
    }

    public void show() {
        shown.run();
    }

    /** The host is gone, and the ad with it. */
    public void destroy() {
        if (destroyed) return;
        destroyed = true;
        closed.run();
    }
}
