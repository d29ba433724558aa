/*
 * Exception subclass with one constructor parameter, the message, and nothing else.
 */
package app.errors

class QuotaException(message: String): Exception(message)
