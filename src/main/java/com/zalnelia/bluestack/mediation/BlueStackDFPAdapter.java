/*
 * Loads Google Ad Manager ads in five formats (banner, infeed, interstitial, native and rewarded)
 * and passes each load, failure, click, show and reward event to the inherited SolteBexAdapter
 * callbacks. Each create method first checks the unit id, then builds a request through
 * createRequest (content URL, keyword targeting and a non-personalized flag taken from TCF
 * consent), starts the inherited timer with mTimeOut and starts the load. The SDK callbacks then
 * set the loaded flags and report back. Interstitial and rewarded ads are loaded first and shown
 * later, which needs the matching loaded flag and an Activity context. Banner and infeed sizes
 * come from the forceSize parameter when it gives a nonzero width and height, and otherwise from
 * the frame passed in.
 */
package com.zalnelia.bluestack.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnelia.bluestack.mediation.google.AdManagerMediationNativeAd;
import com.zalnelia.bluestack.mediation.google.GoogleAdsFactory;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.iabtcf.decoder.TCString;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.soltebex.SolteBexAdapter;
import com.soltebex.MNGNativeObject;
import com.soltebex.listener.MNGNativeObjectListener;
import com.soltebex.mediation.MediationAdLoadListener;
import com.soltebex.mediation.MediationConfigurationFactory;
import com.soltebex.mediation.MediationNativeAdListener;
import com.soltebex.models.MAdvertiseVideoReward;
import com.soltebex.util.MAdvertiseInfeedFrame;
import com.soltebex.util.MNGAdSize;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGUtils;
import com.soltebex.util.MNGUtilsCmp;
import com.soltebex.views.MAdvertiseNativeContainer;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mediation adapter that serves banner, infeed, interstitial, native and rewarded ads from Google
 * Ad Manager. It reports each outcome to the SolteBexAdapter callbacks.
 */
public class BlueStackDFPAdapter extends SolteBexAdapter implements MNGNativeObjectListener {
    /**
     * Limit on the trimmed length of a content URL; a longer URL is never added to a request.
     */
    private static final int CONTENT_URL_MAX_LENGTH = 512;
    private static final String TAG = BlueStackDFPAdapter.class.getSimpleName();
    private final String mContentUrl;
    private final String mUnitId;
    /**
     * Size parsed from the forceSize JSON parameter. It stays null when the parameter is absent or
     * is not valid JSON, and the size methods ignore it when either dimension is 0.
     */
    private MNGFrame mForceSizeFrame;
    private AdManagerAdView mBanner;
    private AdManagerAdView mInfeed;
    private AdManagerInterstitialAd mInterstitial;

    private RewardedAd mRewardedVideoAd;

    /**
     * The load callbacks set these flags and the failure and dismiss callbacks clear them;
     * readiness needs both the flag and the ad object.
     */
    private boolean mIsInterstitialLoaded;
    private boolean mIsRewardedVideoLoaded;
    private boolean mIsDFPDisabled;
    /**
     * A new native loader is stored on each createNative call; registerViewForInteraction and
     * releaseMemory both go through it.
     */
    private AdManagerMediationNativeAd adManagerMediationNativeAd;

    public BlueStackDFPAdapter(HashMap<String, String> parameters, Context context, Handler handler, int type) {
        super(parameters, context, handler, type);
        String consentTCF = MNGUtilsCmp.getConsentStringTCF(context);
        // mIsDFPDisabled is only computed from the vendor check when no TCF string is stored; when
        // a TCF string exists it keeps its default of false.
        if (consentTCF == null) {
            mIsDFPDisabled = !MNGUtils.vendorEnabled(context, "Google Mobile Ads");
        }
        mContext = context;
        mUnitId = mParameters.get("unitId");
        mContentUrl = mParameters.get("contentUrl");

        // fixSize has to run here so that mForceSizeFrame is set before any create method reads
        // it.
        fixSize(mParameters.get("forceSize"));
    }

