/*
 * Connects Google Mobile Ads banner, interstitial and rewarded ads to the base mediation adapter's
 * callbacks. The constructor reads a unit id, an optional content URL and an optional forced
 * banner size from the inherited parameter map. Each create method checks the unit id, starts the
 * base timer, builds a request and starts a load. The load callbacks report back through base
 * methods such as bannerDidLoad and interstitialDidFail. Loaded ads are kept in fields, and paired
 * loaded flags decide whether the display methods may show them.
 */
package com.zalnelia.bluestack.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.iabtcf.decoder.TCString;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.soltebex.SolteBexAdapter;
import com.soltebex.models.MAdvertiseVideoReward;
import com.soltebex.util.MNGAdSize;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGUtilsCmp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BlueStackAdMobAdapter extends SolteBexAdapter {

    private static final String TAG = "BlueStackAdMobAdapter";
    /**
     * Largest trimmed content URL length still put on a request.
     */
    private static final int CONTENT_URL_MAX_LENGTH = 512;
    /**
     * Forced banner size from the forceSize parameter; stays null when that parameter is absent or
     * is not valid JSON.
     */
    private MNGFrame mForceSizeFrame;

    private AdView mBanner;
    private InterstitialAd mInterstitial;
    private RewardedAd mRewardedVideoAd;

    private final String mUnitId;
    private final String mContentUrl;

    /**
     * Both flags are set true on load and on show, and false on dismissal or any failure;
     * readiness needs the flag and a non-null ad.
     */
    private boolean mIsRewardedVideoLoaded;
    private boolean mIsInterstitialLoaded;

    public BlueStackAdMobAdapter(HashMap<String, String> aInfo, Context ctx, Handler aHandler, int timeOut) {
        super(aInfo, ctx, aHandler, timeOut);
        mContext = ctx;
        mUnitId = mParameters.get("unitId");
        mContentUrl = mParameters.get("contentUrl");
        fixSize(mParameters.get("forceSize"));
    }

    /**
     * Builds a new request for each load. The parameter content URL is set first, and a valid
     * preference content URL then replaces it. Keywords are split on semicolons, so "sport;news"
     * adds two keywords.
     */
    private AdRequest.Builder createRequest(MNGPreference preference) {
        AdRequest.Builder builder = new AdRequest.Builder();

        if (isValidContentUrl(mContentUrl)) {
            builder.setContentUrl(mContentUrl);
        }

        if (preference != null) {
            if (preference.getKeyword() != null && !preference.getKeyword().isEmpty()) {
                String[] keywords = preference.getKeyword().split(";");
                for (String keyword : keywords) {
                    builder.addKeyword(keyword);
                }
            }

            if (isValidContentUrl(preference.getContentUrl())) {
                builder.setContentUrl(preference.getContentUrl());
            }
        }

        // When consent data grants nothing, the npa extra "1" (non-personalised ads) is attached
        // for the AdMob adapter class.
        if (isAddNetworkExtras()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        return builder;
    }

    /**
     * Turns JSON such as {"w":320,"h":50} into a 320x50 frame. Missing keys become 0 through
     * optInt, and getSizeBanner then ignores the forced size.
     */
    private void fixSize(String mode) {
        if (mode != null) {
            try {
                JSONObject jsonObject = new JSONObject(mode);
                mForceSizeFrame = new MNGFrame(jsonObject.optInt("w"), jsonObject.optInt("h"));
            } catch (JSONException e) {
                // do nothing
            }
        }
    }


    private AdListener getBannerAdListener() {

        return new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                MNGDebugLog.d(TAG, "Banner Did Fail From AdMob: " + loadAdError.getMessage());
                bannerDidFail(new Exception(loadAdError.toString()));
            }

            @Override
            public void onAdLoaded() {
                MNGDebugLog.d(TAG, "Banner Did Load From AdMob.");
                bannerDidLoad(mBanner, mPreferredHeightDP);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // Qualified with the outer class so the call reaches the adapter's onAdClicked and
                // does not recurse into this listener method.
                BlueStackAdMobAdapter.this.onAdClicked();
            }
        };
    }

    /**
     * A frame equal to one of the five standard frames maps to the matching fixed size. Any other
     * frame gets an anchored adaptive size for the current orientation. Its width comes from
     * getMNGFrame.
     */
    private AdSize getBannerAdSize(MNGFrame mngFrame) {
        if (MNGAdSize.MNG_BANNER.equals(mngFrame)) {
            return AdSize.BANNER;
        } else if (MNGAdSize.MNG_FULL_BANNER.equals(mngFrame)) {
            return AdSize.FULL_BANNER;
        } else if (MNGAdSize.MNG_LARGE_BANNER.equals(mngFrame)) {
            return AdSize.LARGE_BANNER;
        } else if (MNGAdSize.MNG_LEADERBOARD.equals(mngFrame)) {
            return AdSize.LEADERBOARD;
        } else if (MNGAdSize.MNG_MEDIUM_RECTANGLE.equals(mngFrame)) {
            return AdSize.MEDIUM_RECTANGLE;
        }

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, getMNGFrame(mngFrame).getWidth());
    }

    /**
     * Returns the first standard frame, in this array's order, whose width and height both fit
     * inside the argument. If none fits, it returns the argument itself.
     */
    private MNGFrame getMNGFrame(MNGFrame mngFrameArg) {
        MNGFrame[] mngFrames = {MNGAdSize.MNG_MEDIUM_RECTANGLE, MNGAdSize.MNG_LEADERBOARD, MNGAdSize.MNG_FULL_BANNER, MNGAdSize.MNG_LARGE_BANNER, MNGAdSize.MNG_BANNER};
        for (MNGFrame mngFrame : mngFrames) {
            if (mngFrame.getWidth() <= mngFrameArg.getWidth() && mngFrame.getHeight() <= mngFrameArg.getHeight()) {
                return mngFrame;
            }
        }
        return mngFrameArg;
    }

    /**
     * Also sets mPreferredHeightDP, which the banner listener later reports on load. A forced size
     * counts only when both its dimensions are non-zero, so {"w":300,"h":0} falls back to the
     * requested frame.
     */
    private AdSize getSizeBanner(MNGFrame mngFrame) {
        if (mForceSizeFrame == null || mForceSizeFrame.getWidth() == 0 || mForceSizeFrame.getHeight() == 0) {
            mPreferredHeightDP = getMNGFrame(mngFrame).getHeight();
            return getBannerAdSize(mngFrame);
        }
        mPreferredHeightDP = mForceSizeFrame.getHeight();
        return AdSize.getInlineAdaptiveBannerAdSize(mForceSizeFrame.getWidth(), mForceSizeFrame.getHeight());
    }

    /**
     * True only when a TCF string exists, decodes, and grants no vendor and no purpose consents. A
     * missing context, a missing string or any exception gives false.
     */
    private boolean isAddNetworkExtras() {
        try {
            if (mContext != null) {
                String tcfValue = MNGUtilsCmp.getConsentStringTCF(mContext);
                if (tcfValue != null) {
                    TCString consentData = TCString.decode(tcfValue);
                    return consentData != null && consentData.getVendorConsent().isEmpty() && consentData.getPurposesConsent().isEmpty();
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean isValidContentUrl(String contentUrl) {
        return contentUrl != null && !contentUrl.trim().isEmpty() && contentUrl.trim().length() <= CONTENT_URL_MAX_LENGTH;
    }

    /**
     * A null or empty unit id makes every create method return false before any timer or load
     * starts.
     */
    private boolean isValidId() {
        if (mUnitId != null && !mUnitId.equals("")) {
            return true;
        } else {
            MNGDebugLog.e(TAG, "Verify your ids");
            return false;
        }
    }

    @Override
    public boolean createBanner(MNGFrame mngFrame, MNGPreference mngPreference) {
        if (!isValidId()) return false;

        mBanner = new AdView(mContext);
        // The size is computed before the load starts, so mPreferredHeightDP is already set when
        // onAdLoaded reports it.
        mBanner.setAdSize(getSizeBanner(mngFrame));
        mBanner.setAdUnitId(mUnitId);
        mBanner.setAdListener(getBannerAdListener());

        // True here means the load was requested, not that an ad arrived.
        scheduleTimer(mTimeOut);
        mBanner.loadAd(createRequest(mngPreference).build());
        return true;
    }

    @Override
    public boolean createRewardedVideo(MNGPreference aPref) {
        if (!isValidId()) return false;

        scheduleTimer(mTimeOut);

        RewardedAd.load(mContext, mUnitId, createRequest(aPref).build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd mRewardedAd) {
                // The ad is stored before rewardedVideoLoaded runs, so isRewardedVideoReady
                // already returns true inside that callback.
                mIsRewardedVideoLoaded = true;
                mRewardedVideoAd = mRewardedAd;
                MNGDebugLog.d(TAG, "RewardedVideo Did Load From AdMob.");
                rewardedVideoLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mIsRewardedVideoLoaded = false;
                MNGDebugLog.d(TAG, "RewardedVideo Did Fail From AdMob: " + loadAdError.getMessage());
                rewardedVideoError(new Exception(loadAdError.getMessage()));
            }
        });

        return true;
    }


    @Override
    public boolean createInterstitial(MNGPreference aPref, boolean auto) {
        if (!isValidId()) return false;

        scheduleTimer(mTimeOut);

        InterstitialAd.load(mContext, mUnitId, createRequest(aPref).build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mIsInterstitialLoaded = true;
                mInterstitial = interstitialAd;
                MNGDebugLog.d(TAG, "Interstitial Did Load From AdMob.");
                interstitialDidLoad();

                // The callback is attached on load, so it is in place before displayInterstitial
                // can show the ad.
                mInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mIsInterstitialLoaded = false;
                        interstitialDisappear();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mIsInterstitialLoaded = false;
                        MNGDebugLog.d(TAG, "Interstitial Did Fail From AdMob: " + adError.getMessage());
                        interstitialDidFail(new Exception(adError.getMessage()));
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        mIsInterstitialLoaded = true;
                        interstitialDidShown();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mIsInterstitialLoaded = false;
                MNGDebugLog.d(TAG, "Interstitial Did Fail From AdMob: " + loadAdError.getMessage());
                interstitialDidFail(new Exception(loadAdError.getMessage()));
            }
        });

        return true;
    }

    @Override
    public boolean displayInterstitial() {
        // Needs an Activity context; with any other context this returns false even when an ad is
        // ready.
        if (isInterstitialReady() && mContext instanceof Activity) {
            mInterstitial.show((Activity) mContext);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isInterstitialReady() {
        return mInterstitial != null && mIsInterstitialLoaded;
    }

    @Override
    public boolean isRewardedVideoReady() {
        return mRewardedVideoAd != null && mIsRewardedVideoLoaded;
    }


    /**
     * The loaded flags are not reset here, but the readiness checks also need non-null ads, so
     * they report false after release.
     */
    @Override
    public void releaseMemory() {
        if (mBanner != null) {
            mBanner.destroy();
            mBanner = null;
        }
        if (mInterstitial != null) {
            mInterstitial = null;
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd = null;
        }

        super.releaseMemory();
    }


    /**
     * The callback is attached just before each show, so appearance, dismissal and show failure
     * all reach the base class.
     */
    @Override
    public boolean showRewardedVideo() {
        if (isRewardedVideoReady() && mContext instanceof Activity) {

            mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    mIsRewardedVideoLoaded = false;
                    rewardedVideoClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    mIsRewardedVideoLoaded = false;
                    MNGDebugLog.d(TAG, "RewardedVideo Did Fail From AdMob: " + adError.getMessage());
                    rewardedVideoError(new Exception(adError.getMessage()));
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    mIsRewardedVideoLoaded = true;
                    rewardedVideoAppeared();
                }
            });

            mRewardedVideoAd.show((Activity) mContext, item -> rewardedVideoEarned(new MAdvertiseVideoReward(item.getType(), item.getAmount())));

            return true;
        } else {
            return false;
        }
    }
}
