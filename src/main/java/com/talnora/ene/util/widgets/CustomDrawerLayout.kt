/*
 * Forces exact measurement: each incoming width and height spec keeps its size but its mode
 * becomes EXACTLY, so the drawer layout is measured exactly even under AT_MOST or UNSPECIFIED
 * parents.
 */
package com.talnora.ene.util.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.drawerlayout.widget.DrawerLayout

class CustomDrawerLayout(context: Context, attr: AttributeSet) :
    DrawerLayout(context, attr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.EXACTLY
            ), MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec),
                MeasureSpec.EXACTLY
            )
        )
    }
}
