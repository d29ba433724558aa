// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it loads no ad from any
// network, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class BlueStackDrawableUtils {
    private BlueStackDrawableUtils() {
    }

    /** A wide image fills its frame; a tall or square one is shown whole. */
    public static ImageView.ScaleType getCoverImageScaleType(Drawable drawable) {
        return drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()
                ? ImageView.ScaleType.CENTER_CROP
                : ImageView.ScaleType.FIT_CENTER;
    }
}
