// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it loads no ad from any
// network, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltebex.views.MAdvertiseNativeContainer;

/** The network behind a native ad, told which views show it. */
public interface MNGNativeObjectListener {
    void registerViewForInteraction(MAdvertiseNativeContainer adContainer, ViewGroup mediaContainer, ImageView icon, View adClickView);
}
