/*
 * Runs one header-bidding request through the display SDK and reports its outcome, then turns the
 * returned bid objects into banners, infeed banners or interstitials. The constructor reads the
 * site, page and format ids and a timeout from the server parameters. Each create call arms a
 * main-thread timeout and builds a placement and loader for the given url. Load, failure and
 * timeout all pass through a check on mSmartActive, so the listener hears at most once and is then
 * dropped. The remaining methods take the untyped bid or ad objects back from the caller, check
 * their type, and forward SDK callbacks to the caller's object by reflection.
 */
package com.zalnelia.bluestack.mediation;

import F4.g_2;

import V4.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.callara.displaysdk.ad.banner.SASBannerView;
import com.soltebex.SolteBexAdapter;
import com.soltebex.listener.BluestackSASListener;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGServer;
import com.soltebex.util.MNGStackHB;
import com.soltebex.util.MNGUtils;

import interstitial.n_2;

import java.lang.reflect.Method;

import l4.a_2;
import l4.c_2;
import l4.d_2;
import l4.k_2;

public class BluestackBiddingHBSAS extends SolteBexAdapter {

    private static final String TAG = BluestackBiddingHBSAS.class.getSimpleName();
    public static final int DEFAULT_VALUE = 0;

    private long mSiteIdSmart;
    /**
     * Read in initKey; a pageId that fails to parse becomes -1, which isValidIdSmart then flags.
     */
    private long mPageIdSmart;
    private long mFormatIdSmart;
    private final String mTokenKey;
    /**
     * True until the first load or failure. smartFail, smartLoaded and the timeout runnable all
     * check it, so the listener is told at most once.
     */
    private boolean mSmartActive = true;
    /**
     * Created in initTimeoutRunnable and set to null by cancelTimeOut, after which scheduleTimeOut
     * does nothing.
     */
    private Handler mTimeoutHandler;
    private Runnable mRunnable;
    /**
     * Delay in milliseconds before the timeout runnable reports "Time Out".
     */
    private long mSmartServerTimeout;
    private BluestackSASListener mBluestackSASListener;
    private Context mContext;
    final private boolean mIsModeDebug;
    /**
     * Construction time; the load and fail logs report elapsed milliseconds from here.
     */
    private long mStartTime;
    /**
     * Created only in debug mode, so it is null otherwise, and it is then handed to the listener
     * as null.
     */
    private MNGStackHB mMNGStackHB;

    /**
     * Fields are assigned before initKey because initKey can call smartFail at once, which reads
     * the listener, token, debug flag and start time.
     */
    public BluestackBiddingHBSAS(MNGServer mngServer, Context context, BluestackSASListener BluestackSASListener, String tokenKey, boolean enableDebugLog) {
        super(context);
        mContext = context;
        mBluestackSASListener = BluestackSASListener;
        mTokenKey = tokenKey;
        mStartTime = System.currentTimeMillis();
        mIsModeDebug = enableDebugLog;
        initKey(mngServer);
    }

    public void enableLogging(boolean enable) {
        e_2.a.m(enable);
    }

    @Override
    public boolean createBanner(MNGFrame mngFrame, MNGPreference mngPreference) {
        return super.createBanner(mngFrame, mngPreference);
    }

    @Override
    public boolean createInterstitial(MNGPreference mngPreference, boolean isVideo) {
        return super.createInterstitial(mngPreference, isVideo);
    }

    /**
     * A null server fails before the timeout is set up, so cancelTimeOut inside smartFail has no
     * handler to remove.
     */
    private void initKey(MNGServer mngServer) {
        if (mngServer != null) {
            mSiteIdSmart = MNGUtils.stringToInt((String) mngServer.getParameter().get("siteId"));
            try {
                mPageIdSmart = Long.parseLong((String) mngServer.getParameter().get("pageId"));
            } catch(Exception e ){
                mPageIdSmart = -1;
            }
            mFormatIdSmart = MNGUtils.stringToInt((String) mngServer.getParameter().get("formatId"));
            // The timeout is prepared before the ids are checked. A failure in
            // initSASConfiguration therefore cancels it and clears the handler, and later create
            // calls then arm no timeout.
            initTimeout(mngServer);
            initSASConfiguration();
        } else {
            smartFail("AdUnit Id NULL");
        }
    }

