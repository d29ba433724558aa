/*
 * Defines a simple exception type that wraps only a message string.
 */
package app.errors

class ProtocolException(message: String): Exception(message)
