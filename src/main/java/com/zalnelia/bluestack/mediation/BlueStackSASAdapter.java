/*
 * Adapts one display SDK to the SolteBexAdapter mediation base for banner, infeed and interstitial
 * formats, while native and rewarded requests return false. The constructor reads the site, page
 * and format ids from the parameter map and initializes the SDK. Each create method checks those
 * ids, builds a placement from them plus the preference keyword and supply chain, attaches a
 * listener, starts the base timer and issues the load. Listener callbacks turn SDK events into the
 * base class's load, fail, show, click and dismiss notifications, using the view held in the
 * matching field. releaseMemory detaches a stored ad's listener and drops its reference.
 */
package com.zalnelia.bluestack.mediation;

import E4.e_2;

import F4.d_2;
import F4.g_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callara.displaysdk.ad.banner.SASBannerView;
import com.callara.displaysdk.ad.nativead.SASNativeAdView;
import com.soltebex.SolteBexAdapter;
import com.soltebex.util.MAdvertiseInfeedFrame;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGUtils;
import com.soltebex.views.MAdvertiseNativeContainer;

import interstitial.n_2;

import java.util.HashMap;
import java.util.Objects;

public class BlueStackSASAdapter extends SolteBexAdapter {

    private static final String TAG = BlueStackSASAdapter.class.getSimpleName();

    /**
     * Each id is read once in initKeys. A value of -1 in any of them makes invalidParams reject
     * every create call.
     */
    private long mFormatId;
    private long mSiteId;
    private long mPageId;

    /**
     * Only one interstitial manager is kept. Each createInterstitial replaces it, and
     * isInterstitialReady and displayInterstitial read the current one.
     */
    private n_2 mInterstitialManager;
    /**
     * Assigned in createBanner before the load starts, because the banner listener's load callback
     * resizes and reports this field.
     */
    private SASBannerView mSasBanner;
    /**
     * Assigned in createInfeed before the load starts, because the infeed listener's load callback
     * reports this field.
     */
    private SASBannerView mSasInfeed;
    private SASNativeAdView mSasNativeAdView;

    /**
     * Ids are parsed before the SDK is initialized. An exception during initialization is
     * swallowed, so construction does not fail on it.
     */
    public BlueStackSASAdapter(HashMap<String, String> parameters, Context context, Handler timeOutHandler, int openingAnimation) {
        super(parameters, context, timeOutHandler, openingAnimation);
        initKeys();
        initSDK(context);
    }

    /**
     * Static bridge that lets the anonymous banner listener reach getPreferredHeight on this
     * instance.
     */
    private static int computeBannerHeight(BlueStackSASAdapter instance, d_2 adInfo) {
        return instance.getPreferredHeight(adInfo);
    }

    private void registerView(View view) {
    }


    private void displayMedia(ViewGroup adMedia) {
    }

    private void displayIcon(ImageView icon_image) {
    }

    private void intAdChoiceView(MAdvertiseNativeContainer nativeContainer) {
        if (nativeContainer != null) {
            nativeContainer.resetContainer();
        }
    }

    @Override
    protected void setDebugMode(boolean isDebug) {
        super.setDebugMode(isDebug);
        // Keeps the SDK's debug flag, set through V4.e_2.a.m, in step with the base class flag.
        V4.e_2.a.m(isDebug);
    }

    /**
     * Returns true, after logging, when V4.e_2.a.e() is false or any id still equals -1. Every
     * create method stops early and returns false on true.
     */
    private boolean invalidParams() {
        if (!V4.e_2.a.e()
                || mFormatId == -1 || mSiteId == -1 || mPageId == -1) {
            MNGDebugLog.e(TAG, "Verify your Smart Ids");
            return true;
        }
        return false;
    }

    private void initKeys() {
        // siteId is parsed as an int and widened into the long field.
        mSiteId = MNGUtils.stringToInt(mParameters.get("siteId"));
        mFormatId = MNGUtils.stringToLong(mParameters.get("formatId"));
        // A missing pageId makes requireNonNull throw and a non-numeric one such as "12a" fails
        // parsing. Both cases leave -1.
        try {
            mPageId = Long.parseLong(Objects.requireNonNull(mParameters.get("pageId")));
        } catch (Exception e) {
            mPageId = -1;
        }
    }

