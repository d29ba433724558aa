/*
 * Writes to Android's log under a tag built from the category and the calling class.
 */
package tv.sync.syncdisplay.logs

import android.util.Log

/** The sync SDK's log; each line is tagged with the class that logs, [depth] frames above the call. */
object Logger {
    fun log(category: LogCategory, priority: Int, message: String, error: Throwable?, depth: Int = 0) {
        // Frame 0 is log itself, so depth 0 names its direct caller; a depth past the end of the
        // stack falls back to Sync.
        val caller = Throwable().stackTrace.getOrNull(depth + 1)?.className?.substringAfterLast('.') ?: "Sync"
        Log.println(priority, "Sync/$category/$caller", if (error == null) message else "$message\n${Log.getStackTraceString(error)}")
    }
}
