/*
 * Forwards every call straight to android.util.Log, with no level check or buffering. Each of the
 * v, d, i, w and e families and their longer aliases picks one Log priority. The Throwable
 * overloads pass the throwable's message and the throwable itself, so the stack trace is printed
 * too.
 */
package logging

import android.util.Log

/**
 * The app's logger: every call writes one line to android.util.Log under the tag "Ene" (or the tag
 * given to [tag]). [tree], [instance] and [logTree] are this same logger under the names that
 * callers use.
 */
object Logger {
    private const val TAG = "Ene"

    /**
     * Each property returns the object itself, so calls through any of these names reach the same
     * logger.
     */
    val tree: Logger get() = this
    val instance: Logger get() = this
    val logTree: Logger get() = this

    fun get(): Logger = this

    fun tag(tag: String): Tagged = Tagged(tag)

    /**
     * Unlike the other members, this one takes its tag per call and always logs at debug level.
     */
    fun log(tag: String, message: String) { Log.d(tag, message) }

    fun v(message: String) { Log.v(TAG, message) }

    fun d(message: String) { Log.d(TAG, message) }
    fun d(t: Throwable) { Log.d(TAG, t.message, t) }
    fun debug(message: String) { Log.d(TAG, message) }
    /**
     * The lambda is invoked on every call, so building the message is never skipped.
     */
    fun debug(message: () -> String) { Log.d(TAG, message()) }
    fun log(message: String) { Log.d(TAG, message) }

    fun i(message: String) { Log.i(TAG, message) }
    fun info(message: String) { Log.i(TAG, message) }
    fun logInfo(message: String) { Log.i(TAG, message) }

    fun w(message: String) { Log.w(TAG, message) }
    fun warn(message: String) { Log.w(TAG, message) }
    fun warning(message: String) { Log.w(TAG, message) }
    fun logWarning(message: String) { Log.w(TAG, message) }

    fun e(message: String) { Log.e(TAG, message) }
    fun error(message: String) { Log.e(TAG, message) }
    fun error(t: Throwable) { Log.e(TAG, t.message, t) }
    fun logError(message: String) { Log.e(TAG, message) }
    fun logError(t: Throwable) { Log.e(TAG, t.message, t) }
    fun logException(t: Throwable) { Log.e(TAG, t.message, t) }
    fun printErrorMessage(message: String) { Log.e(TAG, message) }

    /**
     * Holds only its tag, and each call writes one Log line under it at debug or error level.
     */
    class Tagged internal constructor(private val tag: String) {
        fun debug(message: String) { Log.d(tag, message) }
        fun error(message: String) { Log.e(tag, message) }
    }
}