    private void initSDK(Context context) {
        try {
            V4.e_2.a.g(context);
        } catch (Exception np) {
            // Do nothing
        }
    }

    /**
     * Routes banner SDK events: g reports a click, f a load and c a failure. The other callbacks
     * are ignored.
     */
    private SASBannerView.a_2 getBannerListener() {
        return new SASBannerView.a_2() {
            @Override
            public void g() {
                onAdClicked();
            }

            @Override
            public void h() {

            }

            @Override
            public void a() {
            }

            @Override
            public void b() {

            }

            @Override
            public void f(d_2 adInfo) {
                MNGDebugLog.d(TAG, "Banner Did Load From Smart: " + adInfo);
                // In this callback, you can resize your ad view.
                int bannerHeight = computeBannerHeight(BlueStackSASAdapter.this, adInfo);
                // Width always fills the parent, and only the height depends on the ad.
                mSasBanner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
                bannerDidLoad(mSasBanner, bannerHeight);
            }

            @Override
            public void c(final e_2 adError) {
                MNGDebugLog.d(TAG, "Banner Did Fail From Smart: " + adError.getMessage());
                bannerDidFail(adError);
            }

            @Override
            public void d() {
            }

            @Override
            public void e() {

            }
        };
    }

    /**
     * Routes interstitial events: a reports a dismissal, d a load, c a display and b a click. Both
     * f and e report a failure, but only f logs it.
     */
    private n_2.a_2 getInterstitialListener() {
        return new n_2.a_2() {
            @Override
            public void a() {
                interstitialDisappear();
            }

            @Override
            public void f(final e_2 adError) {
                MNGDebugLog.d(TAG, "Interstitial Did Fail From Smart: " + adError.getMessage());
                interstitialDidFail(adError);
            }

            @Override
            public void e(e_2 adError) {
                interstitialDidFail(adError);
            }

            @Override
            public void d(d_2 adInfo) {
                MNGDebugLog.d(TAG, "Interstitial Did Load From Smart: " + adInfo);
                interstitialDidLoad();
            }

            @Override
            public void c() {
                interstitialDidShown();
            }

            @Override
            public void b() {
                BlueStackSASAdapter.this.onAdClicked();
            }

            @Override
            public void g() {

            }

            @Override
            public void h() {

            }
        };
    }


    /**
     * Same callback layout as the banner listener, but a load reports mSasInfeed through
     * infeedDidLoad with no resizing.
     */
    private SASBannerView.a_2 getInfeedListener() {
        return new SASBannerView.a_2() {
            @Override
            public void g() {
                onAdClicked();
            }

            @Override
            public void h() {

            }

            @Override
            public void a() {
            }

            @Override
            public void b() {

            }

            @Override
            public void f(d_2 adInfo) {
                MNGDebugLog.d(TAG, "Infeed Did Load From Smart: " + adInfo);
                // The slot value is a fixed 50, not derived from the ad as the banner height is.
                int infeedSlot = 50;
                infeedDidLoad(mSasInfeed, infeedSlot);
            }

            @Override
            public void c(final e_2 adError) {
                MNGDebugLog.d(TAG, "Infeed Did Fail From Smart: " + adError.getMessage());
                infeedDidFail(adError);
            }

            @Override
            public void d() {
            }

            @Override
            public void e() {

            }
        };
    }


    private String getSemanticTag(MNGPreference mngPreference) {
        int indexOfSemantic = mngPreference.getKeyword().indexOf("semantic=");
        String semantic = mngPreference.getKeyword().substring(indexOfSemantic + 9);
        if (semantic != null && semantic.contains(";")) {
            int indexOfEnd = semantic.indexOf(";");
            semantic = semantic.substring(0, indexOfEnd);
        }
        return semantic;
    }

