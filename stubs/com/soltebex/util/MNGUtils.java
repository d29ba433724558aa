// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it loads no ad from any
// network, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.util;

import android.content.Context;

public final class MNGUtils {
    private MNGUtils() {
    }

    /** The stand-in reads no advertising id: it is always empty, so nothing can be tracked. */
    public static String getAdvertisingId(Context context) {
        return "";
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static boolean isClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