    @Override
    public boolean createBanner(MNGFrame frame, MNGPreference preference) {
        // With a missing or empty unit id, this returns false without creating a view, starting a
        // timer or loading anything.
        if (!isValidId()) {
            return false;
        }

        mBanner = new AdManagerAdView(mContext);
        // getSizeBanner also sets mPreferredHeightDP, which the banner listener later passes to
        // bannerDidLoad, so the size must be resolved before the load.
        mBanner.setAdSizes(getSizeBanner(frame));
        mBanner.setAdUnitId(mUnitId);
        mBanner.setAdListener(getBannerAdListener());

        scheduleTimer(mTimeOut);

        mBanner.loadAd(createRequest(preference).build());
        return true;
    }

    @Override
    public boolean createInfeed(MAdvertiseInfeedFrame frame, MNGPreference preference) {
        if (!isValidId()) {
            return false;
        }

        // A forced size with a nonzero width and height replaces the caller's frame, and its
        // height becomes the preferred height reported by infeedDidLoad.
        MNGFrame mngFrame = getFinalFrameInfeed(frame);
        mPreferredHeightDP = mngFrame.getHeight();

        mInfeed = new AdManagerAdView(mContext);
        mInfeed.setAdListener(getInfeedAdListener());
        mInfeed.setAdUnitId(mUnitId);
        // The layout params are in pixels, converted from the frame's dp values by getParams.
        mInfeed.setLayoutParams(getParams(mngFrame));

        // When forceSize is set, the ad size uses the final frame's exact width and height, for
        // example {"w":300,"h":250} gives a 300 by 250 inline adaptive size. Otherwise only the
        // height is taken and the width follows the current orientation.
        if (mForceSizeFrame != null) {
            AdSize finalAdSize = AdSize.getInlineAdaptiveBannerAdSize(mngFrame.getWidth(), mngFrame.getHeight());
            mInfeed.setAdSizes(finalAdSize);
        } else {
            mInfeed.setAdSizes(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(mContext, mngFrame.getHeight()));
        }

        scheduleTimer(mTimeOut);

        mInfeed.loadAd(createRequest(preference).build());
        return true;
    }

    @Override
    public boolean createInterstitial(MNGPreference preference, boolean onlyCached) {
        if (!isValidId()) {
            return false;
        }
        scheduleTimer(mTimeOut);
        // The load runs asynchronously, so this returns true at once and the outcome arrives
        // through the callback below.
        AdManagerInterstitialAd.load(mContext, mUnitId, createRequest(preference).build(), new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(AdManagerInterstitialAd interstitial) {
                MNGDebugLog.d(TAG, "Interstitial Did Load From DFP.");
                mIsInterstitialLoaded = true;
                interstitialDidLoad();
                mInterstitial = interstitial;
                // The full-screen callback is attached to each newly loaded ad. A dismissal or
                // show failure clears the flag, so the same ad cannot be displayed again until a
                // new load succeeds.
                mInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mIsInterstitialLoaded = false;
                        interstitialDisappear();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mIsInterstitialLoaded = false;
                        MNGDebugLog.d(TAG, "Interstitial Did Fail From DFP: " + adError.getMessage());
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
            public void onAdFailedToLoad(LoadAdError adError) {
                mIsInterstitialLoaded = false;
                MNGDebugLog.d(TAG, "Interstitial Did Fail From DFP: " + adError.getMessage());
                interstitialDidFail(new Exception(adError.getMessage()));
            }
        });
        return true;
    }

