/*
 * Two values in the private "in_app_review" preferences file, each with a getter and a setter.
 */
package inappreview

import android.content.Context

/**
 * Where the in-app review keeps its UX score and the time it was last asked.
 */
class InAppReviewPrefs(context: Context) {
    private val prefs = context.getSharedPreferences("in_app_review", Context.MODE_PRIVATE)

    /**
     * 0 until setPromptCount is first called.
     */
    fun promptCount(): Int = prefs.getInt(KEY_PROMPT_COUNT, 0)

    fun setPromptCount(count: Int) {
        // apply writes to disk in the background; the new value is readable at once.
        prefs.edit().putInt(KEY_PROMPT_COUNT, count).apply()
    }

    /** -1 when the review was never asked. */
    fun lastPromptTime(): Long = prefs.getLong(KEY_LAST_PROMPT_TIME, -1L)

    fun setLastPromptTime(time: Long) {
        prefs.edit().putLong(KEY_LAST_PROMPT_TIME, time).apply()
    }

    private companion object {
        const val KEY_PROMPT_COUNT = "prompt_count"
        const val KEY_LAST_PROMPT_TIME = "last_prompt_time"
    }
}
