/*
 * Converts between the app's ISO-like date strings and localized display text. French patterns are
 * used only for the French locale, and English ones otherwise. Input strings go through one of two
 * parsers: parseIsoDate reads second-precision text in the device zone, and parseUtcDate reads the
 * millisecond 'Z' form as UTC. The public formatters then pick a display pattern. Each call builds
 * its own SimpleDateFormat, so no formatter instance is shared between calls.
 */
package app.mail

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

abstract class DateFormatter {

    companion object {

        private fun locale(): Locale {
            // Only an exact fr-FR default gets French; any other locale, including other French
            // regions, falls back to English.
            return when (Locale.getDefault()) {
                Locale.FRANCE -> Locale.FRANCE
                else -> Locale.ENGLISH
            }
        }

        /**
         * Expects milliseconds and a trailing 'Z', but 'Z' is a quoted literal, so the formatter's
         * zone is set to UTC explicitly.
         */
        private fun parseUtcDate(date: String): Date {
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            // A null parse result is replaced by the current time.
            return formatter.parse(date) ?: Date()
        }

        fun formatIsoDate(date: Date): String {
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            return formatter.format(date)
        }

        /**
         * A date in the same year and on the same day of year shows only the time, and a date
         * elsewhere in the same year shows "d MMM". A date in another year shows the full numeric
         * date, even if it was yesterday across a year boundary.
         */
        fun formatRelativeDate(stringDate: String): String {
            val today = Calendar.getInstance()
            val date = parseIsoDate(stringDate)
            val dateCalendar = Calendar.getInstance().apply {
                time = date
            }
            val loc = locale()
            val format = if (today.get(Calendar.YEAR) != dateCalendar.get(Calendar.YEAR)) {
                val format = if (loc == Locale.FRANCE) "dd/MM/yyyy" else "MM/dd/yyyy"
                val sdf = SimpleDateFormat(format, loc)
                sdf.format(date)
            } else if (today.get(Calendar.DAY_OF_YEAR) == dateCalendar.get(Calendar.DAY_OF_YEAR)) {
                val format = if (loc == Locale.FRANCE) "HH:mm" else "hh:mm a"
                val sdf = SimpleDateFormat(format, loc)
                sdf.format(date)
            } else {
                val format = "d MMM"
                val sdf = SimpleDateFormat(format, loc)
                sdf.format(date)
            }
            return format
        }

        fun formatShortDate(stringDate: String): String {
            val date = parseUtcDate(stringDate)
            val loc = locale()
            val format = if (loc == Locale.FRANCE) "dd/MM/yyyy" else "MM/dd/yyyy"
            val sdf = SimpleDateFormat(format, loc)
            return sdf.format(date)
        }

        fun formatDateTime(stringDate: String): String {
            val date = parseIsoDate(stringDate)
            val loc = locale()
            val format = if (loc == Locale.FRANCE) "d MMM yyyy HH:mm" else "d MMM yyyy hh:mm a"
            val sdf = SimpleDateFormat(format, loc)
            return sdf.format(date)
        }

        fun parseIsoDate(date: String): Date {
            // Uses the same pattern as formatIsoDate and no explicit zone, so the two round-trip
            // in the device zone. DateFormat.parse reads from the start of the text and may leave
            // trailing text, such as milliseconds, unread.
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            return formatter.parse(date) ?: Date()
        }

        fun currentIsoTimestamp(): String {
            val now = Calendar.getInstance().time
            return formatIsoDate(now)
        }
    }
}
