// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it loads no ad from any
// network, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.mediation;

public interface MediationNativeAdListener {
    void onAdClicked();

    void onNativeAdError(Exception error);
}