    @Override
    public boolean createNative(final MNGPreference preference, boolean onlyCached) {
        if (!isValidId()) {
            return false;
        }

        // The AdChoices position comes from the preference before loading; a null preference
        // leaves the current position unchanged.
        if (preference != null) {
            setAdChoicePosition(preference.getAdChoicePosition());
        }

        adManagerMediationNativeAd = GoogleAdsFactory.INSTANCE.adManagerMediationNativeAd(mContext);
        adManagerMediationNativeAd.load(
                MediationConfigurationFactory.INSTANCE.nativeAdMediationConfiguration(mParameters, preference, true),
                new MediationAdLoadListener() {
                    @Override
                    public Object onSuccess(final Object result) {
                        return createNativeAdListener((MNGNativeObject) result);
                    }

                    @Override
                    public void onError(final Exception error) {
                        MNGDebugLog.d(TAG, "NativeAd Did Fail From DFP: " + error.getMessage());
                        nativeObjectDidFail(error);
                    }

                    public MediationNativeAdListener createNativeAdListener(final MNGNativeObject mngNativeObject) {
                        MNGDebugLog.d(TAG, "NativeAd Did Load From DFP.");
                        // The load is reported to the adapter before the click and error listener
                        // is returned to the loader.
                        nativeObjectDidLoad(mngNativeObject);

                        return new MediationNativeAdListener() {
                            @Override
                            public void onAdClicked() {
                                BlueStackDFPAdapter.this.onAdClicked();
                            }

                            @Override
                            public void onNativeAdError(Exception error) {
                                MNGDebugLog.d(TAG, "NativeAd error From DFP: " + error.getMessage());
                                nativeObjectDidFail(error);
                            }
                        };
                    }
                }
        );

        // Unlike banner and infeed, the timer is started after the load call.
        scheduleTimer(mTimeOut);

        return true;
    }

