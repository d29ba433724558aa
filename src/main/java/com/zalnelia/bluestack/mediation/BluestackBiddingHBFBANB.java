/*
 * Runs one Audience Network bidding attempt for a single placement, then supplies the matching
 * Audience Network ad objects. The constructor reads the placement, property and timeout
 * parameters from the server entry and prepares a main-looper timeout. A create call then reports
 * at most one outcome to the listener, either a load with a bidder token or a failure, and drops
 * the listener afterwards. The active flag and the handler/runnable pair enforce that single
 * report, and debug mode records start and end marks on an MNGStackHB. Native ads are wrapped into
 * MNGNativeObject instances whose view registration runs only when the object requests it.
 */
package com.zalnelia.bluestack.mediation;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardedVideoAd;
import com.soltebex.MNGNativeObject;
import com.soltebex.listener.MNGNativeObjectListener;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGServer;
import com.soltebex.util.MNGStackHB;
import com.soltebex.util.MNGUtils;
import com.soltebex.views.MAdvertiseNativeContainer;

public class BluestackBiddingHBFBANB {

    @NonNull
    private static final String TAG = "BluestackBiddingHBFBANB";

    @NonNull
    private final Context mContext;
    @NonNull
    private final String mTokenKey;
    /**
     * Timeout in milliseconds, taken from "timeoutms"; only read when the runnable is posted.
     */
    private long mAudienceNetworkServerTimeout;
    private AdView mBannerView;
    @Nullable
    private Handler mTimeoutHandler;
    /**
     * Stays true until the first outcome; load and fail both clear it first, so any later outcome
     * or timeout is ignored.
     */
    private boolean mAudienceNetworkActive = true;
    @Nullable
    private Runnable mRunnable;
    /**
     * Nulled after the first callback, so each instance notifies its listener at most once.
     */
    private BluestackFBANBListener mBluestackFaceBookListener;
    private String mPropertyId;
    @Nullable
    private String mAudienceNetworkId;
    /**
     * Exists only in debug mode with a non-null server, which is why every use is null-checked.
     */
    @Nullable
    private MNGStackHB mMNGStackHB;
    /**
     * Written as a side effect of getAdSize; stays 0 until FBBannerView has run.
     */
    private int mPreferredHeightDP;
    /**
     * Start of the bidding task; the end logs use it to print elapsed milliseconds.
     */
    private final long mStartTime;
    private final boolean mIsModeDebug;


    public BluestackBiddingHBFBANB(@NonNull final MNGServer server, @NonNull final Context mContext,
                                   @NonNull final BluestackFBANBListener mBluestackFaceBookListener,
                                   @NonNull String tokenKey,
                                   final boolean isDebugMode) {

        this.mContext = mContext;
        this.mBluestackFaceBookListener = mBluestackFaceBookListener;
        this.mTokenKey = tokenKey;
        this.mStartTime = System.currentTimeMillis();
        this.mIsModeDebug = isDebugMode;
        initKey(server);
    }

    /**
     * The active check makes this idempotent: a timeout after a load, or a second failure, changes
     * nothing.
     */
    private void audienceNetworkFail(@NonNull String errorMessage) {
        if (mAudienceNetworkActive) {
            mAudienceNetworkActive = false;
            cancelTimeOut();
            failStack(errorMessage);
            audienceNetworkFailListener();
        }
    }

    private void audienceNetworkFailListener() {
        if (null != mBluestackFaceBookListener) {
            mBluestackFaceBookListener.failAudienceNetwork(mTokenKey, mMNGStackHB);
        }
        mBluestackFaceBookListener = null;
    }

    private void audienceNetworkLoad() {
        if (mAudienceNetworkActive) {
            mAudienceNetworkActive = false;
            cancelTimeOut();
            loadStack();
            audienceNetworkLoadListener();
        }
    }

