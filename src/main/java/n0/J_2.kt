/*
 * Builds an I_2 whose onTouchEvent sends the listed touch actions to dispatchTouchEvent and any
 * other action to dispatchGenericMotionEvent. It links one new P_2 both as the handler of the I_2
 * and as the view's onRequestDisallowInterceptTouchEvent, then chains the I_2 onto this modifier
 * through f.
 */
package n0

import android.view.MotionEvent
import androidx.compose.ui.viewinterop.c_2

/**
 * Adds to this modifier the handling that forwards the touch events
 * to the given [c_2] view.
 */
fun U.g_2.a(
        touchInterop: c_2
                              ): U.g_2
{
    val touch = I_2()
    touch.onTouchEvent = { event ->
        when (event.actionMasked)
        {
            MotionEvent.ACTION_POINTER_UP -> touchInterop.dispatchTouchEvent(event)
            MotionEvent.ACTION_POINTER_DOWN -> touchInterop.dispatchTouchEvent(event)
            MotionEvent.ACTION_MOVE -> touchInterop.dispatchTouchEvent(event)
            MotionEvent.ACTION_CANCEL -> touchInterop.dispatchTouchEvent(event)
            MotionEvent.ACTION_OUTSIDE -> touchInterop.dispatchTouchEvent(event)
            MotionEvent.ACTION_DOWN -> touchInterop.dispatchTouchEvent(event)
            MotionEvent.ACTION_UP -> touchInterop.dispatchTouchEvent(event)
            else -> touchInterop.dispatchGenericMotionEvent(event)
        }
    }

    val handler = P_2()
    touch.m(handler)
    touchInterop.onRequestDisallowInterceptTouchEvent = handler

    return this.f(touch)
}
