/*
 * Declares a message-only Exception subclass with no extra fields or logic.
 */
package app.errors

class TimeoutException(message: String): Exception(message)
