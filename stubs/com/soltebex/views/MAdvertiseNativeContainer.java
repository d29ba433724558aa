// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it loads no ad from any
// network, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** The app's container of a native ad; the network's own view is laid over its children. */
public class MAdvertiseNativeContainer extends FrameLayout {
    private View subParent;

    public MAdvertiseNativeContainer(Context context) {
        super(context);
    }

    public void addSubParent(View view) {
        subParent = view;
        addView(view, 0);
    }

    /** Puts the ad-choices mark in the top corner: left for 0, right otherwise. */
    public void addAdChoice(View adChoice, int leftOrRight) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.TOP | (leftOrRight == 0 ? android.view.Gravity.START : android.view.Gravity.END));
        addView(adChoice, params);
    }

    public void resetContainer() {
        if (subParent != null) {
            removeView(subParent);
            subParent = null;
        }
    }
}
