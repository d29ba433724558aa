// Stand-in for Meta Audience Network (an ad service whose SDK is not served here): no ad is ever
// requested or shown and nothing is paid or tracked; the ads hold no assets. Only the members that
// the bundled ad code calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void destroy() {
        removeAllViews();
    }
}
