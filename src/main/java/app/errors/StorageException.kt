/*
 * Defines an exception type carrying nothing but its message string.
 */
package app.errors

class StorageException(message: String): Exception(message)
