/*
 * Runs a single header-bidding request to the Amazon ads SDK for a banner or interstitial slot and
 * reports its outcome once to a BluestackAmazonListener. The constructor reads the app key, slot
 * id, slot size and timeout from the server parameters and prepares a main-looper timeout
 * runnable. It registers the app only when TCF consent covers the vendor and an app key exists.
 * createBanner or createInterstitial then starts the timer and sends the request. The SDK callback
 * and the timer race through amazonApsLoad and amazonApsFail, which share mAmazonActive so only
 * the first outcome is handled. In debug mode an MNGStackHB records the timeout at start and an
 * end code.
 */
package com.zalnelia.bluestack.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.iab.omid.library.madvertise.Omid;
import com.iabtcf.decoder.TCString;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGServer;
import com.soltebex.util.MNGStackHB;
import com.soltebex.util.MNGUtilsCmp;

public class BluestackBiddingHBAmazon {

    private static final String TAG = BluestackBiddingHBAmazon.class.getSimpleName();

    /**
     * Checked against the vendor consents decoded from the stored TCF string. Without it no
     * request is sent.
     */
    private static final int AMAZON_VENDOR_ID = 793;

    private final Context mContext;

    /**
     * Nulled after its first notification, so the listener hears at most one result.
     */
    private BluestackAmazonListener mBluestackAPSListener;
    private MNGStackHB mMNGStackHB;

    /**
     * Created in the constructor and nulled by cancelTimeOut, after which scheduleTimeOut does
     * nothing.
     */
    private Handler mTimeoutHandler;
    private Runnable mRunnable;

    private String mAppKey;
    private String mSlotUUID;
    private String mSlotSize;

    /**
     * Timeout in milliseconds, replaced by the timeoutms parameter when that parses.
     */
    private long mAmazonApsTimeout = 1100;
    /**
     * Reset by each create call and used only for elapsed-time logging.
     */
    private long mStartTime;

    private final String mTokenKey;
    private final boolean mIsModeDebug;

    /**
     * Set false by the first load, failure or timeout, after which every later event is ignored.
     */
    private boolean mAmazonActive = true;

    public BluestackBiddingHBAmazon(MNGServer mngServer, Context context, BluestackAmazonListener listener, final String tokenKey, final boolean isDebugMode) {
        mBluestackAPSListener = listener;
        mContext = context;
        mTokenKey = tokenKey;
        mStartTime = System.currentTimeMillis();
        mIsModeDebug = isDebugMode;
        // With a null server the failure path runs here. This clears mAmazonActive, so later
        // create calls report nothing.
        initKey(mngServer);
    }

    /**
     * adError is null for timeouts and local failures and is passed on unchanged.
     */
    private void apsFailListener(AdError adError) {
        if (mBluestackAPSListener != null) {
            mBluestackAPSListener.failAmazon(adError, mTokenKey, mMNGStackHB);
        }
        mBluestackAPSListener = null;
    }

    /**
     * A null response is reported as a failure with no error object.
     */
    private void apsLoadListener(DTBAdResponse dtbAdResponse) {
        if (mBluestackAPSListener != null) {
            if (dtbAdResponse != null) {
                mBluestackAPSListener.loadAmazon(dtbAdResponse, mTokenKey, mMNGStackHB);
            } else {
                mBluestackAPSListener.failAmazon(null, mTokenKey, mMNGStackHB);
            }
        }
        mBluestackAPSListener = null;
    }

    private static String getTag() {
        return TAG;
    }

    public void enableLogging(boolean enableLog) {
        AdRegistration.enableLogging(enableLog);
    }

    /**
     * Static bridges that let the anonymous callback reach the instance's load and fail paths.
     */
    private static void notifyApsLoad(BluestackBiddingHBAmazon instance, DTBAdResponse response) {
        instance.amazonApsLoad(response);
    }

    private static void notifyApsFail(BluestackBiddingHBAmazon instance, AdError adError, String step) {
        instance.amazonApsFail(adError, step);
    }

