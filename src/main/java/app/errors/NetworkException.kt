/*
 * Defines an exception carrying a message string and no other state.
 */
package app.errors

class NetworkException(message: String): Exception(message)
