// Stand-in for Google Mobile Ads (an ad service whose SDK is not served here): no ad is ever
// requested or shown; every load fails with "no fill" and nothing is paid or tracked. Only the
// members that the bundled ad code calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Tells of the failed load on the main thread, as the SDK tells of its results. */
public final class NoFill {
    private NoFill() {
    }

    public interface Callback {
        void failed(LoadAdError error);
    }

    public static void post(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.failed(LoadAdError.noFill()));
    }
}
