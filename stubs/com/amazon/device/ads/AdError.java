// Stand-in for Amazon Publisher Services (an ad service whose SDK is not served here): no bid is
// ever requested; every request fails with "no fill" and nothing is paid or tracked. Only the
// members that the bundled ad code calls.
package com.amazon.device.ads;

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
}
