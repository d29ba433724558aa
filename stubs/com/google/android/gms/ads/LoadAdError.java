// Stand-in for Google Mobile Ads (an ad service whose SDK is not served here): no ad is ever
// requested or shown; every load fails with "no fill" and nothing is paid or tracked. Only the
// members that the bundled ad code calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill: no ad network here");
    }
}
