/*
 * Small helpers: a calendar-day comparison in the device's zone, and URL normalising to exactly
 * one trailing slash.
 */
package util

import java.util.Calendar

object DateUtils {
    /**
     * True when both times (milliseconds since the epoch) fall on the same calendar day in the
     * device's time zone.
     */
    fun isSameDay(first: Long, second: Long): Boolean {
        val a = Calendar.getInstance().apply { timeInMillis = first }
        val b = Calendar.getInstance().apply { timeInMillis = second }
        // The year must match too, because the same day-of-year number recurs every year.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) &&
            a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * The URL with one trailing slash, the form that cookies are set and matched under.
     */
    fun normalizeUrl(url: String): String = url.trimEnd('/') + "/"

    /**
     * Same as normalizeUrl. For example, host/path// and host/path both give host/path/, and only
     * trailing slashes are trimmed.
     */
    fun formatUrl(url: String): String = normalizeUrl(url)
}