    /**
     * Starts from mPreferredHeightDP and uses the ad's ratio, or 7.0 when none is given. A
     * negative ratio yields -2 (LayoutParams.WRAP_CONTENT). A positive one yields the screen width
     * in pixels divided by the ratio. Zero keeps the preferred height.
     */
    private int getPreferredHeight(d_2 mAdInfo) {
        int prefHeight = mPreferredHeightDP;
        double ratio = 7.0;
        if (mAdInfo.c() != null) {
            ratio = mAdInfo.c();
        }
        if (ratio < 0) {
            prefHeight = -2;
        } else if (ratio > 0) {
            Resources resources = mContext.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            prefHeight = (int) (displayMetrics.widthPixels / ratio);
        }
        return prefHeight;
    }

    private void openClickUrl(final String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    public boolean createNative(MNGPreference mngPreference, boolean isVideo) {
        return false;
    }

    @Override
    public boolean createBanner(MNGFrame mngFrame, MNGPreference mngPreference) {
        if (invalidParams()) {
            return false;
        }
        try {
            // The placement carries the three ids and the preference keyword, and the supply chain
            // from getSchain is attached before loading.
            F4.e_2 adPlacement = new F4.e_2(mSiteId, mPageId, mFormatId, mngPreference.getKeyword());
            adPlacement.i(getSchain());
            mSasBanner = new SASBannerView(mContext);
            // The view field and its listener are set before K starts the load, so the load
            // callback finds the view.
            mSasBanner.setBannerListener(getBannerListener());
            // The timer starts before the request, so it is already running when any SDK callback
            // arrives.
            scheduleTimer(mTimeOut);
            mSasBanner.K(adPlacement);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean createInfeed(MAdvertiseInfeedFrame infeedFrame, MNGPreference mngPreference) {
        if (invalidParams()) {
            return false;
        }
        try {
            // Same placement as createBanner, stored in the infeed field with the infeed listener.
            F4.e_2 adPlacement = new F4.e_2(mSiteId, mPageId, mFormatId, mngPreference.getKeyword());
            adPlacement.i(getSchain());
            mSasInfeed = new SASBannerView(mContext);
            mSasInfeed.setBannerListener(getInfeedListener());
            scheduleTimer(mTimeOut);
            mSasInfeed.K(adPlacement);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean createInterstitial(MNGPreference mngPreference, boolean isVideo) {
        if (invalidParams()) {
            return false;
        }
        try {
            // The interstitial manager needs an Activity. Any other context is logged and false is
            // returned without loading.
            if (mContext instanceof Activity) {
                F4.e_2 adPlacement = new F4.e_2(mSiteId, mPageId, mFormatId,
                        mngPreference.getKeyword());
                adPlacement.i(getSchain());
                mInterstitialManager = new n_2((Activity) mContext, adPlacement);
                mInterstitialManager.K(getInterstitialListener());
                scheduleTimer(mTimeOut);
                // A() starts the interstitial load after the listener and timer are in place.
                mInterstitialManager.A();
                return true;
            } else {
                MNGDebugLog.d(TAG, "You must pass an Activity context");
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public boolean createRewardedVideo(MNGPreference mngPreference) {
        return false;
    }

    @Override
    public boolean showRewardedVideo() {
        return false;
    }

    @Override
    public boolean displayInterstitial() {
        // Shows only when a manager exists and reports READY, and otherwise returns false.
        if (isInterstitialReady()) {
            mInterstitialManager.L();
            return true;
        }
        return false;
    }

    @Override
    public boolean isInterstitialReady() {
        return mInterstitialManager != null && mInterstitialManager.y() == g_2.READY;
    }

    @Override
    public boolean isRewardedVideoReady() {
        return false;
    }


    @Override
    public void releaseMemory() {
        // Clears only the first non-null holder, in the order interstitial, banner, infeed,
        // native. Its listener is detached first so a late callback no longer reaches this
        // adapter. The base release is called in every case.
        synchronized (this) {
            if (mInterstitialManager != null) {
                mInterstitialManager.K(null);
                mInterstitialManager = null;
            } else if (mSasBanner != null) {
                mSasBanner.setBannerListener(null);
                mSasBanner = null;
            } else if (mSasInfeed != null) {
                mSasInfeed.setBannerListener(null);
                mSasInfeed = null;
            } else if (mSasNativeAdView != null) {
                mSasNativeAdView.setNativeAdListener(null);
                mSasNativeAdView.r();
                mSasNativeAdView = null;
            }
            super.releaseMemory();
        }
    }
}
