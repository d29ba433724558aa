// Stand-in for Meta Audience Network (an ad service whose SDK is not served here): no ad is ever
// requested or shown and nothing is paid or tracked; the ads hold no assets. Only the members that
// the bundled ad code calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** The ad-choices mark of a native ad. */
public class AdOptionsView extends LinearLayout {
    /**
     * Both arguments are ignored and the view stays empty, where the library shows the ad-choices
     * icon.
     */
    public AdOptionsView(Context context, NativeAdBase ad, View nativeAdLayout) {
        super(context);
    }
}