    private void initSASConfiguration() {
        // isValidIdSmart returns true when any id is -1, so the else branch is the failing one;
        // otherwise e_2.a.g is given the context.
        if (!isValidIdSmart(mFormatIdSmart, mPageIdSmart, mSiteIdSmart)) {
            final e_2 sharedInstance = e_2.a;
            sharedInstance.g(mContext);
        } else {
            smartFail("AdUnit Id NULL");
        }
    }

    private void initTimeout(MNGServer mngServer) {
        // If "timeoutms" is absent or does not parse, the delay is 1100 ms.
        try {
            String timeout = (String) mngServer.getParameter().get("timeoutms");
            if (timeout != null) {
                mSmartServerTimeout = Long.parseLong(timeout);
            } else {
                mSmartServerTimeout = 1100;
            }
        } catch (Exception e) {
            mSmartServerTimeout = 1100;
        }
        // In debug mode the trace starts with the chosen delay, for example "1100" when none is
        // configured.
        if (mIsModeDebug) {
            mMNGStackHB = new MNGStackHB("smartAdserverRtbHBinApp");
            mMNGStackHB.onStart(String.valueOf(mSmartServerTimeout));
        }
        initTimeoutRunnable();
    }

    private void initTimeoutRunnable() {
        // Posting on the context's main looper means the runnable runs on the main thread,
        // whichever thread schedules it.
        mTimeoutHandler = new android.os.Handler(mContext.getMainLooper());
        mRunnable = new Runnable() {
            public void run() {
                // A load or failure that came first has already cleared mSmartActive, so a late
                // timeout does nothing.
                if (mSmartActive) {
                    smartFail("Time Out");
                }
            }
        };
    }

    private void scheduleTimeOut() {
        if (mTimeoutHandler != null) {
            mTimeoutHandler.postDelayed(mRunnable, mSmartServerTimeout);
        }
    }

