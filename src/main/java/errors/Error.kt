/*
 * Returns Nothing, so code after a throwError call is unreachable.
 */
package errors

/** A deliberate crash, from the mail list's hidden settings item. */
object Error {
    fun throwError(): Nothing = throw RuntimeException("Crash asked from the mail list")
}
