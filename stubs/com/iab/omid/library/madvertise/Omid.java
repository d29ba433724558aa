// Stand-in for the IAB Open Measurement SDK (its partner build is not served here): no ad is
// measured, so no measurement version is reported. Only the members that the bundled ad code calls.
package com.iab.omid.library.madvertise;

public final class Omid {
    private Omid() {
    }

    /**
     * Null here; the SDK returns its version.
     */
    public static String getVersion() {
        return null;
    }
}