    private void audienceNetworkLoadListener() {
        if (null != mBluestackFaceBookListener) {
            // The bidder token is fetched at reporting time, not at construction.
            mBluestackFaceBookListener.loadAudienceNetwork(BidderTokenProvider.getBidderToken(mContext), mTokenKey, mMNGStackHB, mAudienceNetworkId, mPropertyId);
        }
        mBluestackFaceBookListener = null;
    }

    /**
     * Removes the pending runnable before dropping both references; afterwards scheduleTimeOut
     * does nothing because the handler is null.
     */
    private void cancelTimeOut() {

        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeCallbacks(mRunnable);
            mTimeoutHandler = null;
            mRunnable = null;
        }
    }

    private void failStack(String errorMessage) {
        // Failures are always logged, whereas loadStack logs only in debug mode.
        MNGDebugLog.d(TAG, "AudienceNetwork " + "Fail" + " - End Task In " + (System.currentTimeMillis() - mStartTime));
        if (mIsModeDebug) {
            // A timeout and any other failure end the debug stack with different codes, so the two
            // can be told apart.
            if ("timeout".equals(errorMessage)) {
                if (null != mMNGStackHB) mMNGStackHB.onEnd("3");
            } else {
                if (null != mMNGStackHB) mMNGStackHB.onEnd("2");
            }
        }
    }

    /**
     * Picks the smallest bucket that fits the frame height and records it as the preferred height,
     * e.g. a height of 120 fails the first test, passes the second and yields BANNER_HEIGHT_90
     * with 90 dp.
     */
    private AdSize getAdSize(@NonNull final MNGFrame frame) {

        if (frame.getHeight() < 90) {
            mPreferredHeightDP = 50;
            return AdSize.BANNER_HEIGHT_50;
        } else if (frame.getHeight() < 250) {
            mPreferredHeightDP = 90;
            return AdSize.BANNER_HEIGHT_90;
        } else {
            mPreferredHeightDP = 250;
            return AdSize.RECTANGLE_HEIGHT_250;
        }
    }

    /**
     * With a null server the failure is reported during construction, before the caller holds the
     * object, and no timeout handler is ever created.
     */
    private void initKey(@Nullable final MNGServer server) {
        if (null != server) {
            // Values are cast to String, so a non-string parameter throws ClassCastException here,
            // outside any catch.
            mAudienceNetworkId = (String) server.getParameter().get("placement_id");
            mPropertyId = (String) server.getParameter().get("property_id");
            initTimeout(server);
        } else {
            audienceNetworkFail("AdUnit Id NULL");
        }
    }

    private void initTimeout(@NonNull final MNGServer server) {

        try {
            // If "timeoutms" is absent or fails to parse, the timeout falls back to 1100 ms.
            String timeout = (String) server.getParameter().get("timeoutms");
            if (null != timeout) {
                // For example "1500" gives 1500 ms; a value such as "abc" throws
                // NumberFormatException and is caught below.
                mAudienceNetworkServerTimeout = Long.parseLong(timeout);
            } else {
                mAudienceNetworkServerTimeout = 1100L;
            }
        } catch (Exception e) {
            mAudienceNetworkServerTimeout = 1100L;
        }

        // The debug start mark carries the timeout actually in force, including the fallback.
        if (mIsModeDebug) {
            mMNGStackHB = new MNGStackHB("FBInAppBidding");
            mMNGStackHB.onStart(String.valueOf(mAudienceNetworkServerTimeout));
        }

        initTimeoutRunnable();
    }

    private void initTimeoutRunnable() {

        // Bound to the main looper, so the timeout runnable runs on the UI thread.
        mTimeoutHandler = new Handler(mContext.getMainLooper());
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Re-checked at run time because an outcome may have been reported after the
                // runnable was posted.
                if (mAudienceNetworkActive) {
                    final String errorMessage = "timeout";
                    audienceNetworkFail(errorMessage);
                }
            }
        };
    }

    private void loadStack() {
        if (mIsModeDebug) {
            MNGDebugLog.d(TAG, "AudienceNetwork " + "Load" + " - End Task In " + (System.currentTimeMillis() - mStartTime));
            if (null != mMNGStackHB) mMNGStackHB.onEnd("1");
        }
    }

    private void registerViewForInteractionNative(@NonNull final NativeAd nativeAd, @Nullable final ViewGroup adChoiceContainer, @NonNull final ImageView iconView, @NonNull final View clickView, @Nullable final MAdvertiseNativeContainer nativeContainer, final int leftOrRight) {

        // If adChoiceContainer is null, the whole registration is skipped, including the click
        // binding and the AdChoices view.
        if (null != nativeAd && null != adChoiceContainer && null != mContext) {
            // Clearing first keeps repeated registration from stacking several MediaViews in the
            // container.
            adChoiceContainer.removeAllViews();
            final MediaView mediaView = new MediaView(mContext);
            mediaView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mediaView.setGravity(android.view.Gravity.CENTER);
            adChoiceContainer.addView(mediaView);
            adChoiceContainer.requestLayout();
            if (null != iconView && null != clickView) {
                // The media view is passed along with the click and icon views, so the ad renders
                // its media into the view just added.
                nativeAd.registerViewForInteraction(clickView, mediaView, iconView);
            }
            if (null != nativeContainer) {
                // The container is reset before the AdOptionsView is added, so only one AdChoices
                // view is present; leftOrRight picks its side.
                nativeContainer.resetContainer();
                AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, null);
                nativeContainer.addAdChoice(adOptionsView, leftOrRight);
            }
        }
    }

    /**
     * Does nothing when the handler is null, which holds once an outcome was reported or when the
     * server was null.
     */
    private void scheduleTimeOut() {
        if (mTimeoutHandler != null) mTimeoutHandler.postDelayed(mRunnable, mAudienceNetworkServerTimeout);
    }

    public void FBBannerView(@NonNull final MNGFrame frame) {
        // A new AdView replaces any earlier reference; getAdSize also sets the preferred height
        // here.
        mBannerView = new AdView(mContext, mAudienceNetworkId, getAdSize(frame));
    }

    @NonNull
    public MNGNativeObject buildNativeBannerObject(@NonNull final NativeBannerAd nativeBannerAd, final int leftOrRight) {
        // View binding is deferred: the listener forwards to
        // registerViewForInteractionBannerNative only when the native object calls it.
        final MNGNativeObject mngNativeObject = new MNGNativeObject(mContext, new MNGNativeObjectListener() {
            @Override
            public void registerViewForInteraction(@Nullable final MAdvertiseNativeContainer nativeContainer, @Nullable final ViewGroup adChoiceContainer,
                                                   @Nullable final ImageView iconView, @Nullable final View clickableView) {

                registerViewForInteractionBannerNative(nativeContainer, iconView, clickableView, nativeBannerAd, leftOrRight);
            }
        });

        // Only non-null texts are copied, leaving the object's own defaults for missing fields.
        if (null != nativeBannerAd) {
            if (nativeBannerAd.getAdvertiserName() != null)
                mngNativeObject.setTitle(nativeBannerAd.getAdvertiserName());

            if (nativeBannerAd.getAdSocialContext() != null)
                mngNativeObject.setSocialContext(nativeBannerAd.getAdSocialContext());

            if (nativeBannerAd.getAdBodyText() != null)
                mngNativeObject.setBody(nativeBannerAd.getAdBodyText());

            if (nativeBannerAd.getAdCallToAction() != null)
                mngNativeObject.setCallToAction(nativeBannerAd.getAdCallToAction());

            // The badge view is rendered to a bitmap and stored on the object.
            mngNativeObject.setBadge(MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(mContext)));
        }

        return mngNativeObject;
    }

    @NonNull
    public MNGNativeObject buildNativeObject(@NonNull final NativeAd nativeAd, final int leftOrRight) {

        // Unlike the banner variant, this path needs the adChoiceContainer to host the MediaView.
        final MNGNativeObject mngNativeObject = new MNGNativeObject(mContext, new MNGNativeObjectListener() {
            @Override
            public void registerViewForInteraction(@Nullable final MAdvertiseNativeContainer nativeContainer, @Nullable final ViewGroup adChoiceContainer,
                                                   @Nullable final ImageView iconView, @Nullable final View clickableView) {

                registerViewForInteractionNative(nativeAd, adChoiceContainer, iconView, clickableView, nativeContainer, leftOrRight);
            }
        });

        if (null != nativeAd) {
            if (nativeAd.getAdvertiserName() != null)
                mngNativeObject.setTitle(nativeAd.getAdvertiserName());

            if (nativeAd.getAdSocialContext() != null)
                mngNativeObject.setSocialContext(nativeAd.getAdSocialContext());

            if (nativeAd.getAdBodyText() != null)
                mngNativeObject.setBody(nativeAd.getAdBodyText());

            if (nativeAd.getAdCallToAction() != null)
                mngNativeObject.setCallToAction(nativeAd.getAdCallToAction());

            mngNativeObject.setBadge(MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(mContext)));
        }

        return mngNativeObject;
    }

    /**
     * Order matters: the timeout is posted first, then audienceNetworkLoad, which, while still
     * active, cancels that pending runnable and reports the load synchronously.
     */
    public void createBanner() {
        scheduleTimeOut();
        audienceNetworkLoad();
    }

    /**
     * Same schedule-then-load sequence as createBanner.
     */
    public void createInterstitial() {
        scheduleTimeOut();
        audienceNetworkLoad();
    }

    /**
     * Same schedule-then-load sequence as createBanner.
     */
    public void createNative() {
        scheduleTimeOut();
        audienceNetworkLoad();
    }

    /**
     * Same schedule-then-load sequence as createBanner.
     */
    public void createRewardedVideo() {
        scheduleTimeOut();
        audienceNetworkLoad();
    }

    /**
     * Null until FBBannerView has been called.
     */
    @Nullable
    public AdView getBannerFB() {
        return mBannerView;
    }

    public int getBannerFBPreferredHeightDP() {
        return mPreferredHeightDP;
    }

    @Nullable
    public InterstitialAd getInterstitialFB() {
        // Each call builds a new instance for the placement id; releaseMemory does not destroy
        // these.
        return new InterstitialAd(mContext, mAudienceNetworkId);
    }

    @Nullable
    public NativeAd getNativeAdFB() {
        return new NativeAd(mContext, mAudienceNetworkId);
    }

    @Nullable
    public NativeBannerAd getNativeBannerAdFB() {
        return new NativeBannerAd(mContext, mAudienceNetworkId);
    }

    @Nullable
    public RewardedVideoAd getRewardedVideoAdFB() {
        return new RewardedVideoAd(mContext, mAudienceNetworkId);
    }

    /**
     * Binds only the click and icon views, with no MediaView, and adds the AdChoices view even
     * when the views are null.
     */
    protected void registerViewForInteractionBannerNative(@Nullable final MAdvertiseNativeContainer nativeContainer, @NonNull final ImageView iconView, @NonNull final View clickView, @NonNull final NativeBannerAd nativeBannerAd, final int leftOrRight) {
        if (null != iconView && null != clickView) {
            nativeBannerAd.registerViewForInteraction(clickView, iconView);
        }

        if (null != nativeContainer) {
            nativeContainer.resetContainer();
            final AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeBannerAd, null);
            nativeContainer.addAdChoice(adOptionsView, leftOrRight);
        }
    }

    /**
     * Only the banner AdView is destroyed; the other ad objects are owned by whoever received
     * them.
     */
    public void releaseMemory() {

        if (mBannerView != null) mBannerView.destroy();
    }
}
