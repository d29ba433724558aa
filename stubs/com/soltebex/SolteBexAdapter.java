// Stand-in for the ad SDK core's mediation adapter base (an ad service that is not rebuilt here):
// the stand-in core mediates no network and creates no adapter, so nobody listens to the events
// that an adapter reports; they are logged and go no further. Only the members that the bundled
// adapters call or override.
package com.soltebex;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltebex.models.MAdvertiseVideoReward;
import com.soltebex.util.MAdvertiseInfeedFrame;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.views.MAdvertiseNativeContainer;

import java.util.HashMap;

public abstract class SolteBexAdapter {
    private static final String TAG = "SolteBexAdapter";

    protected HashMap<String, String> mParameters;
    protected Context mContext;
    protected Handler mHandler;
    protected int mTimeOut;
    protected int mPreferredHeightDP;
    protected int mAdChoicePosition;
    protected boolean mDebugMode;
    private Runnable timeout;

    public SolteBexAdapter(HashMap<String, String> parameters, Context context, Handler handler, int timeOut) {
        mParameters = parameters != null ? parameters : new HashMap<>();
        mContext = context;
        mHandler = handler;
        mTimeOut = timeOut;
    }

    public boolean createBanner(MNGFrame frame, MNGPreference preference) {
        return false;
    }

    public boolean createInfeed(MAdvertiseInfeedFrame frame, MNGPreference preference) {
        return false;
    }

    public boolean createInterstitial(MNGPreference preference, boolean onlyCached) {
        return false;
    }

    public boolean createNative(MNGPreference preference, boolean onlyCached) {
        return false;
    }

    public boolean createRewardedVideo(MNGPreference preference) {
        return false;
    }

    public boolean displayInterstitial() {
        return false;
    }

    public boolean isInterstitialReady() {
        return false;
    }

    public boolean isRewardedVideoReady() {
        return false;
    }

    public boolean showRewardedVideo() {
        return false;
    }

    public void registerViewForInteraction(MAdvertiseNativeContainer container, ViewGroup mediaContainer, ImageView adChoicesView, View clickableView) {
    }

    public void setDebugMode(boolean debug) {
        mDebugMode = debug;
    }

    public void setAdChoicePosition(int position) {
        mAdChoicePosition = position;
    }

    /** A load that gives no answer in time is given up. */
    protected void scheduleTimer(int timeOutMillis) {
        cancelTimer();
        if (mHandler == null) return;
        timeout = () -> report("timed out after " + timeOutMillis + " ms");
        mHandler.postDelayed(timeout, timeOutMillis);
    }

    private void cancelTimer() {
        if (mHandler != null && timeout != null) mHandler.removeCallbacks(timeout);
        timeout = null;
    }

    private void report(String event) {
        cancelTimer();
        MNGDebugLog.d(TAG, getClass().getSimpleName() + " " + event);
    }

    public void releaseMemory() {
        cancelTimer();
    }

    protected void onAdClicked() { report("clicked"); }
    protected void bannerDidLoad(View view, int preferredHeightDP) { report("banner loaded"); }
    protected void bannerDidFail(Exception e) { report("banner failed: " + e.getMessage()); }
    protected void infeedDidLoad(View view, int preferredHeightDP) { report("infeed loaded"); }
    protected void infeedDidFail(Exception e) { report("infeed failed: " + e.getMessage()); }
    protected void interstitialDidLoad() { report("interstitial loaded"); }
    protected void interstitialDidFail(Exception e) { report("interstitial failed: " + e.getMessage()); }
    protected void interstitialDidShown() { report("interstitial shown"); }
    protected void interstitialDisappear() { report("interstitial closed"); }
    protected void rewardedVideoLoaded() { report("rewarded video loaded"); }
    protected void rewardedVideoError(Exception e) { report("rewarded video failed: " + e.getMessage()); }
    protected void rewardedVideoAppeared() { report("rewarded video shown"); }
    protected void rewardedVideoClosed() { report("rewarded video closed"); }
    protected void rewardedVideoEarned(MAdvertiseVideoReward reward) { report("reward earned"); }
    protected void nativeObjectDidLoad(MNGNativeObject nativeObject) { report("native ad loaded"); }
    protected void nativeObjectDidFail(Exception e) { report("native ad failed: " + e.getMessage()); }
}
