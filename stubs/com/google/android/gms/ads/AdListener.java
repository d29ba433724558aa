// Stand-in for Google Mobile Ads (an ad service whose SDK is not served here): no ad is ever
// requested or shown; every load fails with "no fill" and nothing is paid or tracked. Only the
// members that the bundled ad code calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
