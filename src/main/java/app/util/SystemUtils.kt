package app.util

import java.util.UUID

/**
 * Basic system-level time and UUID values.
 */
object SystemUtils {

    /**
     * Returns the current system clock time in milliseconds since the epoch.
     */
    fun nowMillis(): Long = System.currentTimeMillis()

    /**
     * Generates a random unique identifier (UUID) as a string.
     */
    fun newUuid(): String = UUID.randomUUID().toString()
}
