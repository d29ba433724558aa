// Stand-in for Meta Audience Network (an ad service whose SDK is not served here): no ad is ever
// requested or shown and nothing is paid or tracked; the ads hold no assets. Only the members that
// the bundled ad code calls.
package com.facebook.ads;

import android.content.Context;

/** An ad of one placement; it never loads here. */
public abstract class Ad {
    protected final Context context;
    private final String placementId;

    protected Ad(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * This is always false in this stub, where the library returns true once a load succeeded.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public void destroy() {
    }
}
