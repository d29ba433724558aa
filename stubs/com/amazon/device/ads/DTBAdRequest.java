// Stand-in for Amazon Publisher Services (an ad service whose SDK is not served here): no bid is
// ever requested; every request fails with "no fill" and nothing is paid or tracked. Only the
// members that the bundled ad code calls.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    /**
     * The sizes are ignored and onFailure always gets code 3 on the main thread, where the library
     * requests a bid.
     */
    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new AdError(3, "No fill: no ad network here")));
    }
}