    @Override
    public boolean createRewardedVideo(MNGPreference preference) {
        if (!isValidId()) {
            return false;
        }

        RewardedAd.load(mContext, mUnitId, createRequest(preference).build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                mIsRewardedVideoLoaded = true;
                mRewardedVideoAd = rewardedAd;
                MNGDebugLog.d(TAG, "RewardedVideo Did Load From DFP.");
                rewardedVideoLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                mIsRewardedVideoLoaded = false;
                MNGDebugLog.d(TAG, "RewardedVideo Did Fail From DFP: " + adError.getMessage());
                rewardedVideoError(new Exception(adError.getMessage()));
            }
        });

        // As in createNative, the timer starts only after the load request has been issued.
        scheduleTimer(mTimeOut);

        return true;
    }

    @Override
    public boolean displayInterstitial() {
        if (isInterstitialReady() && mContext instanceof Activity) {
            // The cast needs mContext to be an Activity. As in showRewardedVideo, this method
            // checks that first.
            mInterstitial.show((Activity) mContext);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isInterstitialReady() {
        // The interstitial counts as ready only when the SDK has delivered an ad object and no
        // dismissal or failure has cleared the flag since then.
        if (mInterstitial != null) {
            return mIsInterstitialLoaded;
        } else {
            return false;
        }
    }

    @Override
    public boolean isRewardedVideoReady() {
        return mRewardedVideoAd != null && mIsRewardedVideoLoaded;
    }

    @Override
    public void registerViewForInteraction(final MAdvertiseNativeContainer adNativeContainer,
                                           final ViewGroup containerView,
                                           final ImageView adChoicesImageView,
                                           final View clickableView) {
        // A null container is reported through the native failure callback and not thrown, and the
        // loader is not called.
        if (adNativeContainer == null) {
            nativeObjectDidFail(new IllegalArgumentException("MAdvertiseNativeContainer cannot be null"));
            return;
        }

        adManagerMediationNativeAd.registerViewForInteraction(adNativeContainer, containerView, adChoicesImageView, clickableView);
    }

    @Override
    public void releaseMemory() {
        if (mBanner != null) {
            mBanner.destroy();
            mBanner = null;
        }

        if (mInfeed != null) {
            mInfeed.destroy();
            mInfeed = null;
        }

        // The interstitial and rewarded ads are only dropped, while the banner, infeed and native
        // objects are destroyed first.
        if (mInterstitial != null) {
            mInterstitial = null;
        }

        if (mRewardedVideoAd != null) {
            mRewardedVideoAd = null;
        }

        if (adManagerMediationNativeAd != null) {
            adManagerMediationNativeAd.destroy();
            adManagerMediationNativeAd = null;
        }

        // The superclass cleanup runs last, after every ad reference held here has been released.
        super.releaseMemory();
    }

    @Override
    public boolean showRewardedVideo() {
        // The full-screen callback is set at show time. Dismissal clears the loaded flag, so each
        // rewarded ad is shown once and another createRewardedVideo is needed afterwards.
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
                    MNGDebugLog.d(TAG, "RewardedVideo Did Fail From DFP: " + adError.getMessage());
                    rewardedVideoError(new Exception(adError.getMessage()));
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    mIsRewardedVideoLoaded = true;
                    rewardedVideoAppeared();
                }
            });
            // The SDK reward item is converted into an MAdvertiseVideoReward with the same type
            // and amount before it is passed to rewardedVideoEarned.
            mRewardedVideoAd.show((Activity) mContext, rewardItem ->
                    rewardedVideoEarned(new MAdvertiseVideoReward(rewardItem.getType(), rewardItem.getAmount()))
            );
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the request shared by the banner, infeed, interstitial and rewarded loads. The
     * adapter's content URL is set first, so a valid content URL in the preference overrides it.
     */
    private AdManagerAdRequest.Builder createRequest(MNGPreference preference) {
        AdManagerAdRequest.Builder request = new AdManagerAdRequest.Builder();

        if (isValidContentUrl(mContentUrl)) {
            request.setContentUrl(mContentUrl);
        }

        if (preference != null) {
            if (preference.getKeyword() != null && !preference.getKeyword().isEmpty()) {
                // Tags are separated by ';', and each tag is added as a keyword; a tag holding '='
                // also becomes custom targeting. For example, "sport=foot;news" gives the keywords
                // "sport=foot" and "news" plus the targeting sport to foot.
                String[] tags = preference.getKeyword().split(";");

                for (int i = 0; i < tags.length; ++i) {
                    request.addKeyword(tags[i]);

                    if (tags[i].contains("=")) {
                        // String.split drops trailing empty parts: "k=" gives one part, so value
                        // is null and it is skipped; "=x" gives an empty key and is skipped;
                        // "a=b=c" keeps key a and value b.
                        String[] entry = tags[i].split("=");
                        String key = entry[0];
                        String value = entry.length > 1 ? entry[1] : null;

                        if ((key != null) && !key.isEmpty() && (value != null) && !value.isEmpty()) {
                            request.addCustomTargeting(key, value);
                        }
                    }
                }
            }

            if (isValidContentUrl(preference.getContentUrl())) {
                request.setContentUrl(preference.getContentUrl());
            }
        }

        // When consent decoding finds neither vendor nor purpose consent, the AdMob adapter extras
        // ask for non-personalized ads with npa set to "1".
        if (isAddNetworkExtras()) {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            request.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }

        return request;
    }

    private void fixSize(String jsonSize) {
        if (jsonSize != null) {
            try {
                // optInt returns 0 for a missing key, so {"w":320} yields a 320 by 0 frame, which
                // the size methods then ignore.
                JSONObject jsonObject = new JSONObject(jsonSize);
                mForceSizeFrame = new MNGFrame(jsonObject.optInt("w"), jsonObject.optInt("h"));
            } catch (JSONException e) {
                // invalid JSON: no forced size
            }
        }
    }

    private AdListener getBannerAdListener() {
        return new AdListener() {
            @Override
            public void onAdClicked() {
                // Unlike the infeed listener, the banner listener calls the SDK base
                // implementation before reporting the click to the adapter.
                super.onAdClicked();
                BlueStackDFPAdapter.this.onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                MNGDebugLog.d(TAG, "Banner Did Fail From DFP: " + adError.getMessage());
                bannerDidFail(new Exception(adError.getMessage()));
            }

            @Override
            public void onAdLoaded() {
                MNGDebugLog.d(TAG, "Banner Did Load From DFP.");
                // It reports mBanner together with the preferred height that getSizeBanner set
                // when the banner was created.
                bannerDidLoad(mBanner, mPreferredHeightDP);
            }
        };
    }

    private AdListener getInfeedAdListener() {
        return new AdListener() {
            @Override
            public void onAdClicked() {
                BlueStackDFPAdapter.this.onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                MNGDebugLog.d(TAG, "Infeed Did Fail From DFP: " + adError.getMessage());
                infeedDidFail(new Exception(adError.getMessage()));
            }

            @Override
            public void onAdLoaded() {
                MNGDebugLog.d(TAG, "Infeed Did Load From DFP.");
                infeedDidLoad(mInfeed, mPreferredHeightDP);
            }
        };
    }

    private MNGFrame getFinalFrameInfeed(MAdvertiseInfeedFrame frame) {
        if (mForceSizeFrame != null) {
            // The forced size replaces the caller's frame only when both dimensions are nonzero;
            // otherwise the infeed frame passed in is used.
            if (mForceSizeFrame.getWidth() != 0 && mForceSizeFrame.getHeight() != 0) {
                return mForceSizeFrame;
            }
        }

        return frame;
    }

    private ViewGroup.LayoutParams getParams(MNGFrame mngFrame) {
        // The frame holds dp values, and the view layout params need pixels for the current
        // display density.
        int width = (int) MNGUtils.convertDpToPixel(mngFrame.getWidth(), mContext);
        int height = (int) MNGUtils.convertDpToPixel(mngFrame.getHeight(), mContext);

        return new ViewGroup.LayoutParams(width, height);
    }

    /**
     * Returns the first listed standard size, in array order, whose width and height both fit
     * inside the given frame. If none fits, the given frame is returned unchanged.
     */
    private MNGFrame getMNGFrame(MNGFrame frameUnknows) {
        MNGFrame[] frames = new MNGFrame[] {
            MNGAdSize.MNG_MEDIUM_RECTANGLE, MNGAdSize.MNG_LEADERBOARD, MNGAdSize.MNG_FULL_BANNER,
            MNGAdSize.MNG_LARGE_BANNER, MNGAdSize.MNG_BANNER
        };

        for (MNGFrame frame: frames) {
            if (frame.getWidth() <= frameUnknows.getWidth() && frame.getHeight() <= frameUnknows.getHeight()) {
                return frame;
            }
        }

        return frameUnknows;
    }

    private AdSize getSizeBanner(MNGFrame frameUnknows) {
        if (mForceSizeFrame != null) {
            if (mForceSizeFrame.getWidth() != 0 && mForceSizeFrame.getHeight() != 0) {
                // This sets the shared mPreferredHeightDP as a side effect; the banner listener
                // later reads it.
                mPreferredHeightDP = mForceSizeFrame.getHeight();
                return AdSize.getInlineAdaptiveBannerAdSize(mForceSizeFrame.getWidth(), mForceSizeFrame.getHeight());
            }
        }

        MNGFrame mngFrame = getMNGFrame(frameUnknows);
        mPreferredHeightDP = mngFrame.getHeight();
        // Only the height of the fitted standard size is used here, because the width is derived
        // from the current orientation.
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(mContext, mngFrame.getHeight());
    }

    // Non-personalized ads are requested when the TCF string grants no vendor and no purpose consent
    private boolean isAddNetworkExtras() {
        // A null context, a missing TCF string, a failed decode or any exception thrown while
        // reading the consent all give false, so personalized ads are requested.
        try {
            if (mContext != null) {
                String consentTCF = MNGUtilsCmp.getConsentStringTCF(mContext);
                if (consentTCF != null) {
                    TCString listTCF = TCString.decode(consentTCF);
                    if (listTCF != null) {
                        return listTCF.getVendorConsent().isEmpty() && listTCF.getPurposesConsent().isEmpty();
                    }
                }
            }
        } catch (Exception ignore) {}

        return false;
    }

    private boolean isValidContentUrl(String contentUrl) {
        // Blank strings are rejected, and the length is checked after trimming, but createRequest
        // sends the string as given, untrimmed.
        return contentUrl != null && !contentUrl.trim().isEmpty() && contentUrl.trim().length() <= CONTENT_URL_MAX_LENGTH;
    }

    private boolean isValidId() {
        // A null or empty unit id is logged as an error, and every create method then returns
        // false.
        if (mUnitId == null || mUnitId.equals("")) {
            MNGDebugLog.e(TAG, "Verify your ids");
            return false;
        }
        return true;
    }

    /**
     * Replaces the native loader; the next createNative call overwrites it with a new loader from
     * GoogleAdsFactory.
     */
    public void setAdManagerMediationNativeAd(@NotNull AdManagerMediationNativeAd adManagerMediationNativeAd) {
        this.adManagerMediationNativeAd = adManagerMediationNativeAd;
    }
}