    /**
     * Both callbacks go through amazonApsLoad or amazonApsFail, so a response arriving after the
     * timeout is dropped.
     */
    private DTBAdCallback getDTBAdCallback() {
        return new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                MNGDebugLog.e(getTag(), "Amazon Aps Bid Ad failed. code: " + adError.getCode() + ", message: " + adError.getMessage());
                notifyApsFail(BluestackBiddingHBAmazon.this, adError, "Failed To Load");
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                if (dtbAdResponse != null) {
                    MNGDebugLog.d(getTag(), "Amazon Aps Bid Ad Did Load: " + dtbAdResponse);
                    notifyApsLoad(BluestackBiddingHBAmazon.this, dtbAdResponse);
                } else {
                    notifyApsFail(BluestackBiddingHBAmazon.this, null, "Failed To Load");
                }
            }
        };
    }

    private void initBannerAdRequest() {
        // SlotSize must be "WxH", e.g. "320x50" gives 320 and 50. A null value, a missing "x" or
        // non-numeric parts end the request as a failure.
        DTBAdSize adSize;
        try {
            String[] bannerSize = mSlotSize.split("x");
            adSize = new DTBAdSize(Integer.parseInt(bannerSize[0].trim()),
                    Integer.parseInt(bannerSize[1].trim()),
                    this.mSlotUUID);
        } catch (RuntimeException e) {
            amazonApsFail(null, "Failed To Load");
            return;
        }
        // The parsed size, which carries the slot id, is the only setting on the request.
        DTBAdRequest adLoader = new DTBAdRequest();
        adLoader.setSizes(adSize);
        adLoader.loadAd(getDTBAdCallback());
    }

    private void initInterstitialAdRequest() {
        DTBAdRequest adLoader = new DTBAdRequest();
        // An interstitial needs only the slot id, so SlotSize is not read here.
        adLoader.setSizes(new DTBAdSize.DTBInterstitialAdSize(this.mSlotUUID));
        adLoader.loadAd(getDTBAdCallback());

    }

    /**
     * Outside debug mode this only logs the elapsed time. In debug mode it ends the stack with "3"
     * for "Time Out" and "2" for any other step.
     */
    private void failStack(String message) {
        MNGDebugLog.d(TAG, "Amazon Fail - End Task In " + (System.currentTimeMillis() - mStartTime));
        if (mIsModeDebug) {
            if ("Time Out".equals(message)) {
                if (mMNGStackHB != null) {
                    mMNGStackHB.onEnd("3");
                }
            } else {
                if (mMNGStackHB != null) {
                    mMNGStackHB.onEnd("2");
                }
            }
        }
    }

    /**
     * In debug mode a successful bid ends the stack with "1".
     */
    private void loadStack() {
        if (mIsModeDebug) {
            MNGDebugLog.d(TAG, "Amazon Load - End Task In " + (System.currentTimeMillis() - mStartTime));
            mMNGStackHB.onEnd("1");
        }
    }

    private void scheduleTimeOut() {
        if (mTimeoutHandler != null) {
            mTimeoutHandler.postDelayed(mRunnable, mAmazonApsTimeout);
        }
    }

    /**
     * Removing the callback stops a pending timeout from firing. Nulling the handler makes later
     * scheduling a no-op.
     */
    private void cancelTimeOut() {
        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeCallbacks(mRunnable);
            mTimeoutHandler = null;
            mRunnable = null;
        }
    }

    /**
     * The flag is cleared first, so any later load, failure or timeout returns at once.
     */
    private void amazonApsLoad(DTBAdResponse dtbAdResponse) {
        if (mAmazonActive) {
            // Cancel Timeout Schedule
            mAmazonActive = false;
            cancelTimeOut();
            loadStack();
            apsLoadListener(dtbAdResponse);
        }
    }

    private void amazonApsFail(AdError adError, String step) {
        if (mAmazonActive) {
            // Cancel Timeout Schedule
            mAmazonActive = false;
            cancelTimeOut();
            failStack(step);
            apsFailListener(adError);
        }
    }

    /**
     * A null server skips SDK setup and fails at once, before any timeout handler exists.
     */
    private void initKey(MNGServer mngServer) {
        if (mngServer != null) {
            mAppKey = (String) mngServer.getParameter().get("appKey");
            mSlotUUID = (String) mngServer.getParameter().get("SlotUUID");
            mSlotSize = (String) mngServer.getParameter().get("SlotSize");
            initSDK(mngServer);
        } else {
            amazonApsFail(null, "AdUnit Id NULL");
        }
    }

    private void initSDK(MNGServer mngServer) {
        // The timeout is prepared before the consent check, so the runnable exists even when
        // registration is skipped.
        initTimeout(mngServer);
        if (isValidIdAmazon()) {
            AdRegistration.getInstance(mAppKey, mContext);
            addCustomAttribute();
        }
    }

    private void addCustomAttribute() {
        AdRegistration.addCustomAttribute("omidPartnerName", "SamplePartner");
        if (Omid.getVersion() != null) {
            AdRegistration.addCustomAttribute("omidPartnerVersion", Omid.getVersion());
        }
    }

    /**
     * A missing timeoutms keeps 1100. A non-numeric one such as "abc" makes parsing throw and
     * restores 1100.
     */
    private void initTimeout(MNGServer mngServer) {
        try {
            String timeOutStr = (String) mngServer.getParameter().get("timeoutms");
            if (timeOutStr != null) {
                mAmazonApsTimeout = Long.parseLong(timeOutStr);
            }
        } catch (Exception e) {
            mAmazonApsTimeout = 1100;
        }

        // The debug stack starts with the timeout that will apply, e.g. "1100".
        if (mIsModeDebug) {
            mMNGStackHB = new MNGStackHB("AmazonAPS");
            mMNGStackHB.onStart(String.valueOf(mAmazonApsTimeout));
        }

        initTimeoutRunnable();
    }

    private void initTimeoutRunnable() {
        Looper looper = mContext.getMainLooper();
        mTimeoutHandler = new Handler(looper);
        // Runs on the main looper after the timeout and fails with "Time Out" only if no result
        // has arrived yet.
        mRunnable = () -> {
            if (mAmazonActive) {
                amazonApsFail(null, "Time Out");
            }
        };
    }

    /**
     * Add Geo Location to Amazon SDK
     */
    private void initGeoLocation(MNGPreference mngPreference) {
        // Geo location is enabled only when a preference with a location is given, and disabled
        // otherwise.
        boolean enableGeo = mngPreference != null && mngPreference.getLocation() != null;
        AdRegistration.useGeoLocation(enableGeo);
    }

    /**
     * True only when a TCF string is stored, it decodes with non-null vendor and purpose consents,
     * and the vendor set contains AMAZON_VENDOR_ID. The purpose values themselves are not checked.
     */
    private boolean isVendorEnabled() {
        if (mContext != null && MNGUtilsCmp.getConsentStringTCF(mContext) != null) {
            TCString consentString = TCString.decode(MNGUtilsCmp.getConsentStringTCF(mContext));
            if (!(consentString == null
                    || consentString.getVendorConsent() == null
                    || consentString.getPurposesConsent() == null)) {
                return consentString.getVendorConsent().contains(AMAZON_VENDOR_ID);
            }
        }
        return false;
    }

    private boolean isValidIdAmazon() {
        return isVendorEnabled()
                && this.mAppKey != null && !this.mAppKey.isEmpty();
    }

    /**
     * Resets the start time. With valid consent and app key, the timer starts before the request,
     * so a slow bid ends as "Time Out". Otherwise the request fails at once.
     */
    public void createBanner(MNGPreference mngPreference) {
        mStartTime = System.currentTimeMillis();
        if (isValidIdAmazon()) {
            scheduleTimeOut();
            initGeoLocation(mngPreference);
            initBannerAdRequest();
        } else {
            amazonApsFail(null, "Banner AdUnit NULL");
        }
    }

    /**
     * Same flow as createBanner, with the interstitial size and its own failure step.
     */
    public void createInterstitial(MNGPreference mngPreference) {
        mStartTime = System.currentTimeMillis();
        if (isValidIdAmazon()) {
            scheduleTimeOut();
            initGeoLocation(mngPreference);
            initInterstitialAdRequest();
        } else {
            amazonApsFail(null, "Interstitial AdUnit NULL");
        }
    }

}
