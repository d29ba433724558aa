// Stand-in for Amazon Publisher Services (an ad service whose SDK is not served here): no bid is
// ever requested; every request fails with "no fill" and nothing is paid or tracked. Only the
// members that the bundled ad code calls.
package com.amazon.device.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class AdRegistration {
    private static AdRegistration instance;
    private static final Map<String, String> customAttributes = new HashMap<>();
    private static boolean logging;
    private static boolean geoLocation;

    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    /**
     * The context is ignored, and the key, attributes and flags are only stored and never read,
     * where the library sets itself up with them.
     */
    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null || !instance.appKey.equals(appKey)) instance = new AdRegistration(appKey);
        return instance;
    }

    public static void addCustomAttribute(String key, String value) {
        customAttributes.put(key, value);
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    public static void useGeoLocation(boolean enable) {
        geoLocation = enable;
    }
}
