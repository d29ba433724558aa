// Stand-in for Meta Audience Network (an ad service whose SDK is not served here): no ad is ever
// requested or shown and nothing is paid or tracked; the ads hold no assets. Only the members that
// the bundled ad code calls.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50),
    BANNER_HEIGHT_90(90),
    RECTANGLE_HEIGHT_250(250);

    private final int height;

    AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
