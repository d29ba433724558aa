/*
 * Runs an action at once on the main thread, or posts it to the main looper to run later from any
 * other thread.
 */
package com.zalnelia.bluestack.util

import android.content.Context
import android.os.Handler
import android.os.Looper

abstract class MainThreadRunner {

    companion object {
        @JvmStatic
        fun runOnMainThread(context: Context, action: Runnable) {
            if (Looper.getMainLooper().thread == Thread.currentThread()) {
                action.run()
            } else {
                val handler = Handler(context.mainLooper)
                handler.post(action)
            }
        }
    }
}
