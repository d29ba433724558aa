// Stand-in for Amazon Publisher Services (an ad service whose SDK is not served here): no bid is
// ever requested; every request fails with "no fill" and nothing is paid or tracked. Only the
// members that the bundled ad code calls.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse response);
}
