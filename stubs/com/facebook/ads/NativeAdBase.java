// Stand-in for Meta Audience Network (an ad service whose SDK is not served here): no ad is ever
// requested or shown and nothing is paid or tracked; the ads hold no assets. Only the members that
// the bundled ad code calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A native ad with no assets: it never loaded. */
public abstract class NativeAdBase extends Ad {
    private View clickView;

    protected NativeAdBase(Context context, String placementId) {
        super(context, placementId);
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    protected void register(View clickView) {
        this.clickView = clickView;
    }

    public void unregisterView() {
        clickView = null;
    }
}
