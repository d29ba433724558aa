/*
 * Exception subclass whose sole content is the supplied message text.
 */
package app.errors

class ValidationException(message: String): Exception(message)
