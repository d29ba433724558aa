/*
 * One fixed tag prefixes every line, and each message is written as "step: message". debugEnabled,
 * false by default, gates only the debug level.
 */
package com.dravolin.helper

import android.util.Log

/** The SDK's log: information only in debug mode, warnings and errors always. */
object LogHelper {
    private const val TAG = "DravoLin"

    var debugEnabled = false

    fun log(step: String, message: String) {
        if (debugEnabled) Log.d(TAG, "$step: $message")
    }

    fun warn(step: String, message: String) {
        Log.w(TAG, "$step: $message")
    }

    fun error(step: String, message: String) {
        Log.e(TAG, "$step: $message")
    }
}
