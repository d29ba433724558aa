/*
 * Resizes a ViewGroup; a null argument keeps that dimension, and reassigning layoutParams makes
 * the change take effect.
 */
package app.extensions

import android.view.ViewGroup

internal fun ViewGroup.setSize(width: Int? = null, height: Int? = null) {
    val layoutParams = layoutParams
    if (width != null) {
        layoutParams.width = width
    }
    if (height != null) {
        layoutParams.height = height
    }
    setLayoutParams(layoutParams)
}
