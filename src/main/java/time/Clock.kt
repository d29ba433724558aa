/*
 * currentTimeMillis is open so that a subclass can fix the time. daysBetween truncates toward
 * zero, so 36 hours gives 1 and minus 36 hours gives -1.
 */
package time

import java.util.concurrent.TimeUnit

/**
 * The current time, handed to the classes that stamp or compare times.
 */
open class Clock {
    open fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** Whole days from [from] to [to], both in milliseconds. */
    fun daysBetween(from: Long, to: Long): Int = TimeUnit.MILLISECONDS.toDays(to - from).toInt()
}
