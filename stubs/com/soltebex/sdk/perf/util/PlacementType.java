// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it renders no ad markup or
// video, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.sdk.perf.util;

public enum PlacementType {
    INLINE,
    INTERSTITIAL
}