    /**
     * The handler and runnable are nulled after the pending callback is removed, so no timeout can
     * be armed again afterwards.
     */
    private void cancelTimeOut() {
        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeCallbacks(mRunnable);
            mTimeoutHandler = null;
            mRunnable = null;
        }
    }

    private void smartFail(String message) {
        if (mSmartActive) {
            // Cancelling first keeps the pending runnable from firing after this failure.
            cancelTimeOut();
            failStack(message);
            mSmartActive = false;
            if (mBluestackSASListener != null) mBluestackSASListener.failSmart(mTokenKey, mMNGStackHB);
            mBluestackSASListener = null;
        }
    }

    /**
     * Ends the debug trace with "3" for the "Time Out" message and "2" for any other; the
     * elapsed-time log is written whether or not debug mode is on.
     */
    private void failStack(String message) {
        MNGDebugLog.d(TAG, "Smart Fail - End Task In " + (System.currentTimeMillis() - mStartTime));
        if (mIsModeDebug) {
            if ("Time Out".equals(message)) {
                if (mMNGStackHB != null) mMNGStackHB.onEnd("3");
            } else {
                if (mMNGStackHB != null) mMNGStackHB.onEnd("2");
            }
        }
    }

    /**
     * Does the same as smartFail but for success: it clears mSmartActive, cancels the timeout,
     * ends the trace with "1" and hands the bid response to the listener once.
     */
    private void smartLoaded(c_2 bidResponse) {
        if (mSmartActive) {
            mSmartActive = false;
            cancelTimeOut();
            loadStack();
            if (mBluestackSASListener != null)
                mBluestackSASListener.loadSmart(bidResponse, mTokenKey, mMNGStackHB);
            mBluestackSASListener = null;
        }
    }

    private void loadStack() {
        // Unlike failStack, this logs the elapsed time only in debug mode.
        if (mIsModeDebug) {
            MNGDebugLog.d(TAG, "Smart Load - End Task In " + (System.currentTimeMillis() - mStartTime));
            if (mMNGStackHB != null) mMNGStackHB.onEnd("1");
        }
    }

    /**
     * Returns true, and logs an error, when any of the three ids is -1; true here means at least
     * one id is unusable.
     */
    private boolean isValidIdSmart(long mFormatId, long mPageId, long mSiteId) {
        if (mFormatId == -1 || mSiteId == -1 || mPageId == -1) {
            MNGDebugLog.e(TAG, "Verify your Smart Ids");
            return true;
        }
        return false;
    }

    // Returns the value following "semantic=" in the keywords, up to the next ';'
    private String getSemanticTag(MNGPreference preference) {
        int index = preference.getKeyword().indexOf("semantic=");
        // index + 9 skips the nine characters of "semantic=". For "x;semantic=news;y" the index is
        // 2, so the substring starts at 11 and gives "news;y", which the ";" check trims to
        // "news".
        String semanticTag = preference.getKeyword().substring(index + 9);
        if (semanticTag != null && semanticTag.contains(";")) {
            return semanticTag.substring(0, semanticTag.indexOf(";"));
        }
        return semanticTag;
    }

    public void createBanner(MNGPreference bannerPreference, String url) {
        // The timeout is armed first, so a loader that never answers still ends in smartFail("Time
        // Out") when a handler exists.
        scheduleTimeOut();
        // When e_2.a.e() is false, no request is made and the failure is reported at once, which
        // also cancels the timeout just armed.
        if (e_2.a.e()) {
            // Add BANNER context
            final String pixelRatio = "banner-inapp-bidding";
            // The placement carries the three ids from initKey and a context string; the url is
            // attached through i.
            F4.e_2 adPlacement = new F4.e_2(mSiteIdSmart, mPageIdSmart, mFormatIdSmart ,pixelRatio);
            adPlacement.i(url);
            k_2 adLoader = new
                    k_2(mContext.getApplicationContext(), adPlacement, a_2.BANNER, d_2.valueOf("EUR"));

            // An exception from p() is reported as a failure instead of reaching the caller.
            try {
                adLoader.p();
            } catch (Exception exception) {
                smartFail("Banner AdUnit NULL");
            }
        } else {
            smartFail("Banner AdUnit NULL");
        }
    }

    /**
     * Follows the same steps as createBanner, with the same banner format and context string; only
     * the failure message differs.
     */
    public void createInfeed(MNGPreference infeedPreference, String url) {
        scheduleTimeOut();
        if (e_2.a.e()) {
            // Add BANNER context
            final String infeedRatio = "banner-inapp-bidding";
            F4.e_2 adPlacement = new F4.e_2(mSiteIdSmart, mPageIdSmart, mFormatIdSmart ,infeedRatio);
            adPlacement.i(url);
            k_2 adLoader = new
                    k_2(mContext.getApplicationContext(), adPlacement, a_2.BANNER, d_2.valueOf("EUR"));

            try {
                adLoader.p();
            } catch (Exception exception) {
                smartFail("Infeed AdUnit NULL");
            }
        } else {
            smartFail("Infeed AdUnit NULL");
        }
    }

    /**
     * Follows the same steps as createBanner, but with the interstitial format and the
     * "interstitial-inapp-bidding" context string.
     */
    public void createInterstitial(MNGPreference interstitialPreference, String url) {
        scheduleTimeOut();
        if (e_2.a.e()) {
            // Add INTERSTITIAL context
            final String context = "interstitial-inapp-bidding";
            F4.e_2 adPlacement = new F4.e_2(mSiteIdSmart, mPageIdSmart, mFormatIdSmart ,context);
            adPlacement.i(url);
            k_2 adLoader = new
                    k_2(mContext.getApplicationContext(), adPlacement, a_2.INTERSTITIAL, d_2.valueOf("EUR"));

            try {
                adLoader.p();
            } catch (Exception exception) {
                smartFail("Interstitial AdUnit NULL");
            }
        } else {
            smartFail("Interstitial AdUnit NULL");
        }
    }

    /**
     * Arms no timeout and sends no callback, so the listener hears nothing for a rewarded request.
     */
    public void createRewardedVideo(MNGPreference rewardedVideoPreference, String url) {

    }

    /**
     * Returns a new SASBannerView filled from the bid through L, or null when the object is not a
     * c_2.
     */
    public View getBannerSmart(Object object) {
        View bannerView = null;
        if (object instanceof c_2) {
            SASBannerView smartBannerView = new SASBannerView(mContext);
            smartBannerView.L((c_2) object);
            bannerView = smartBannerView;
        }
        return bannerView;
    }

    /**
     * Height in pixels: 50 for anything but an F4.d_2. For an F4.d_2, c() gives a ratio (7 when it
     * is null). A negative ratio yields WRAP_CONTENT, a positive one yields screen width divided
     * by the ratio and truncated, and zero keeps 50. For example, a 1080-pixel screen and ratio
     * 6.4 give 168.
     */
    public int getPreferredHeightGeneric(Object ad) {
        int height = 50;
        if (ad instanceof F4.d_2) {
            double pixelRatio = 7;
                if (((F4.d_2) ad).c() != null) {
                    pixelRatio = ((F4.d_2) ad).c();
                }
            if (pixelRatio < 0) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (pixelRatio > 0) {
                Resources resources = mContext.getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                int width = metrics.widthPixels;
                int calculatedHeight = (int) (width / pixelRatio);
                height = calculatedHeight;
            }
        }
        return height;
    }

    /**
     * Needs both a c_2 bid and an Activity context, because n_2 is built from the Activity. A() is
     * called on it before it is returned; in any other case the result is null.
     */
    public Object getInterstitialSmart(Object object) {
        if (object instanceof c_2 && mContext instanceof Activity) {
            n_2 instADMobManager = new n_2((Activity) mContext, (c_2) object);
            instADMobManager.A();
            return instADMobManager;
        } else {
            return null;
        }
    }

    public void showInterstitial(Object smartInterstitial) {
        if (smartInterstitial instanceof n_2) {
            ((n_2) smartInterstitial).L();
        }
    }

    /**
     * Passes null to K, the setter that setInterstitialSmartListener uses, so the installed
     * listener is dropped.
     */
    public void releaseInterstitialMemory(Object smartInterstitial) {
        if (smartInterstitial instanceof n_2) {
            ((n_2) smartInterstitial).K(null);
        }
    }

    public boolean isInterstitialShowable(Object smartInterstitial) {
        // True only for an n_2 whose y() is g_2.READY; any other object gives false.
        return smartInterstitial instanceof n_2 && ((n_2) smartInterstitial).y() == g_2.READY;
    }

    /**
     * Forwards SDK banner events to same-named methods on the caller's object, looked up with
     * getMethod at each event. Those methods must be public and take exactly Object, Exception or
     * no argument. A missing method or a throwing call is logged and swallowed. Events a, d, b, e
     * and h are ignored.
     */
    public void setBannerSmartListener(View bannerView, Object object) {
        if (bannerView instanceof SASBannerView) {
            ((SASBannerView) bannerView).setBannerListener(new SASBannerView.a_2() {
                @Override
                public void f(F4.d_2 bidResponse) {
                    try {
                        // The bid response is passed as Object, matching the parameter type looked
                        // up.
                        Method method = object.getClass().getMethod("onBannerAdLoaded", Object.class);
                        method.invoke(object, bidResponse);
                    } catch (Exception e) {
                        MNGDebugLog.e(TAG, "Error invoking onBannerAdLoaded: " + e.getMessage());
                    }
                }

                @Override
                public void c(E4.e_2 adError) {
                    try {
                        Method method = object.getClass().getMethod("onBannerAdFailedToLoad", Exception.class);
                        method.invoke(object, adError);
                    } catch (Exception e) {
                        MNGDebugLog.e(TAG, "Error invoking onBannerAdFailedToLoad: " + e.getMessage());
                    }
                }

                @Override
                public void g() {
                    try {
                        Method method = object.getClass().getMethod("onBannerAdClicked");
                        method.invoke(object);
                    } catch (Exception e) {
                        MNGDebugLog.e(TAG, "Error invoking onBannerAdClicked: " + e.getMessage());
                    }
                }

                @Override
                public void a() { }

                @Override
                public void d() { }

                @Override
                public void b() { }

                @Override
                public void e() { }

                @Override
                public void h() { }
            });
        }
    }

    /**
     * Works the same way as setBannerSmartListener but is installed through K; six events are
     * forwarded, and g and h are ignored.
     */
    public void setInterstitialSmartListener(Object interstitial, Object object) {
        if (interstitial instanceof n_2) {
            ((n_2) interstitial).K(new n_2.a_2() {
                @Override
                public void d(F4.d_2 bidResponse) {
                    try {
                        Method method = object.getClass().getMethod("onInterstitialAdLoaded", Object.class);
                        method.invoke(object, bidResponse);
                    } catch (Exception e) {
                        MNGDebugLog.e(TAG, "Error invoking onInterstitialAdLoaded: " + e.getMessage());
                    }
                }

                @Override
                public void f(E4.e_2 adError) {
                    try {
                        Method method = object.getClass().getMethod("onInterstitialAdFailedToLoad", Exception.class);
                        method.invoke(object, adError);
                    } catch (Exception e) {
                        MNGDebugLog.e(TAG, "Error invoking onInterstitialAdFailedToLoad: " + e.getMessage());
                    }
                }

                @Override
                public void c() {
                    try {
                        Method method = object.getClass().getMethod("onInterstitialAdShown");
                        method.invoke(object);
                    } catch (Exception e) {
                        MNGDebugLog.e(TAG, "Error invoking onInterstitialAdShown: " + e.getMessage());
                    }
                }

                @Override
                public void e(E4.e_2 adError) {
                    try {
                        Method method = object.getClass().getMethod("onInterstitialAdFailedToShow", Exception.class);
                        method.invoke(object, adError);
                    } catch (Exception e) {
                        MNGDebugLog.e(TAG, "Error invoking onInterstitialAdFailedToShow: " + e.getMessage());
                    }
                }

                @Override
                public void b() {
                    try {
                        Method method = object.getClass().getMethod("onInterstitialAdClicked");
                        method.invoke(object);
                    } catch (Exception e) {
                        MNGDebugLog.e(TAG, "Error invoking onInterstitialAdClicked: " + e.getMessage());
                    }
                }

                @Override
                public void a() {
                    try {
                        Method method = object.getClass().getMethod("onInterstitialAdClosed");
                        method.invoke(object);
                    } catch (Exception e) {
                        MNGDebugLog.e(TAG, "Error invoking onInterstitialAdClosed: " + e.getMessage());
                    }
                }

                @Override
                public void g() { }

                @Override
                public void h() { }
            });
        }
    }

    /**
     * Returns the name of the currency enum from the bid's d().b(), or an empty string for a
     * non-c_2 object.
     */
    public String getBiddingAdCurrency(Object object) {
        if (object instanceof c_2) {
            return ((c_2) object).d().b().name();
        }
        return "";
    }

    /**
     * Returns the price from d().a() for a c_2 bid, and 0.0 for anything else.
     */
    public double getBiddingAdPrice(Object object) {
        if (object instanceof c_2) {
            return ((c_2) object).d().a();
        }
        return 0.0;
    }

    /**
     * Always false; the rewarded show, get and listener methods below likewise do nothing or
     * return null.
     */
    public boolean hasRewardedVideo(Object smartRewardedVideo) {
        return false;
    }

    public void showRewardedVideo(Object smartRewardedVideo) { }

    public Object getRewardedVideoSmart(Object object) {
        return null;
    }

    public void setRewardedVideoSmartListener(Object rewardedVideo, Object object) { }

}
