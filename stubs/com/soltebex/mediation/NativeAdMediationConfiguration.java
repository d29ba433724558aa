// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it loads no ad from any
// network, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.mediation;

import android.os.Bundle;

/** What a native ad request hands to a network: its server parameters, the app's extras, the preferences. */
public class NativeAdMediationConfiguration {
    public static class NativeAdPreference {
        private final int adChoicePosition;
        private final boolean shouldReturnUrlsForImageAsset;

        public NativeAdPreference(int adChoicePosition, boolean shouldReturnUrlsForImageAsset) {
            this.adChoicePosition = adChoicePosition;
            this.shouldReturnUrlsForImageAsset = shouldReturnUrlsForImageAsset;
        }

        public int getAdChoicePosition() {
            return adChoicePosition;
        }

        public boolean getShouldReturnUrlsForImageAsset() {
            return shouldReturnUrlsForImageAsset;
        }
    }

    private final Bundle serverParameters;
    private final Bundle mediationExtras;
    private final NativeAdPreference nativeAdPreference;

    public NativeAdMediationConfiguration(Bundle serverParameters, Bundle mediationExtras, NativeAdPreference nativeAdPreference) {
        this.serverParameters = serverParameters;
        this.mediationExtras = mediationExtras;
        this.nativeAdPreference = nativeAdPreference;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }

    public Bundle getMediationExtras() {
        return mediationExtras;
    }

    public NativeAdPreference getNativeAdPreference() {
        return nativeAdPreference;
    }
}
