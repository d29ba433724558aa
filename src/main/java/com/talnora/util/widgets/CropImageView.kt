/*
 * init runs after the ImageView constructor reads the XML attributes, so CENTER_CROP overrides any
 * scaleType set in a layout.
 */
package com.talnora.util.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The login screen's background picture: it fills the view and crops what overflows, keeping
 * the picture's proportions.
 */
class CropImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    init {
        scaleType = ScaleType.CENTER_CROP
    }
}
