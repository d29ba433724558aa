/*
 * An Exception subclass built from a single message string, nothing more.
 */
package app.errors

class ConversionException(message: String): Exception(message)
