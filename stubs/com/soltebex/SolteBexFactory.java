// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it asks no ad network for
// ads, pays nothing and tracks nothing. A banner loads as a plain placeholder view, an interstitial
// or rewarded video shows as a plain placeholder with a close button on the display SDK's
// interstitial screen, and each reports the events that the bundled ad code listens for. Only the
// members that the bundled code calls.
package com.soltebex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callara.displaysdk.ad.interstitial.InterstitialViewHolder;
import com.callara.displaysdk.ad.interstitial.SASInterstitialActivity;
import com.soltebex.initialization.AdaptersInitializer;
import com.soltebex.listener.MAdvertiseRewardedVideoListener;
import com.soltebex.listener.MNGBannerListener;
import com.soltebex.listener.MNGClickListener;
import com.soltebex.listener.MNGInterstitialListener;
import com.soltebex.listener.MNGRefreshListener;
import com.soltebex.listener.SolteBexSDKFactoryListener;
import com.soltebex.models.MAdvertiseVideoReward;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;

import java.util.ArrayList;

public class SolteBexFactory {
    private static SolteBexSDKFactoryListener sdkListener;
    private static volatile String initializedAppId;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String placementId = "";
    private MNGBannerListener bannerListener;
    private MNGRefreshListener refreshListener;
    private MNGClickListener clickListener;
    private MNGInterstitialListener interstitialListener;
    private MAdvertiseRewardedVideoListener rewardedVideoListener;
    private boolean interstitialLoaded;
    private boolean rewardedVideoLoaded;
    private static int nextInterstitialId = 1;

    public SolteBexFactory(Context context) {
        this.context = context;
    }

    public static void setSolteBexSDKFactoryListener(SolteBexSDKFactoryListener listener) {
        sdkListener = listener;
    }

    /** Starts the adapters; the stand-in has no server configuration, so it has none to start. */
    public static void initialize(Context context, String appId) {
        initializedAppId = appId;
        AdaptersInitializer.newInstance().initializeWithListener(context.getApplicationContext(), new ArrayList<>(), sdkListener);
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerListener(MNGBannerListener listener) {
        bannerListener = listener;
    }

    public void setRefreshListener(MNGRefreshListener listener) {
        refreshListener = listener;
    }

    public void setClickListener(MNGClickListener listener) {
        clickListener = listener;
    }

    public void setInterstitialListener(MNGInterstitialListener listener) {
        interstitialListener = listener;
    }

    public void setRewardedVideoListener(MAdvertiseRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public void loadBanner(MNGFrame frame, MNGPreference preference) {
        mainHandler.post(() -> {
            if (bannerListener == null) return;
            Exception noAd = noAd();
            if (noAd != null) {
                bannerListener.bannerDidFail(noAd);
                return;
            }
            TextView view = placeholder("Ad");
            view.setOnClickListener(v -> clicked());
            int width = frame.getWidth() < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : dp(frame.getWidth());
            view.setLayoutParams(new FrameLayout.LayoutParams(width, dp(frame.getHeight())));
            bannerListener.bannerDidLoad(view, frame.getHeight());
        });
    }

    /** A new placeholder is as good as the last one: nothing to refresh. */
    public void toggleRefresh(boolean enabled) {
    }

    public void loadInterstitial(boolean isMediated) {
        loadInterstitial(null, isMediated);
    }

    public void loadInterstitial(MNGPreference preference, boolean isMediated) {
        mainHandler.post(() -> {
            if (interstitialListener == null) return;
            Exception noAd = noAd();
            if (noAd != null) {
                interstitialListener.interstitialDidFail(noAd);
                return;
            }
            interstitialLoaded = true;
            interstitialListener.interstitialDidLoad();
        });
    }

    public void displayInterstitial() {
        if (!interstitialLoaded || interstitialListener == null) return;
        interstitialLoaded = false;
        MNGInterstitialListener listener = interstitialListener;
        showFullScreen("Ad", listener::interstitialDidShown, listener::interstitialDisappear, listener::interstitialDidFail);
    }

    public void loadRewardedVideo(MNGPreference preference) {
        mainHandler.post(() -> {
            if (rewardedVideoListener == null) return;
            Exception noAd = noAd();
            if (noAd != null) {
                rewardedVideoListener.onRewardedVideoError(noAd);
                return;
            }
            rewardedVideoLoaded = true;
            rewardedVideoListener.onRewardedVideoLoaded();
        });
    }

    /** The placeholder video grants no reward: nothing was watched. */
    public void showRewardedVideo() {
        if (!rewardedVideoLoaded || rewardedVideoListener == null) return;
        rewardedVideoLoaded = false;
        MAdvertiseRewardedVideoListener listener = rewardedVideoListener;
        showFullScreen("Video ad", listener::onRewardedVideoAppeared, listener::onRewardedVideoClosed, listener::onRewardedVideoError);
    }

    public void releaseMemory() {
        bannerListener = null;
        refreshListener = null;
        clickListener = null;
        interstitialListener = null;
        rewardedVideoListener = null;
    }

    private interface Failure {
        void failed(Exception e);
    }

    /** Shown by the display SDK's interstitial screen, which the activity context starts. */
    private void showFullScreen(String label, Runnable shown, Runnable closed, Failure failure) {
        try {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundColor(Color.rgb(0x42, 0x42, 0x42));
            TextView ad = placeholder(label);
            layout.addView(ad, new LinearLayout.LayoutParams(dp(300), dp(250)));
            Button close = new Button(context);
            close.setText("Close");
            layout.addView(close);
            int id = nextInterstitialId++;
            SASInterstitialActivity.Companion.getInterstitialViews().put(id,
                    new InterstitialViewHolder(layout, ad, close, shown, this::clicked, closed));
            context.startActivity(new Intent(context, SASInterstitialActivity.class).putExtra("InterstitialViewId", id));
        } catch (RuntimeException e) {
            failure.failed(e);
        }
    }

    /** Ads come only for the placements ("/appId/name") of the app that started the SDK. */
    private Exception noAd() {
        if (initializedAppId == null) return new Exception("SDK is not initialized");
        if (!placementId.startsWith("/" + initializedAppId + "/")) return new Exception("No ad for placement " + placementId);
        return null;
    }

    private void clicked() {
        if (clickListener != null) clickListener.onAdClicked();
    }

    private TextView placeholder(String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        view.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
