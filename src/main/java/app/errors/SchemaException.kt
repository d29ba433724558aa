/*
 * Declares a message-only Exception subclass with no extra data or methods.
 */
package app.errors

class SchemaException(message: String): Exception(message)
