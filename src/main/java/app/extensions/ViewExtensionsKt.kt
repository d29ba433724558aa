/*
 * Returns [x, y − statusBarHeight, width, height] from the view's position in its window.
 */
package app.extensions

import android.view.View

internal fun View.getWindowBounds(statusBarHeight: Int) = IntArray(2).let { location ->
    getLocationInWindow(location)
    intArrayOf(
        location[0],
        location[1] - statusBarHeight,
        width,
        height
    )
}
