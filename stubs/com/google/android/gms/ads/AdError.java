// Stand-in for Google Mobile Ads (an ad service whose SDK is not served here): no ad is ever
// requested or shown; every load fails with "no fill" and nothing is paid or tracked. Only the
// members that the bundled ad code calls.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError(" + code + ", " + message + ")";
    }
}
